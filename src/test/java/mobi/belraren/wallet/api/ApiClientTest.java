/*
 * Calls the app's ApiService and its two socket clients against a shared local backend and checks
 * what arrives. REST calls are made synchronously with blockingFirst. Socket items are collected
 * into lists and polled with await, which also drains the main looper that the streams deliver to.
 * Tests change a price through backend.store.tick and then wait until the new value comes through.
 */
package mobi.belraren.wallet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasalor.dgwallet.bean.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import mobi.belraren.common.AppContext;
import mobi.belraren.wallet.api2.ApiService;
import mobi.belraren.wallet.bean.CCBean;
import mobi.belraren.wallet.bean.ExchangePairsBean;
import mobi.belraren.wallet.bean.ExchangesPairBeen;
import mobi.belraren.wallet.bean.FavoriteBean;
import mobi.belraren.wallet.bean.KLineBean;
import mobi.belraren.wallet.bean.SearchResult;
import mobi.belraren.wallet.bean.Tickers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

/**
 * The API client as the app builds it (encrypted converter, RxJava adapter, streams) against the
 * backend stand-ins on free local ports.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Shared across tests, so server state such as favourites persists from one test to the next.
     */
    private Backend backend;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        // The application context is initialised before ApiClient.getInstance is called.
        AppContext.init(RuntimeEnvironment.getApplication());
        api = ApiClient.getInstance().getService();
    }

    /**
     * Builds a raw Map from alternating keys and values; the count must be even, or kv[i + 1] runs
     * past the array.
     */
    private static Map params(String... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    /** Runs what the streams post to the main thread until one item passes. */
    private static <T> T await(List<T> got, Predicate<T> test) throws InterruptedException {
        // Polls 300 rounds with 50 ms sleeps, about fifteen seconds in all, before failing with
        // the items received so far.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy, so items appended by the listener during the check do not
            // disturb the loop.
            for (T t : new ArrayList<>(got)) if (test.test(t)) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing arrived: " + got);
    }

    @Test
    public void tickersComeSortedAndPaged() {
        ApiResult<List<Tickers.DataBean>> first = api.getTickers(params("sort", "price_desc", "limit", "3", "offset", "0", "type", "USD", "device_id", "d1")).blockingFirst();
        ApiResult<List<Tickers.DataBean>> next = api.getTickers(params("sort", "price_desc", "limit", "3", "offset", "3", "type", "USD", "device_id", "d1")).blockingFirst();
        assertEquals(0, first.errcode);
        assertEquals(3, first.data.size());
        // The page reports 33 rows in all, while limit 3 returns only three.
        assertEquals(33, first.page.total);
        List<Tickers.DataBean> rows = new ArrayList<>(first.data);
        rows.addAll(next.data);
        // Joining the two pages checks that the descending price order also holds across the page
        // boundary.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(Double.parseDouble(rows.get(i - 1).getPrice_usd()) >= Double.parseDouble(rows.get(i).getPrice_usd()));
        }
    }

    @Test
    public void searchFindsCoinsAndPairsByExchange() {
        List<SearchResult.DataBean> coins = api.searchCurrencies(params("kw", "bit", "offset", "0", "limit", "30", "device_id", "d1")).blockingFirst().data;
        // For "bit", BTC is expected to rank before BCH.
        assertEquals("BTC", coins.get(0).getSymbol());
        assertEquals("BCH", coins.get(1).getSymbol());
        ExchangesPairBeen pairs = api.searchExchangePairs(params("kw", "eos", "device_id", "d1")).blockingFirst();
        assertEquals(0, pairs.getCode());
        assertEquals(4, pairs.getData().size());
        // Pairs are grouped by exchange into four groups, and every pair in them contains EOS.
        for (List<ExchangesPairBeen.ExchangesPairItem> list : pairs.getData().values()) {
            for (ExchangesPairBeen.ExchangesPairItem item : list) assertTrue(item.getPair().contains("EOS"));
        }
    }

    @Test
    public void favouritesAreAddedListedAndRemovedPerDevice() {
        // A random device ID keeps this test's favourites apart from state other tests leave on
        // the shared backend.
        String device = UUID.randomUUID().toString();
        api.addFavorite(params("device_id", device, "symbol", "LTC")).blockingFirst();
        ApiResult<List<String>> added = api.addFavorite(params("device_id", device, "exchange", "Huobi", "pair", "ETH/BTC")).blockingFirst();
        // The add response lists all of the device's favourites, so it holds two after the second
        // add.
        assertEquals(2, added.data.size());
        List<FavoriteBean.DataBean> list = api.getFavoriteList(params("device_id", device, "offset", "0", "limit", "30")).blockingFirst().data;
        assertEquals("LTC", list.get(0).getSymbol());
        assertEquals("Huobi", list.get(1).getExchange());
        assertTrue(Double.parseDouble(list.get(1).getPrice_usd()) > 0);
        // Another device sees none of them.
        assertEquals(0, api.getFavoriteList(params("device_id", "another", "offset", "0")).blockingFirst().data.size());

        api.cancelFavorite(params("device_id", device, "symbol", "LTC")).blockingFirst();
        list = api.getFavoriteList(params("device_id", device, "offset", "0", "limit", "30")).blockingFirst().data;
        assertEquals(1, list.size());
        assertEquals("ETH/BTC", list.get(0).getPair());
    }

    @Test
    public void pairStreamFramesReachTheListener() throws Exception {
        List<ExchangePairsBean.DataBean> frames = new ArrayList<>();
        PairSubscriber subscriber = new PairSubscriber();
        subscriber.subscribe("Binance", "LTC/USDT", frames::add);
        // The first frame arrives right after subscribing, before any tick.
        assertEquals("LTC/USDT", await(frames, f -> true).getPair());

        backend.store.tick("LTC", 61.5, 1000);
        await(frames, f -> "61.5".equals(f.getPrice_usd()));
        subscriber.dispose();
    }

    @Test
    public void coinTicksReachTheCallback() throws Exception {
        List<CCBean> ticks = new ArrayList<>();
        CryptoCompareSocket socket = CryptoCompareSocket.getInstance();
        socket.setListener(ticks::add);
        socket.subscribe("XRP");
        // The first tick carries an open price, which the change percentage below is based on.
        await(ticks, t -> "XRP".equals(t.symbol) && t.price > 0 && t.open > 0);

        backend.store.tick("XRP", 0.5, 1000);
        CCBean tick = await(ticks, t -> t.price == 0.5);
        assertEquals("USD", tick.toSymbol);
        // Change is truncated to two decimals: with an open of 0.4, (0.5 - 0.4) * 10000 / 0.4 =
        // 2500, which divided by 100.0 gives 25.0.
        assertEquals((int) ((0.5 - tick.open) * 10000 / tick.open) / 100.0, tick.change24hPercent, 1e-9);
        socket.unsubscribe();
    }

    @Test
    public void serverErrorEnvelopeReachesTheCaller() {
        ApiResult<KLineBean.DataBean> result = api.getKLineHistory(params("exchange", "Bitfinex", "symbol", "BTC/USDT", "interval", "1m", "limit", "100")).blockingFirst();
        // An error envelope comes back as a normal result carrying errcode 400, the message and
        // null data, and blockingFirst does not throw.
        assertEquals(400, result.errcode);
        assertEquals("interval 1m not offered by Bitfinex", result.msg);
        assertNull(result.data);
    }
}
