/*
 * Stand-in for the pair stream (api/PairSubscriber, ServerUrls.getStreamUrl): a WebSocket endpoint
 * at .../ws/<exchange>@<BASE>_<QUOTE> that sends the pair's JSON frame from the Store when a client
 * connects and again after every tick of either of its coins; an unknown pair is closed with 4004.
 * The client's keep-alive texts need no answer.
 */
package standin.backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;

public class PairStream extends WebSocketServer implements Store.TickListener {
    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);

    public PairStream(Store store, int port) throws InterruptedException {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        setReuseAddr(true);
        setDaemon(true);
        start();
        started.await();
        store.addListener(this);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String key;
        try {
            key = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String frame = store.pairFrame(key);
        if (frame == null) {
            conn.close(4004, "unknown pair " + key);
            return;
        }
        conn.setAttachment(key);
        conn.send(frame);
    }

    @Override
    public void onTick(String symbol) {
        for (WebSocket conn : getConnections()) {
            String key = conn.getAttachment();
            if (key != null && conn.isOpen() && store.pairUses(key, symbol)) {
                conn.send(store.pairFrame(key));
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
