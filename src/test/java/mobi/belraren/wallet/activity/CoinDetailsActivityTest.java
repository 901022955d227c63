/*
 * Drives the coin detail screen for ETH under Robolectric and checks each part against what the
 * backend's store returns for the same query: the header price, the USD trend line over three
 * periods, the pair list in volume order, and the hand-off to the details screen. The helpers here
 * are shared with other screen tests: up starts the app with analytics, await polls a condition
 * while running the main looper's queued tasks, and data pulls the row list out of a store reply.
 * Views fill asynchronously, so each check waits for its view before reading it. The period taps
 * come after the first trend check, so the chart is checked on its default day range first.
 */
package mobi.belraren.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.AppStart;
import mobi.belraren.wallet.WalletsOnChain;
import mobi.belraren.wallet.bean.CoinDetailsBean;
import mobi.belraren.wallet.bean.CoinsPairsBean;
import mobi.belraren.wallet.chart.MyCombinedChart;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.DateUtils;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CoinDetailsActivityTest {
    /**
     * Handle on the backend whose store the assertions query for expected values; it is created
     * fresh before each test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = up();
    }

    /** AppStart.up and App.onCreate's Analytics.init, with the upload stand-in. */
    static Backend up() throws Exception {
        Backend backend = AppStart.up();
        WalletsOnChain.analytics();
        return backend;
    }

    /**
     * Polls done about every 10 ms and fails the test after 15 s. Each round checks done first,
     * then runs the tasks queued on the main looper, so a condition that is already true returns
     * without running anything. The sleep gives background threads time to post their results.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long until = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > until) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Casts a store reply to a map and returns its data entry as rows. A reply of another shape
     * throws ClassCastException, and a reply without a data key gives null.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> data(Object reply) {
        return (List<Map<String, Object>>) ((Map<String, Object>) reply).get("data");
    }

    /** The USD line's values against the stand-in's price points from begin to now. */
    private void assertTrendFrom(MyCombinedChart chart, long begin) throws InterruptedException {
        // Waiting first means getData never returns null in the loop below.
        await(() -> chart.getData() != null);
        JsonObject p = new JsonObject();
        p.addProperty("symbol", "ETH");
        p.addProperty("begin", begin);
        p.addProperty("end", DateUtils.currentTimeSeconds());
        List<Float> expected = new ArrayList<>(), shown = new ArrayList<>();
        // Each store row contributes its price_usd string, parsed as a float, in store order.
        for (Map<String, Object> row : data(backend.store.trend(p))) expected.add(Float.parseFloat((String) row.get("price_usd")));
        for (LineDataSet set : chart.getData().getLineData().getDataSets()) {
            // Only left-axis line sets count as the USD line; datasets on any other axis are
            // skipped.
            if (set.getAxisDependency() != YAxis.AxisDependency.LEFT) continue;
            for (int i = 0; i < set.getEntryCount(); i++) shown.add(set.getEntryForIndex(i).getY());
        }
        // Guards against both lists being empty, which would make the equality pass trivially.
        assertTrue(expected.size() > 5);
        // List equality checks order as well as values, so the chart must plot the same points in
        // the store's order.
        assertEquals(expected, shown);
    }

    @Test
    public void showsHeaderTrendOverThreePeriodsPairsAndDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinDetailsActivity.class)
                .putExtra("symbol", "ETH").putExtra("favorite", false);
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views can be found.
        CoinDetailsActivity activity = Robolectric.buildActivity(CoinDetailsActivity.class, intent).setup().get();

        JsonObject symbol = new JsonObject();
        symbol.addProperty("symbol", "ETH");
        // The expected header text is the store's price_usd for ETH, passed through the same
        // formatter the screen uses.
        String price = (String) ((Map<?, ?>) ((Map<?, ?>) backend.store.detail(symbol)).get("data")).get("price_usd");
        TextView priceView = activity.findViewById(R.id.price_view);
        await(() -> priceView.getText().length() > 0);
        assertEquals(BalanceFormatter.formatCoinValue(price), priceView.getText().toString());

        MyCombinedChart chart = activity.findViewById(R.id.mCombinedChart);
        // The screen opens on the last-day range.
        assertTrendFrom(chart, DateUtils.dayAgo());
        RecyclerView periods = activity.findViewById(R.id.mRecyclerView);
        // Adapter position 2 selects the week range, and position 5 selects the lifetime range,
        // which queries from time 0.
        periods.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrendFrom(chart, DateUtils.weekAgo());
        periods.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrendFrom(chart, 0); // Lifetime: every point, two years of the seed's ETH

        RecyclerView pairs = activity.findViewById(R.id.mExchangeRecycler);
        // Waits until the pair list holds more than one row before comparing it.
        await(() -> pairs.getAdapter().getItemCount() > 1);
        // Reuses the same params object with a volume-descending sort, so the store returns pairs
        // in the order the list should show.
        symbol.addProperty("sort", "vol_desc");
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (Map<String, Object> row : data(backend.store.pairs(symbol, true))) expected.add(row.get("exchange") + " " + row.get("pair"));
        // Reads the adapter's backing list directly and casts each row to the pair bean; a row of
        // any other type would throw.
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) pairs.getAdapter()).getData()) {
            shown.add(((CoinsPairsBean.DataBean) row).getExchange() + " " + ((CoinsPairsBean.DataBean) row).getPair());
        }
        assertEquals(expected, shown);

        // getNextStartedActivity only returns the intent without launching it, so the next screen
        // is built by hand from that intent.
        activity.findViewById(R.id.detailsView).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce take clicks again
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("ETH", ((CoinDetailsBean.DataBean) details.getSerializableExtra("COIN_DATA")).getSymbol());
        CoinDetailsMoreActivity more = Robolectric.buildActivity(CoinDetailsMoreActivity.class, details).setup().get();
        // The second child of rowsView holds the coin's full name.
        assertEquals("Ethereum", ((TextView) ((android.view.ViewGroup) more.findViewById(R.id.rowsView)).getChildAt(1)).getText().toString());
    }
}
