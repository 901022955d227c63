/*
 * Robolectric tests of price alerts. They set an alert from a pair screen, list it, edit it and
 * delete it; they refuse alert prices on the wrong side of the current price; they list and delete
 * alert history messages; and they recover from a failed history load. The backend returned by
 * `AppStart.up` lets a test move coin prices and force HTTP failures. Assertions check the app's
 * screens and, through the API client, what the server holds. The static helpers here (`await`,
 * `row`, `pickMenu`, `rows`) are shared with other test classes: they advance the main looper and
 * lay lists out by hand, so that rows are bound.
 */
package mobi.belraren.wallet.activity;

import static mobi.belraren.wallet.WalletsOnChain.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;


import com.chad.library.adapter.base.BaseQuickAdapter;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.AppStart;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.CoinPairsDetailsBean;
import standin.backend.Backend;

/** Set, list, edit and delete a price alert; alert history lists and deletes messages. */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertJobsTest {
    /**
     * Kept per test so that the price moves and forced failures below act on the server the app
     * talks to.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.up();
    }

    /** Runs what the last click posted, so the next test's clicks aren't debounced away. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition first, so a condition already true returns at once. Otherwise it
     * advances the main looper 20 ms at a time, running posted and delayed work, and fails after
     * 15 seconds of wall-clock time.
     */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The bound row views of a list, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        // Lays the list out at exactly 1080 by 1920; if the position falls outside that area, no
        // holder exists and the next call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses a row and picks an entry of the popup menu it opens. */
    static void pickMenu(RecyclerView list, int position, int menuIndex) {
        // The long press must be handled, and the popup it opens is the application's latest popup
        // window.
        assertTrue(row(list, position).performLongClick());
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks the menu entry with no view, using the index as both position and id.
        menu.performItemClick(null, menuIndex, menuIndex);
    }

    public static List<?> rows(RecyclerView list) {
        // Assumes the list's adapter is a BaseQuickAdapter and returns its backing data, not the
        // drawn rows.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static Intent alertIntent(String pair, String exchange) {
        return new Intent(RuntimeEnvironment.getApplication(), PriceAlertActivity.class)
                .putExtra("current_pairs", pair).putExtra("current_exchange", exchange);
    }

    /**
     * Waits for the current price, because the percent fields are converted into prices against
     * it.
     */
    private static PriceAlertActivity openAlert(Intent intent) {
        PriceAlertActivity a = Robolectric.buildActivity(PriceAlertActivity.class, intent).setup().get();
        await("current price", () -> a.tvCurrentPairs.length() > 0);
        return a;
    }

    @Test
    public void setListEditAndDeleteAnAlert() {
        // Set from the pair screen: a 10% rise, typed as a percentage, becomes the rise price.
        PriceAlertActivity set = openAlert(alertIntent("ETH/USDT", "Binance"));
        // Typing a percentage fills in the matching rise price, which is read back as the expected
        // stored value.
        set.etCurrentPercentAbove.setText("10");
        String abovePrice = set.etCurrentPriceAbove.getText().toString();
        assertFalse(abovePrice.isEmpty());
        set.tvDone.performClick();
        await("alert set", set::isFinishing);

        ActivityController<PriceAlertListActivity> listScreen = Robolectric.buildActivity(PriceAlertListActivity.class).setup();
        PriceAlertListActivity list = listScreen.get();
        await("alert list", () -> rows(list.recyclerView).size() == 1);
        View row = row(list.recyclerView, 0);
        assertEquals("ETH/USDT(Binance)", text(row, R.id.tv_pairs));
        // The row shows "≥", the price without trailing zeros and " USDT " with a trailing space.
        // For example, "2200.50" becomes "≥2200.5 USDT ".
        assertEquals("≥" + new BigDecimal(abovePrice).stripTrailingZeros().toPlainString() + " USDT ", text(row, R.id.tv_price));

        // Edit: a tap opens the alert with its prices; a fall price is added.
        row.performClick();
        // Tapping the row starts the alert screen with the alert's pairs and prices for editing.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(PriceAlertActivity.class.getName(), edit.getComponent().getClassName());
        PriceAlertActivity editing = openAlert(edit);
        assertEquals(new BigDecimal(abovePrice).stripTrailingZeros().toPlainString(), editing.etCurrentPriceAbove.getText().toString());
        editing.etCurrentPercentBelow.setText("20");
        editing.tvDone.performClick();
        await("alert edited", editing::isFinishing);

        // Pausing and resuming reloads the list, picking up the edit.
        listScreen.pause().resume();
        await("edited alert listed", () -> text(row(list.recyclerView, 0), R.id.tv_price).contains("≤"));
        // The edit updates the one alert rather than adding a second.
        assertEquals(1, rows(list.recyclerView).size());

        // Delete from the row's menu (entry 0); a refresh from the server finds none.
        pickMenu(list.recyclerView, 0, 0);
        await("alert deleted", () -> rows(list.recyclerView).isEmpty());
        // The server's alert list is empty, so the delete reached the backend and not only the
        // screen.
        assertTrue(ApiClient.getInstance().getService()
                .getAlertList(ParamsBuilder.getInstance().pushListParams("0")).blockingFirst().data.isEmpty());
    }

    @Test
    public void alertPricesOnTheWrongSideOfTheCurrentPriceAreRefused() {
        PriceAlertActivity a = openAlert(alertIntent("BTC/USDT", "Binance"));
        // A rise of -5% gives a price under the current price, so Done shows a hint and saves
        // nothing.
        a.etCurrentPercentAbove.setText("-5");
        a.tvDone.performClick();
        assertEquals(a.getString(R.string.alert_above_too_low), a.tvHint.getText().toString());
        // Clears the rise price so that the next check reaches the fall side.
        a.etCurrentPriceAbove.setText("");
        a.etCurrentPercentBelow.setText("-5");
        // Runs the first click's posted work before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        a.tvDone.performClick();
        assertEquals(a.getString(R.string.alert_below_too_high), a.tvHint.getText().toString());
        assertFalse(a.isFinishing());
        assertTrue(ApiClient.getInstance().getService()
                .getAlertList(ParamsBuilder.getInstance().pushListParams("0")).blockingFirst().data.isEmpty());
    }

    @Test
    public void alertHistoryListsMessagesAndDeletesOne() {
        // An alert on both sides of BTC/USDT; the price then rises through one and falls through the other.
        CoinPairsDetailsBean.DataBean ticket = ApiClient.getInstance().getService()
                .getPairDetails(ParamsBuilder.getInstance().pairParams("BTC/USDT", "Binance")).blockingFirst().data;
        // `now` is the pair's price in its quote currency; `usd` is the coin's USD price that the
        // ticks below move.
        double now = Double.parseDouble(ticket.getPair_right_price());
        double usd = Double.parseDouble(ticket.getPrice_usd());
        // Sets a rise alert at 5% above and a fall alert at 5% below. For example, now = 100 gives
        // 105 and 95; errcode 0 means the server accepted it.
        assertEquals(0, ApiClient.getInstance().getService().setAlert(ParamsBuilder.getInstance().alertParams("Binance", "BTC/USDT",
                "1", String.valueOf(now * 1.05), "1", String.valueOf(now * 0.95), null, "en")).blockingFirst().errcode);
        // A 10% rise crosses the rise alert, then a 10% fall from the original price crosses the
        // fall alert.
        backend.store.tick("BTC", usd * 1.1, 1000);
        backend.store.tick("BTC", usd * 0.9, 1000);

        PriceAlertHistoryActivity history = Robolectric.buildActivity(PriceAlertHistoryActivity.class).setup().get();
        // The newest message comes first: the fall ("below") in row 0, the rise ("above") in row
        // 1.
        await("two messages", () -> rows(history.recyclerView).size() == 2
                && text(row(history.recyclerView, 0), R.id.tv_content).contains("below"));
        assertTrue(text(row(history.recyclerView, 1), R.id.tv_content).contains("above"));

        pickMenu(history.recyclerView, 0, 0);
        await("one message", () -> rows(history.recyclerView).size() == 1);
        // Deleting row 0 removes it on the server as well, leaving the "above" message.
        assertEquals(1, ApiClient.getInstance().getService()
                .getAlertHistory(ParamsBuilder.getInstance().pushPageParams("0")).blockingFirst().data.size());
        assertTrue(text(row(history.recyclerView, 0), R.id.tv_content).contains("above"));
    }

    @Test
    public void aFailedHistoryLoadShowsTheErrorStateAndItsRetryLoads() {
        // Every API call now fails with HTTP 500 until the field is reset.
        backend.api.failWith = 500;
        try {
            PriceAlertHistoryActivity history = Robolectric.buildActivity(PriceAlertHistoryActivity.class).setup().get();
            String error = RuntimeEnvironment.getApplication().getString(R.string.no_internet_available);
            // The failed load shows an error row in position 0 whose status text is the
            // no-internet string.
            await("the error state", () -> error.equals(text(row(history.recyclerView, 0), R.id.tv_status)));
            backend.api.failWith = 0;
            // Tapping the error row's centre retries the load, now against a working backend.
            row(history.recyclerView, 0).findViewById(R.id.ll_center).performClick();
            await("the history", () -> rows(history.recyclerView).size() > 0
                    || !error.equals(text(row(history.recyclerView, 0), R.id.tv_status)));
        } finally {
            // Resetting in `finally` keeps a failed wait from leaving later tests with a failing
            // backend.
            backend.api.failWith = 0;
        }
    }
}
