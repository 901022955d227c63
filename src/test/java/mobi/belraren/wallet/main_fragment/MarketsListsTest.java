/*
 * Drives the markets tab inside a Robolectric host activity, against the Backend returned by
 * AppStart.up(), and checks what its lists show: sort orders, paging, coin tags, exchange pairs,
 * favourites, tag editing, unit repricing and the error state. setUp puts the Settings singleton
 * back to a known unit, rate, tag lists and sort flags before it attaches a new
 * MarketsTabFragment, so each test starts from the same tabs. Pages and rows appear
 * asynchronously, so each test finds nested fragments through child() and waits on rows through
 * await(). await() moves the main looper's clock forward and sleeps between its checks.
 */
package mobi.belraren.wallet.main_fragment;

import static mobi.belraren.wallet.activity.PriceAlertJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.ToDoubleFunction;

import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.AppStart;
import mobi.belraren.wallet.MainActivity;
import mobi.belraren.wallet.activity.ExchangeDetailActivity;
import mobi.belraren.wallet.activity.SettingActivity;
import mobi.belraren.wallet.activity.TagManagementActivity;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.bean.CoinsPairsBean;
import mobi.belraren.wallet.bean.ExchangePairsBean;
import mobi.belraren.wallet.bean.FavoriteBean;
import mobi.belraren.wallet.bean.Tickers;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.view.SelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.Backend;

/**
 * The markets tab as the program hosts it, against the backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketsListsTest {
    /**
     * Tests use its api.failWith to make requests fail and its store.tick to push a new price for
     * a symbol.
     */
    private Backend backend;
    /**
     * Blank activity that holds the fragment; tearDown takes it through pause, stop and destroy.
     */
    private ActivityController<AppCompatActivity> host;
    /**
     * The markets test reassigns this to the instance that MainActivity creates, so allCoins()
     * then works on that instance instead of the one built in setUp.
     */
    private MarketsTabFragment markets;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.up();
        Settings s = Settings.getInstance();
        // The unit App.onCreate sets for this locale, the tags MainActivity's first start sets.
        s.setCurrentUnit("USD");
        s.setMarketsUnit("USD");
        s.setMarketsRate("1");
        // Ten coin tags; editedCoinTagsChangeTheTabs expects exactly 10 tabs from this list, and
        // position 1 (BTC) is the page aCoinTagListsThatCoinsPairsSorted opens.
        s.setMyCoinTags(Arrays.asList("All", "BTC", "ETH", "XRP", "BCH", "EOS", "XLM", "LTC", "ETC", "NAS"));
        s.setOtherCoinTags(new ArrayList<>());
        // Binance comes first, which is why the exchange tests take the ExchangeFragment at
        // position 0 as Binance.
        s.setMyExchangeTags(Arrays.asList("Binance", "Huobi", "OKEx", "Bitfinex", "ZB.COM", "HitBTC", "Bit-Z"));
        // Both sort flags start at 0, so every list begins in its served order; the tests assume
        // BTC is at row 0 of all coins.
        s.setPriceSort(0);
        s.setChangeSort(0);
        // setup() runs create, start and resume, so the fragment can be committed into a live
        // activity.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        markets = new MarketsTabFragment();
        // commitNow attaches synchronously, so markets.tabLayout is in place before any test
        // selects a tab.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, markets).commitNow();
    }

    @After
    public void tearDown() {
        // Clears the failure code that aFailingBackendShowsTheListsErrorState sets to 500.
        backend.api.failWith = 0;
        host.pause().stop().destroy();
    }

    /** Runs the main thread (and its clock) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The budget is 500 rounds; each round moves the looper 40 ms and sleeps 20 ms of real
        // time, about 10 s of real waiting in all.
        for (int i = 0; i < 500; i++) {
            // idleFor moves the paused looper clock forward, so tasks posted with a delay also
            // run, not only the ones already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            if (condition.getAsBoolean()) return;
            // The real sleep gives work on other threads, such as network responses, time to post
            // back before the next check.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type, int position) throws InterruptedException {
        return child(parent.getChildFragmentManager(), type, position);
    }

    /**
     * Waits until the manager holds a fragment of the type whose "position" argument matches, then
     * returns the first match; position -1 accepts any instance. For example, child(tags,
     * CoinPairsFragment.class, 1) picks the BTC page. The list is cleared on each poll so matches
     * from an earlier pass don't carry over.
     */
    private static <T extends Fragment> T child(FragmentManager parent, Class<T> type, int position) throws InterruptedException {
        List<T> found = new ArrayList<>();
        await(() -> {
            found.clear();
            for (Fragment f : parent.getFragments()) {
                // && binds tighter than ||, so this means position < 0, or else arguments present
                // and equal; when a position is requested, fragments without arguments are
                // skipped.
                if (type.isInstance(f) && (position < 0 || f.getArguments() != null && f.getArguments().getInt("position") == position)) found.add(type.cast(f));
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static void selectTab(TabLayout tabs, int index) throws InterruptedException {
        // Tabs may be added only after data loads, so this waits until the index exists before
        // selecting it.
        await(() -> tabs.getTabCount() > index);
        tabs.getTabAt(index).select();
    }

    /**
     * True when the key never decreases; an empty or single-row list counts as ascending. Example:
     * keys 1, 2, 2 pass and 2, 1 fail.
     */
    private static boolean ascending(List<?> rows, ToDoubleFunction<Object> key) {
        for (int i = 1; i < rows.size(); i++) if (key.applyAsDouble(rows.get(i - 1)) > key.applyAsDouble(rows.get(i))) return false;
        return true;
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    /** Long-presses a row and picks the first entry of its menu. */
    private static void pickFromRowMenu(RecyclerView list, int position) throws InterruptedException {
        // Scrolls first so a view holder for that position gets bound; without one there is no
        // item view to long-press.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The long press shows a PopupWindow whose content is a ListView; performItemClick on
        // position 0 picks its first entry.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
    }

    /**
     * Tab 1 holds AllCoinTabFragment, whose AllCoinFragment lists every coin; 30 is the size of
     * the first page served.
     */
    private AllCoinFragment allCoins() throws InterruptedException {
        selectTab(markets.tabLayout, 1);
        AllCoinFragment all = child(child(markets, AllCoinTabFragment.class, -1), AllCoinFragment.class, -1);
        await(() -> all.recyclerView != null && all.recyclerView.getAdapter() != null && rows(all.recyclerView).size() == 30);
        return all;
    }

    /**
     * Linear search by symbol that returns -1 when absent; the cast assumes the rows are
     * Tickers.DataBean.
     */
    private static int indexOf(List<?> rows, String symbol) {
        for (int i = 0; i < rows.size(); i++) if (((Tickers.DataBean) rows.get(i)).getSymbol().equals(symbol)) return i;
        return -1;
    }

    @Test
    public void allCoinsSortByChosenKeyAndLoadTheSecondPage() throws Exception {
        AllCoinFragment all = allCoins();
        assertEquals("BTC", ((Tickers.DataBean) rows(all.recyclerView).get(0)).getSymbol());

        // Opens the name header's sort menu; priceAsc then sorts by USD price, low to high.
        all.nameClick(all.mNameView);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.priceAsc).performClick();
        // A row-0 price under 1 shows that the ascending sort has been applied before paging
        // starts.
        await(() -> num(((Tickers.DataBean) rows(all.recyclerView).get(0)).getPrice_usd()) < 1);
        all.mRefreshLayout.autoLoadMore();
        // 33 rows means the 30-row first page plus 3 more from the second page.
        await(() -> rows(all.recyclerView).size() == 33);

        assertTrue(ascending(rows(all.recyclerView), row -> num(((Tickers.DataBean) row).getPrice_usd())));
        // With the sort kept across pages, BTC ends last, at index 32 of the 33 rows.
        assertEquals("BTC", ((Tickers.DataBean) rows(all.recyclerView).get(32)).getSymbol());
    }

    @Test
    public void aCoinTagListsThatCoinsPairsSorted() throws Exception {
        selectTab(markets.tabLayout, 1);
        AllCoinTabFragment tags = child(markets, AllCoinTabFragment.class, -1);
        selectTab(tags.tabLayout, 1);
        CoinPairsFragment btc = child(tags, CoinPairsFragment.class, 1);
        // The BTC tag page lists 4 pairs; priceClick then sorts them by USD price, and every pair
        // must start with "BTC/".
        await(() -> btc.recyclerView != null && rows(btc.recyclerView).size() == 4);

        btc.priceClick();
        await(() -> ascending(rows(btc.recyclerView), row -> num(((CoinsPairsBean.DataBean) row).getPrice_usd())));
        for (Object row : rows(btc.recyclerView)) assertTrue(((CoinsPairsBean.DataBean) row).getPair().startsWith("BTC/"));
    }

    @Test
    public void anExchangeListsItsPairsSortedAndItsCurrencies() throws Exception {
        selectTab(markets.tabLayout, 2);
        ExchangeFragment binance = child(child(markets, ExchangeParentFragment.class, -1), ExchangeFragment.class, 0);
        // Binance serves 10 pairs; changeClick sorts them by 24 h USD change, low to high.
        await(() -> binance.recyclerView != null && rows(binance.recyclerView).size() == 10);

        binance.changeClick();
        await(() -> ascending(rows(binance.recyclerView), row -> num(((ExchangePairsBean.DataBean) row).getPrice_change_usd_24h())));
        assertEquals("Binance", ((ExchangePairsBean.DataBean) rows(binance.recyclerView).get(0)).getExchange());

        // The detail screen is built straight from the extras it reads (name, rank, 24 h volume),
        // not from a row click.
        ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class,
                new Intent().putExtra("ex_name", "Huobi").putExtra("ex_rank", "2").putExtra("volume_usd_24h", "1200000")).setup().get();
        RecyclerView currencies = detail.findViewById(R.id.recyclerView);
        // Also waits for child views, so the list has laid out before the name is read.
        await(() -> rows(currencies).size() == 7 && currencies.getChildCount() > 0);
        assertEquals("Huobi", ((TextView) detail.findViewById(R.id.nameView)).getText().toString());
    }

    @Test
    public void favouritesFollowAddAndRemoveAndLiveTicks() throws Exception {
        FavoriteFragment favorites = child(markets, FavoriteFragment.class, -1);
        AllCoinFragment all = allCoins();
        // LTC's index is taken once, since adding a favourite changes only its status and the test
        // expects it to stay at the same row.
        int ltc = indexOf(rows(all.recyclerView), "LTC");
        // The first menu entry on a non-favourite row adds it; the same entry on a favourite row
        // removes it.
        pickFromRowMenu(all.recyclerView, ltc);
        await(() -> ((Tickers.DataBean) rows(all.recyclerView).get(ltc)).getFavorite_status() == 1);
        await(() -> favoriteRow(favorites, "LTC") >= 0);

        // Tab 0 is favourites; showing it lets its row be bound for the text check below.
        selectTab(markets.tabLayout, 0);
        backend.store.tick("LTC", 123.45, 10);
        // The favourite row is looked up again on each poll, because its position can change as
        // the list updates.
        await(() -> favoriteRow(favorites, "LTC") >= 0 && num(((FavoriteBean.DataBean) rows(favorites.mRecyclerView).get(favoriteRow(favorites, "LTC"))).getPrice_usd()) == 123.45);
        await(() -> BalanceFormatter.formatCoinValue("123.45").equals(((TextView) favorites.mRecyclerView
                .findViewHolderForAdapterPosition(favoriteRow(favorites, "LTC")).itemView.findViewById(R.id.priceView)).getText().toString()));

        pickFromRowMenu(favorites.mRecyclerView, favoriteRow(favorites, "LTC"));
        await(() -> favoriteRow(favorites, "LTC") < 0);
        // LTC's index is looked up again rather than reusing ltc, in case the all-coins list was
        // reloaded.
        await(() -> ((Tickers.DataBean) rows(all.recyclerView).get(indexOf(rows(all.recyclerView), "LTC"))).getFavorite_status() == 0);
    }

    /**
     * Only rows with an empty pair count, so the coin entry is found and not a trading-pair
     * favourite of the same symbol; returns -1 when absent.
     */
    private static int favoriteRow(FavoriteFragment favorites, String symbol) {
        List<?> got = rows(favorites.mRecyclerView);
        for (int i = 0; i < got.size(); i++) {
            FavoriteBean.DataBean b = (FavoriteBean.DataBean) got.get(i);
            if (symbol.equals(b.getSymbol()) && b.getPair().isEmpty()) return i;
        }
        return -1;
    }

    @Test
    public void editedCoinTagsChangeTheTabs() throws Exception {
        selectTab(markets.tabLayout, 1);
        AllCoinTabFragment tags = child(markets, AllCoinTabFragment.class, -1);
        await(() -> tags.tabLayout.getTabCount() == 10);
        tags.addClick();
        // addClick starts the tag screen for a result; "coins_type" tells it to edit coin tags.
        Intent opened = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals("coins_type", opened.getStringExtra("tag_type"));

        ActivityController<TagManagementActivity> manage = Robolectric.buildActivity(TagManagementActivity.class, opened).setup();
        TagManagementActivity screen = manage.get();
        RecyclerView myTags = screen.findViewById(R.id.drag_flow_layout_my_tags);
        // The backend's tags drop the ones it doesn't know (XLM, ETC, NAS) and add its more tags.
        await(() -> myTags.getChildCount() == 7);
        screen.onEditClick();
        // Edit mode shows a close icon on each tag; position 1 is BTC, right after All.
        await(() -> myTags.findViewHolderForAdapterPosition(1) != null);
        myTags.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgv_close).performClick();
        // Two back presses are needed before the screen is finishing; the result intent then names
        // the deleted tag.
        screen.onBackPressed();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("BTC", result.getStringExtra("tag_delete"));

        // Hands the result back to the host, which rebuilds the tabs: the 7 tags shown minus BTC
        // leave 6.
        shadowOf(host.get()).receiveResult(opened, shadowOf(screen).getResultCode(), result);
        await(() -> tags.tabLayout.getTabCount() == 6);
        assertEquals(Arrays.asList("All", "ETH", "XRP", "BCH", "EOS", "LTC"), titles(tags.tabLayout));
        assertFalse(Settings.getInstance().getMyCoinTags().contains("BTC"));

        // From the Mine tab, with XRP on screen: BTC added back (last), then XRP deleted.
        selectTab(tags.tabLayout, 2);
        // A second host for MineTabFragment, whose toTagManagement opens the same tag screen.
        ActivityController<AppCompatActivity> mineHost = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MineTabFragment mine = new MineTabFragment();
        mineHost.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.toTagManagement();
        opened = shadowOf(mineHost.get()).getNextStartedActivityForResult().intent;
        TagManagementActivity fromMine = Robolectric.buildActivity(TagManagementActivity.class, opened).setup().get();
        RecyclerView mineTags = fromMine.findViewById(R.id.drag_flow_layout_my_tags);
        RecyclerView otherTags = fromMine.findViewById(R.id.flow_layout_other_tags);
        // Waits for the 6 remaining tags and for BTC's holder in the other-tags list, which the
        // click below needs.
        await(() -> mineTags.getChildCount() == 6 && otherTags.findViewHolderForAdapterPosition(rows(otherTags).indexOf("BTC")) != null);
        // Clicking an other tag adds it to the end of the user's tags, so BTC comes back last.
        otherTags.findViewHolderForAdapterPosition(rows(otherTags).indexOf("BTC")).itemView.performClick();
        fromMine.onEditClick();
        await(() -> mineTags.findViewHolderForAdapterPosition(2) != null);
        // Position 2 is XRP (All, ETH, XRP, ...), the tab selected before the tag screen opened.
        mineTags.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgv_close).performClick();
        fromMine.onBackPressed();
        fromMine.onBackPressed();
        shadowOf(mineHost.get()).receiveResult(opened, shadowOf(fromMine).getResultCode(), shadowOf(fromMine).getResultIntent());
        await(() -> titles(tags.tabLayout).equals(Arrays.asList("All", "ETH", "BCH", "EOS", "LTC", "BTC")));
        // The viewed XRP tab is gone, so the pager falls back to item 0.
        assertEquals(0, tags.viewPager.getCurrentItem());
        mineHost.pause().stop().destroy();
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a null tab text into "null" rather than throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** Picks the unit in its dialog, then awaits BTC's row at its USD price over the served rate (USD per unit). */
    private static BigDecimal pickUnit(SelectDialog dialog, String unit, String symbol, AllCoinFragment all, Tickers.DataBean btc) throws InterruptedException {
        RecyclerView units = dialog.getView().findViewById(R.id.recycler_view);
        // If the unit is missing, indexOf gives -1, no holder is ever bound, and await throws.
        int row = rows(units).indexOf(unit);
        await(() -> units.findViewHolderForAdapterPosition(row) != null);
        units.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The choice takes effect only after the dialog's save view is clicked.
        dialog.getView().findViewById(R.id.tv_save_dilaog).performClick();

        Map<String, String> currency = Collections.singletonMap("currency", unit);
        // Asks the same service for the rate, so the expected figure uses the number the app
        // itself received.
        BigDecimal rate = new BigDecimal(ApiClient.getInstance().getService().getRate(currency).blockingFirst().getData().get(0).getRate());
        BigDecimal price = new BigDecimal(btc.getPrice_usd()).divide(rate, 10, RoundingMode.HALF_UP);
        String expected = symbol + BalanceFormatter.formatAdaptive(price);
        await(() -> expected.equals(((TextView) all.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.priceView)).getText().toString()));
        return price;
    }

    @Test
    public void aUnitPickedInTheMineTabOrSettingsRepricesTheLists() throws Exception {
        // Policy consent is set before MainActivity is built, since this test needs MainActivity's
        // fragments.
        Settings.getInstance().setAgreePolicy(true);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 1)).setup().get();
        markets = child(main.getSupportFragmentManager(), MarketsTabFragment.class, -1);
        AllCoinFragment all = allCoins();
        // Row 0 is kept as the USD reference that both unit checks divide.
        Tickers.DataBean btc = (Tickers.DataBean) rows(all.recyclerView).get(0);

        // The Me tab, then its currency unit item.
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        MineTabFragment mine = child(main.getSupportFragmentManager(), MineTabFragment.class, -1);
        mine.getView().findViewById(R.id.ll_currency_unit_mine_item).performClick();
        BigDecimal yen = pickUnit(child(mine, SelectDialog.class, -1), "JPY", "JP¥", all, btc);
        // A yen price is a far larger figure than the dollar price.
        assertTrue(yen.compareTo(new BigDecimal(btc.getPrice_usd()).multiply(BigDecimal.valueOf(100))) > 0);

        // The same choice in Settings.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The same dialog type, hosted here by SettingActivity, is looked up in that activity's
        // own fragment manager.
        settings.findViewById(R.id.ll_currency_unit_setting_item).performClick();
        pickUnit(child(settings.getSupportFragmentManager(), SelectDialog.class, -1), "CNY", "￥", all, btc);
    }

    @Test
    public void aFailingBackendShowsTheListsErrorState() throws Exception {
        // Every request now fails with 500, so the Binance page never gets data.
        backend.api.failWith = 500;
        selectTab(markets.tabLayout, 2);
        ExchangeFragment binance = child(child(markets, ExchangeParentFragment.class, -1), ExchangeFragment.class, 0);
        String error = RuntimeEnvironment.getApplication().getString(R.string.no_internet_available);
        // The only child shown is a status row that reads no_internet_available.
        await(() -> binance.recyclerView != null && binance.recyclerView.getChildCount() == 1
                && error.equals(((TextView) binance.recyclerView.getChildAt(0).findViewById(R.id.tv_status)).getText().toString()));
        // That status row is not a data row, so the adapter's rows are still empty.
        assertEquals(0, rows(binance.recyclerView).size());
    }
}
