/*
 * Stand-in for the coin stream (api/CryptoCompareSocket, streamer.cryptocompare.com): a socket.io
 * server speaking what socket.io-client 1.0.0 needs over one transport, Engine.IO 3 long-polling
 * (its handshake offers no upgrade). SubAdd / SubRemove {subs:["5~CCCAGG~FROM~TO"]} keep each
 * client's subscriptions; event "m" carries the Store's "~" message for a subscription when it is
 * added and after every tick of its coin. Pings are answered with pongs.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CoinStream implements HttpHandler, Store.TickListener {
    static class Session {
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();
        final Set<String> subs = ConcurrentHashMap.newKeySet();
        volatile long seen = System.currentTimeMillis();
    }

    private final Store store;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    final HttpServer server;

    public CoinStream(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/socket.io/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        store.addListener(this);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String sid = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : (query == null ? "" : query).split("&")) {
            if (kv.startsWith("sid=")) sid = kv.substring(4);
        }
        if (sid == null) {
            // Handshake: a new session, then the socket.io connect packet for namespace "/".
            sessions.values().removeIf(s -> System.currentTimeMillis() - s.seen > 60000);
            sid = UUID.randomUUID().toString();
            sessions.put(sid, new Session());
            String open = "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}";
            reply(ex, payload(Arrays.asList(open, "40")));
            return;
        }
        Session s = sessions.get(sid);
        if (s == null) {
            ApiServer.send(ex, 400, "application/json", "{\"code\":1,\"message\":\"Session ID unknown\"}".getBytes(UTF_8));
            return;
        }
        s.seen = System.currentTimeMillis();
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ApiServer.readAll(ex.getRequestBody()), UTF_8);
            for (int i = 0; i < body.length(); ) {
                int colon = body.indexOf(':', i);
                int end = colon + 1 + Integer.parseInt(body.substring(i, colon));
                onPacket(sid, s, body.substring(colon + 1, end));
                i = end;
            }
            reply(ex, "ok");
        } else {
            // Long poll: waits up to 5 s (the client reads for 10 s), else sends a noop.
            List<String> packets = new ArrayList<>();
            try {
                // An Engine.IO server keeps a poll open until it has a packet to send, unlike this
                // stub, which ends the poll with a noop after 5 s.
                String first = s.out.poll(5, TimeUnit.SECONDS);
                packets.add(first == null ? "6" : first);
            } catch (InterruptedException e) {
                packets.add("6");
            }
            s.out.drainTo(packets);
            reply(ex, payload(packets));
        }
    }

    private void onPacket(String sid, Session s, String packet) {
        if (packet.startsWith("2")) {
            s.out.add("3" + packet.substring(1));
        } else if (packet.startsWith("1")) {
            sessions.remove(sid);
        } else if (packet.startsWith("42")) {
            JsonArray event = new JsonParser().parse(packet.substring(2)).getAsJsonArray();
            String name = event.get(0).getAsString();
            if (event.size() < 2 || !event.get(1).isJsonObject() || !event.get(1).getAsJsonObject().has("subs")) return;
            for (JsonElement e : event.get(1).getAsJsonObject().getAsJsonArray("subs")) {
                if ("SubAdd".equals(name) && s.subs.add(e.getAsString())) {
                    push(s, e.getAsString());
                } else if ("SubRemove".equals(name)) {
                    s.subs.remove(e.getAsString());
                }
            }
        }
    }

    private void push(Session s, String sub) {
        String[] p = sub.split("~");
        String message = p.length == 4 && p[0].equals("5") ? store.coinMessage(p[2], p[3]) : null;
        if (message != null) s.out.add("42" + gson.toJson(Arrays.asList("m", message)));
    }

    @Override
    public void onTick(String symbol) {
        for (Session s : sessions.values()) {
            for (String sub : s.subs) {
                String[] p = sub.split("~");
                if (p.length == 4 && p[2].equals(symbol)) push(s, sub);
            }
        }
    }

    private static String payload(List<String> packets) {
        StringBuilder sb = new StringBuilder();
        for (String p : packets) sb.append(p.length()).append(':').append(p);
        return sb.toString();
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        ApiServer.send(ex, 200, "text/plain; charset=UTF-8", text.getBytes(UTF_8));
    }
}
