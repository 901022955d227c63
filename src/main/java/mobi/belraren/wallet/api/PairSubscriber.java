/*
 * Keeps one WebSocket per symbol/pair key, each opened through ApiClient, and hands decoded
 * ExchangePairsBean.DataBean messages to the callback registered for that key. A timer started in
 * the constructor sends a fixed text frame to every open socket every 20 seconds until dispose
 * stops it. subscribe, closeAll and the heartbeat are all synchronized on the instance, so none of
 * them changes the socket map while another iterates it.
 */
package mobi.belraren.wallet.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import mobi.belraren.common.ServerUrls;
import mobi.belraren.wallet.bean.ExchangePairsBean;

import okhttp3.WebSocket;

public class PairSubscriber {

    private Gson gson;
    private HashMap<String, WebSocket> sockets;
    private HashMap<String, PairCallback> callbacks;
    private Disposable heartbeatTimer;

    public PairSubscriber() {
        gson = new Gson();
        sockets = new HashMap<>();
        callbacks = new HashMap<>();

        // Flowable.interval runs on RxJava's computation scheduler by default, so heartbeats fire
        // off the caller's thread.
        heartbeatTimer = Flowable.interval(20L, TimeUnit.SECONDS)
                .subscribe(this::sendHeartbeat);
    }

    private synchronized void sendHeartbeat(Long aLong) throws Exception {
        for (WebSocket socket : sockets.values()) {
            if (socket != null) {
                socket.send("I am Groot.");
            }
        }
    }

    public synchronized void subscribe(String symbol, String pair, PairCallback callback) {
        String key = buildKey(symbol, pair);
        // Any earlier callback for the key is replaced, and an existing socket for the key is
        // closed and cancelled before a new one opens.
        callbacks.put(key, callback);

        WebSocket socket = this.sockets.get(key);
        if (socket != null) {
            socket.close(1000, "");
            socket.cancel();
            sockets.remove(key);
        }

        WebSocket newSocket = ApiClient.getInstance()
                .openWebSocket(ServerUrls.getStreamUrl(key), new SocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        ExchangePairsBean.DataBean ex =
                                null;
                        try {
                            // Malformed JSON leaves ex null, so the message is only logged by
                            // super and otherwise dropped.
                            ex = gson.fromJson(text, ExchangePairsBean.DataBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // The callback is looked up for each message instead of being captured, so
                        // a later subscribe or closeAll changes who receives it.
                        PairCallback callback = callbacks.get(key);
                        if (callback != null && ex != null) {
                            callback.onReceive(ex);
                        }
                    }
                });
        sockets.put(key, newSocket);
    }

    /**
     * Example: slug "btc" and pair "BTC/USDT" give "btc@BTC_USDT"; every slash becomes an
     * underscore.
     */
    public String buildKey(String slug, String inCurrency) {
        return slug + "@" + inCurrency.replace("/", "_");
    }

    /**
     * Closes with normal code 1000 and then cancels each socket. The callbacks are cleared
     * too, so late messages are ignored.
     */
    public synchronized void closeAll() {
        for (WebSocket socket : sockets.values()) {
            socket.close(1000, "");
            socket.cancel();
        }
        sockets.clear();
        callbacks.clear();
    }

    public void dispose() {
        closeAll();
        // Stops the interval timer; without this call it keeps firing.
        heartbeatTimer.dispose();
    }

    public interface PairCallback {
        void onReceive(ExchangePairsBean.DataBean ex);
    }
}
