/*
 * Streams live price updates over a Socket.IO connection that the singleton opens once, and turns
 * them into CCBean snapshots for a single listener. subscribeWithCurrency replaces the whole
 * subscription set by emitting SubRemove for the old keys and SubAdd for the new ones. Each "m"
 * event is split on "~" and parsed into a per-symbol bean kept in beans. The bean gets a 24-hour
 * change percent, then a copy is posted through the AppContext handler to the listener.
 * unsubscribe drops both the subscriptions and the listener, so dispatches already queued find no
 * listener.
 */
package mobi.belraren.wallet.api;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Logger;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.wallet.bean.CCBean;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CryptoCompareSocket {

    private Socket socket;

    private List<String> subscriptions = new ArrayList<>();

    private PriceListener listener;

    /**
     * Singleton Pattern
     */
    private CryptoCompareSocket() {
        // On a URISyntaxException the stack trace is printed and socket stays unset.
        try {
            socket = IO.socket(ServerUrls.local("coinstream", "https://streamer.cryptocompare.com"));
            socket.on("connect", os -> logConnect(os))
                    .on("m", os -> onSocketMessage(os))
                    .on("disconnect", os -> logDisconnect(os));
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private static void logConnect(Object[] os) {
        Logger.debug("socket", "connect", os);
    }

    private void onSocketMessage(Object[] os) {
        // Only messages whose first segment is "5" and that have at least five segments are
        // parsed; all others are dropped.
        String s = (String) os[0];
        String[] segments = s.split("~");
        if (!"5".equals(segments[0])) {
            return;
        }
        if (segments.length < 5) {
            return;
        }

        String symbol = segments[2];
        // Beans persist per symbol across messages, so a field absent from an update keeps its
        // earlier value.
        CCBean bean = beans.get(symbol);
        if (bean == null) {
            bean = new CCBean();
            beans.put(symbol, bean);
        }

        parseMessage(segments, bean);

        if (bean.price != 0 && bean.open != 0) {
            // The value is scaled by 10000, truncated to int and divided by 100, which keeps two
            // decimals. Example: price 101.234 and open 100 give 123.4, then 123, then 1.23.
            double percent = (bean.price - bean.open) * 10000 / bean.open;
            bean.change24hPercent = (int) percent / (double) 100;
        }

        // A copy is posted so the object the listener receives is not changed when later messages
        // update the stored bean.
        CCBean finalBean = bean.copy();
        AppContext.getHandler().post(() -> dispatch(finalBean));
    }

    private void dispatch(CCBean bean) {
        if (listener != null) {
            listener.receive(bean);
        }
    }

    private static void logDisconnect(Object[] os) {
        Logger.debug("socket", "disconnect", os);
    }

    /**
     * Insertion order matters, because parseMessage walks the keys in this order to assign
     * segments. The five zero entries (00 is octal zero) always take one segment each. Every other
     * entry takes a segment only when its bit is set in the flags; the literals 01, 02 and 04 are
     * octal 1, 2 and 4.
     */
    private static final Map<String, Integer> FIELD_INDEXES = new LinkedHashMap<String, Integer>() {
        {
            put("TYPE", 00);
            put("MARKET", 00);
            put("FROMSYMBOL", 00);
            put("TOSYMBOL", 00);
            put("FLAGS", 00);
            put("PRICE", 01);
            put("BID", 02);
            put("OFFER", 04);
            put("LASTUPDATE", 8);
            put("AVG", 16);
            put("LASTVOLUME", 32);
            put("LASTVOLUMETO", 64);
            put("LASTTRADEID", 128);
            put("VOLUMEHOUR", 256);
            put("VOLUMEHOURTO", 512);
            put("VOLUME24HOUR", 1024);
            put("VOLUME24HOURTO", 2048);
            put("OPENHOUR", 4096);
            put("HIGHHOUR", 8192);
            put("LOWHOUR", 16384);
            put("OPEN24HOUR", 32768);
            put("HIGH24HOUR", 65536);
            put("LOW24HOUR", 131072);
            put("LASTMARKET", 262144);
        }
    };

    private Map<String, CCBean> beans = new HashMap<>();

    private void parseMessage(String[] segments, CCBean bean) {
        int index = 0;
        // Flags are read as hex from the last segment. Example: "8001" is 32769 = 1 + 32768, so
        // after segments 0 to 4, segment 5 becomes price and segment 6 becomes open. A non-hex
        // value throws NumberFormatException, and too few segments throw
        // ArrayIndexOutOfBoundsException.
        int flags = Integer.parseInt(segments[segments.length - 1], 16);
        for (String key : FIELD_INDEXES.keySet()) {
            if (FIELD_INDEXES.get(key) == 0) {
                if ("FROMSYMBOL".equals(key)) {
                    bean.symbol = segments[index];
                }
                if ("TOSYMBOL".equals(key)) {
                    bean.toSymbol = segments[index];
                }
                index++;
                continue;
            }
            if ((FIELD_INDEXES.get(key) & flags) > 0) {
                if ("PRICE".equals(key)) {
                    bean.price = Double.parseDouble(segments[index]);
                }
                if ("OPEN24HOUR".equals(key)) {
                    bean.open = Double.parseDouble(segments[index]);
                }
                if ("HIGH24HOUR".equals(key)) {
                    bean.high = Double.parseDouble(segments[index]);
                }
                if ("LOW24HOUR".equals(key)) {
                    bean.low = Double.parseDouble(segments[index]);
                }
                index++;
            }
        }
    }
    
    public void setListener(PriceListener listener) {
        this.listener = listener;
    }

    public void subscribe(String... symbols) {
        subscribeWithCurrency("USD", symbols);
    }

    public void subscribeWithCurrency(String currency, String... symbols) {
        if (!socket.connected()) {
            socket.connect();
        }
        try {
            // Old subscriptions are removed before the new ones are added, so each call replaces
            // the set instead of extending it.
            if (!subscriptions.isEmpty()) {
                JSONObject obj = new JSONObject();
                obj.put("subs", new JSONArray(subscriptions));
                socket.emit("SubRemove", obj);
                subscriptions.clear();
            }

            JSONObject obj = new JSONObject();
            for (String symbol : symbols) {
                if (symbol != null) {
                    // One key is built per non-null symbol; for example, currency EUR and symbol
                    // BTC give "5~CCCAGG~BTC~EUR". If every symbol is null, an empty SubAdd is
                    // still emitted.
                    String s = "5~CCCAGG~{FROM}~{TO}".replace("{TO}", currency);
                    subscriptions.add(s.replace("{FROM}", symbol));
                }
            }
            obj.put("subs", new JSONArray(subscriptions));
            socket.emit("SubAdd", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribe() {
        try {
            if (!subscriptions.isEmpty()) {
                JSONObject obj = new JSONObject();
                obj.put("subs", new JSONArray(subscriptions));
                socket.emit("SubRemove", obj);
                subscriptions.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is cleared last, so dispatches already posted see null and are skipped.
        listener = null;
    }

    public static CryptoCompareSocket getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CryptoCompareSocket INSTANCE = new CryptoCompareSocket();
    }

    public interface PriceListener {
        void receive(CCBean price);
    }
}
