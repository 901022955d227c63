/*
 * Exercises the pair detail screen: loading K-line candles and paging back to older ones,
 * remembering the interval tab per exchange, a price tick reaching the header, the alert link's
 * extras, a favorite add that fails once, and an empty K-line reply. Each test opens the screen
 * through open, which waits until the first K-line request hides the progress layout. The tests
 * then read candle spacing in seconds to tell which interval is showing. The backend from
 * CoinDetailsActivityTest.up pushes ticks and can make API calls fail.
 */
package mobi.belraren.wallet.activity;

import static mobi.belraren.wallet.WalletsOnChain.lastToast;
import static mobi.belraren.wallet.activity.CoinDetailsActivityTest.await;
import static mobi.belraren.wallet.activity.WalletScreensTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.Kline.chart.KLineView;
import mobi.belraren.wallet.Kline.model.KLineEntry;
import mobi.belraren.wallet.adapter.KLineTabAdapter;
import mobi.belraren.wallet.format.BalanceFormatter;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PairDetailsActivityTest {
    /**
     * Used to push price ticks and to switch API failures on and off.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = CoinDetailsActivityTest.up();
    }

    /** Opened as a pairs list opens it; returns once the first K-line request is done. */
    private PairDetailsActivity open(String exchange, String pair) throws InterruptedException {
        // These are the extras a pairs list sends; an empty icon and a favorite_state of 0 open
        // the pair as not a favorite.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PairDetailsActivity.class)
                .putExtra("exchange", exchange).putExtra("pair", pair).putExtra("icon", "").putExtra("favorite_state", 0);
        PairDetailsActivity activity = Robolectric.buildActivity(PairDetailsActivity.class, intent).setup().get();
        // The progress layout going away marks the first K-line reply as handled, whether or not
        // it held any candles.
        await(() -> activity.findViewById(R.id.mProgressLayout).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Returns the seconds between the first two candles: 3600 for hourly, 86400 for daily. It
     * needs at least two entries, or get throws IndexOutOfBoundsException.
     */
    private static long spacing(List<KLineEntry> candles) {
        return candles.get(1).getDate() - candles.get(0).getDate();
    }

    @Test
    public void loadsCandlesAndOlderOnesWhenScrolledBack() throws Exception {
        PairDetailsActivity activity = open("Binance", "ETH/USDT");
        KLineView chart = activity.findViewById(R.id.mKLineView);
        List<KLineEntry> candles = chart.getEntries();
        // The first request returns 100 hourly candles.
        assertEquals(100, candles.size());
        assertEquals(3600, spacing(candles));
        // Kept to check later that the older candles end directly before it.
        long oldest = candles.get(0).getDate();

        long t = SystemClock.uptimeMillis();
        // A drag from x 10 to 10 plus five chart widths scrolls right past the oldest candle. That
        // starts loading older candles and shows the load-more bar at once.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + chart.getWidth() * 5, 10, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLoadMoreBar).getVisibility());
        await(() -> {
            // idleFor advances the looper clock by 100 ms each round, so delayed tasks posted by
            // the load can run; plain idle only runs tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return chart.getEntries().size() == 200;
        });
        // 100 older hourly candles are prepended, so the new first date is oldest − 100 × 3600 =
        // oldest − 360000 seconds.
        assertEquals(oldest - 100 * 3600, chart.getEntries().get(0).getDate());
        // Entries 99 and 100 form the seam between the newly loaded page and the first page; a
        // spacing of 3600 there means no gap and no overlap.
        assertEquals(3600, spacing(chart.getEntries().subList(99, 101)));
    }

    @Test
    public void keepsTheChosenIntervalPerExchange() throws Exception {
        PairDetailsActivity activity = open("Binance", "ETH/USDT");
        RecyclerView tabs = activity.findViewById(R.id.mRecyclerView);
        // Tab position 2 is the daily interval, as the 86400 spacing below shows.
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        KLineView chart = activity.findViewById(R.id.mKLineView);
        // The size check runs first so that spacing never reads a list that is still loading.
        await(() -> chart.getEntries().size() > 1 && spacing(chart.getEntries()) == 86400);

        PairDetailsActivity sameExchange = open("Binance", "BTC/USDT");
        // A new screen for another pair on the same exchange restores tab 2 and loads daily
        // candles.
        assertEquals(2, ((KLineTabAdapter) ((RecyclerView) sameExchange.findViewById(R.id.mRecyclerView)).getAdapter()).getSelectedPosition());
        assertEquals(86400, spacing(((KLineView) sameExchange.findViewById(R.id.mKLineView)).getEntries()));
        PairDetailsActivity otherExchange = open("Huobi", "BTC/USDT");
        // A different exchange keeps its own choice, so it opens on hourly candles.
        assertEquals(3600, spacing(((KLineView) otherExchange.findViewById(R.id.mKLineView)).getEntries()));
    }

    @Test
    public void aStreamFrameUpdatesThePriceAndTheAlertLinkNamesThePair() throws Exception {
        PairDetailsActivity activity = open("Binance", "EOS/USDT");
        TextView price = activity.findViewById(R.id.mPriceView);
        await(() -> price.getText().length() > 0);
        // The store emits a price frame for EOS; the header must then show 4.25, formatted like
        // the other prices.
        backend.store.tick("EOS", 4.25, 1000);
        await(() -> BalanceFormatter.formatCoinValue("4.25").equals(price.getText().toString()));

        // The alert link starts PriceAlertActivity with the pair and the exchange as current_pairs
        // and current_exchange.
        activity.findViewById(R.id.tvAlert).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce take clicks again
        Intent alert = shadowOf(activity).getNextStartedActivity();
        assertEquals(PriceAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("EOS/USDT", alert.getStringExtra("current_pairs"));
        assertEquals("Binance", alert.getStringExtra("current_exchange"));
    }

    @Test
    public void aFavoriteThatFailedToAddIsAddedByTheNextTap() throws Exception {
        PairDetailsActivity activity = open("Binance", "BTC/USDT");
        TextView price = activity.findViewById(R.id.mPriceView);
        await(() -> price.getText().length() > 0);
        View favorite = activity.findViewById(R.id.mFavoriteView);
        // failWith makes the API answer with that status. The finally block resets it to 0, so a
        // failed wait here cannot leave later calls failing.
        backend.api.failWith = 500;
        try {
            favorite.performClick();
            await(() -> string(R.string.add_failure).equals(lastToast()));
        } finally {
            backend.api.failWith = 0;
        }
        // The second tap still adds the favorite, which shows the failed add left the pair marked
        // as not a favorite.
        favorite.performClick();
        await(() -> string(R.string.add_success).equals(lastToast()));
    }

    @Test
    public void anEmptyKLineReplyShowsTheEmptyChart() throws Exception {
        // This pair's K-line reply holds no candles.
        PairDetailsActivity activity = open("OKEx", "LTC/ETH");
        KLineView chart = activity.findViewById(R.id.mKLineView);
        assertTrue(chart.getEntries().isEmpty());
        // The chart stays visible with no entries rather than being hidden.
        assertEquals(View.VISIBLE, chart.getVisibility());
    }
}
