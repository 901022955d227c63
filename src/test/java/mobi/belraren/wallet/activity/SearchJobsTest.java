/*
 * Drives the search screen that the markets tab opens: typing a keyword, reading coin rows and
 * per-exchange pair tabs, seeing the keyword in history on the next visit, and following the more
 * link to the full coin list. open waits for the four recommendations before returning. search
 * types the keyword into the toolbar and waits until both coin rows and exchange tabs appear. The
 * polling and row-reading helpers come from PriceAlertJobsTest.
 */
package mobi.belraren.wallet.activity;

import static mobi.belraren.wallet.activity.PriceAlertJobsTest.await;
import static mobi.belraren.wallet.activity.PriceAlertJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.AppStart;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.ExchangesPairBeen;
import mobi.belraren.wallet.bean.SearchResult;

/** Search from the markets tab; coin and per-exchange pair results, history, "more". */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() throws Exception {
        // Starts the app before each test; the backend it returns is not needed here.
        AppStart.up();
    }

    /** Runs what the last click posted, so the next test's clicks aren't debounced away. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SearchActivity open() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // Four recommendation chips mark the screen as loaded.
        await("recommendations", () -> a.mFlowLayout.getChildCount() == 4);
        return a;
    }

    private static SearchActivity search(String keyword) {
        SearchActivity a = open();
        // Setting the toolbar text is what starts the search; no button is pressed.
        a.mMyToolBar.getEditText().setText(keyword);
        // Waits for both coin rows and at least one exchange tab, since the tests read both.
        await("results", () -> !rows(a.mRecyclerView).isEmpty() && a.tabLayout.getChildCount() > 0);
        return a;
    }

    /**
     * Collects the texts of a layout's children. Each text comes from the child itself when it is
     * a TextView, or from its tv_text view otherwise; a child with neither throws.
     */
    private static List<String> texts(android.view.ViewGroup parent) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            list.add(((TextView) (v instanceof TextView ? v : v.findViewById(R.id.tv_text))).getText().toString());
        }
        return list;
    }

    @Test
    public void searchShowsCoinsAndPairsPerExchangeAndKeepsTheKeyword() {
        SearchActivity a = search("EOS");
        // The exact symbol ranks first among the coin results.
        assertEquals("EOS", ((SearchResult.DataBean) rows(a.mRecyclerView).get(0)).getSymbol());
        List<String> exchanges = texts(a.tabLayout);
        assertTrue(exchanges.contains("Binance"));
        assertEquals(View.VISIBLE, a.mResultLayout.getVisibility());
        // The first exchange's pairs show; a tab picks another exchange's.
        for (Object pair : rows(a.recyclerViewExchanges)) {
            assertTrue(((ExchangesPairBeen.ExchangesPairItem) pair).getPair().contains("EOS"));
        }
        int last = exchanges.size() - 1;
        // A tab is picked through its tv_text child, which also carries the selected state.
        a.tabLayout.getChildAt(last).findViewById(R.id.tv_text).performClick();
        assertTrue(a.tabLayout.getChildAt(last).findViewById(R.id.tv_text).isSelected());

        // Leaving keeps the keyword; the next search screen lists it first under history.
        a.mMyToolBar.findViewById(R.id.iv_left).performClick();
        // A fresh search screen reads the stored history.
        SearchActivity next = open();
        assertEquals(View.VISIBLE, next.mHistoryLayout.getVisibility());
        assertEquals("EOS", texts(next.mFlowHistory).get(0));
    }

    @Test
    public void moreListsEveryCoinResult() {
        // Four results show here, "more" lists them all.
        int all = ApiClient.getInstance().getService().searchCurrencies(ParamsBuilder.getInstance().searchParams("E", "0"))
                .blockingFirst().data.size();
        // More than four results are needed for the list to be cut short and the more link to
        // show.
        assertTrue(all > 4);
        SearchActivity a = search("E");
        assertEquals(4, rows(a.mRecyclerView).size());
        assertEquals(View.VISIBLE, a.tvMore.getVisibility());
        a.tvMore.performClick();
        // The more link starts a screen carrying the keyword as search_name; that screen is built
        // by hand from the captured intent.
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals("E", more.getStringExtra("search_name"));
        SearchSecondActivity second = Robolectric.buildActivity(SearchSecondActivity.class, more).setup().get();
        // The second screen must list every result the API returned.
        await("all results", () -> rows(second.mRecyclerView).size() == all);
    }
}
