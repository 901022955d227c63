/*
 * Stand-in for the app's own backend HTTP API (ServerUrls.getApiBaseUrl, api2/ApiService): request
 * bodies and replies in the format of api/EncryptedConverterFactory (8-character prefix, then Base64
 * of AES/CBC with key MD5(prefix + shared placeholder key), zero IV), each endpoint answered by the
 * Store; a failure is the envelope {errcode, code, msg}. Also serves the policy page, the upgrade
 * APKs from its download directory (with byte ranges) and, in plain JSON, POST standin/tick
 * {symbol, price, volume} that moves a price.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer implements HttpHandler {
    /** The shared key, the placeholder ApiClient passes too. */
    static final String KEY = "YOUR_KEY";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store store;
    private final File files;
    private final Gson gson = new Gson();
    final HttpServer server;
    /** When not 0, every request is answered with this HTTP status, as a failing backend would. */
    public volatile int failWith;

    public ApiServer(Store store, int port, File files) throws IOException {
        this.store = store;
        this.files = files;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(readAll(ex.getRequestBody()), UTF_8);
            if (failWith != 0) {
                send(ex, failWith, "text/plain", "failing".getBytes(UTF_8));
            } else if (path.equals("h5/policy/services")) {
                send(ex, 200, "text/html; charset=utf-8", store.policy().getBytes(UTF_8));
            } else if (path.startsWith("download/")) {
                download(ex, new File(files, new File(path.substring(9)).getName()));
            } else if (path.equals("standin/tick")) {
                JsonObject p = new JsonParser().parse(body).getAsJsonObject();
                store.tick(p.get("symbol").getAsString(), p.get("price").getAsDouble(), p.has("volume") ? p.get("volume").getAsDouble() : 0);
                send(ex, 200, "text/plain", "ok".getBytes(UTF_8));
            } else {
                JsonObject params;
                try {
                    params = body.isEmpty() ? new JsonObject() : new JsonParser().parse(decrypt(body)).getAsJsonObject();
                } catch (RuntimeException | GeneralSecurityException e) {
                    send(ex, 400, "text/plain", "undecryptable body".getBytes(UTF_8));
                    return;
                }
                Object reply;
                try {
                    reply = route(path, params, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
                } catch (Store.ApiError e) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("errcode", e.code);
                    m.put("code", e.code);
                    m.put("msg", e.getMessage());
                    reply = m;
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(UTF_8));
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", encrypt(gson.toJson(reply)).getBytes(UTF_8));
                }
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private Object route(String path, JsonObject p, String baseUrl) {
        switch (path) {
            case "currency/rate": return store.rate(p);
            case "index/exchangeTags": return store.exchangeTags();
            case "index/pairTags": return store.pairTags();
            case "market/detail": return store.detail(p);
            case "search/exchangePair": return store.searchExchangePair(p);
            case "group/recommendgroup": return store.group(p);
            case "market/exchangeCurrencys": return store.exchangeCurrencys(p);
            case "kline": return store.kline(p);
            case "account/feedback": return store.feedback(p);
            case "passport/login": return store.login(p, false);
            case "passport/register": return store.login(p, true);
            case "index/getTokens": return store.seedList("tokens");
            case "index/proxyList": return store.seedList("proxies");
            case "search/CurrencyRecommend": return store.recommend();
            case "market/tickers": return store.tickers(p);
            case "index/appversion": return store.appVersion(p, baseUrl);
            case "search/symbol": return store.searchSymbol(p);
            case "account/currencyFavorite": return store.favorite(p, true);
            case "account/currencyCancelFavorite": return store.favorite(p, false);
            case "account/setDefaultCurrencyFavorite": return store.setDefaultFavorites(p);
            case "v2/account/favorites": return store.favorites(p);
            case "market/trend": return store.trend(p);
            case "wallet/addlog": return store.addLog(p);
            case "symbol/pairs": return store.pairs(p, true);
            case "exchange/pairs": return store.pairs(p, false);
            case "v2/exchange/pairTicket": return store.pairTicket(p);
            case "alert/set": return store.alertSet(p);
            case "alert/setList": return store.alertList(p);
            case "alert/del": return store.alertDel(p);
            case "alert/msgHistory": return store.messageHistory(p);
            case "alert/msgdel": return store.messageDel(p);
            default: return null;
        }
    }

    /** Serves a file, or the byte range "bytes=a-b" of it asked for. */
    private void download(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "no such file".getBytes(UTF_8));
            return;
        }
        byte[] all = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m == null || !m.matches()) {
            send(ex, 200, "application/vnd.android.package-archive", all);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(m.group(2)), all.length - 1);
        if (from > to) {
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(all, from, part, 0, part.length);
        send(ex, 206, "application/vnd.android.package-archive", part);
    }

    static String encrypt(String json) throws GeneralSecurityException {
        StringBuilder prefix = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 8; i++) prefix.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return prefix + Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, prefix + KEY, json.getBytes(UTF_8)));
    }

    static String decrypt(String body) throws GeneralSecurityException {
        return new String(aes(Cipher.DECRYPT_MODE, body.substring(0, 8) + KEY, Base64.getDecoder().decode(body.substring(8).trim())), UTF_8);
    }

    private static byte[] aes(int mode, String key, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8)), "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(input);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
