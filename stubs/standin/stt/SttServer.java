/*
 * Stand-in for the analytics upload server (ServerUrls.getSttBaseUrl(), com.talrabex.report):
 * takes POST /nw/nn, /nw/nu, /nw/np, /nw/nx and /nw/ne, checks the SIGN header over the sorted
 * header parameters and the body's digest, decrypts the Base64 body with the request's key
 * (MD5 of AD_ID + key suffix, AES/CBC/PKCS5, zero IV), keeps each upload and its events, and
 * answers Base64 of {"code":0} encrypted with the response key. The secrets are the same
 * placeholders the app uses. Run alone: java standin.stt.SttServer [port]
 */
package standin.stt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs a local HTTP server that accepts POST requests on five paths and answers 404 to anything
 * else. A request missing any signed header gets 400, and one whose SIGN header differs from the
 * MD5 of the sorted header parameters, the body's MD5 and a salt gets 403. The Base64 body is then
 * AES/CBC-decrypted with the MD5 of AD_ID plus a suffix, and the parsed JSON is stored for
 * uploads() and events(). The reply is an encrypted code, 0 on success and 1 when decryption or
 * parsing fails.
 */
public class SttServer {
    static final String KEY_SUFFIX = "YOUR_KEY_SUFFIX";
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    static final String RESPONSE_KEY = "YOUR_RESPONSE_KEY";
    /** The signed header parameters; BODY_MD5 is the body's digest, not sent. */
    static final List<String> SIGNED = Arrays.asList("VC", "SDK_VER", "PF", "PKG", "BUNDLE_ID", "ENV", "MODE", "CONF_VER", "TS", "AD_ID", "UUID");
    static final List<String> PATHS = Arrays.asList("/nw/nn", "/nw/nu", "/nw/np", "/nw/nx", "/nw/ne");

    /** One accepted upload: its path and decrypted JSON body. */
    public static class Upload {
        public final String path;
        public final JsonElement body;

        Upload(String path, JsonElement body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = new ArrayList<>();

    private SttServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free local port. */
    public static SttServer start() throws IOException {
        return new SttServer(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /** Every event received, from the "g_event" lists of all uploads. */
    public synchronized List<JsonObject> events() {
        List<JsonObject> events = new ArrayList<>();
        for (Upload upload : uploads) {
            if (upload.body.isJsonObject() && upload.body.getAsJsonObject().has("g_event")) {
                for (JsonElement e : upload.body.getAsJsonObject().getAsJsonArray("g_event")) {
                    events.add(e.getAsJsonObject());
                }
            }
        }
        return events;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if (!"POST".equals(exchange.getRequestMethod()) || !PATHS.contains(path)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            TreeMap<String, String> params = new TreeMap<>();
            for (String key : SIGNED) {
                String value = exchange.getRequestHeaders().getFirst(key);
                if (value == null) {
                    exchange.sendResponseHeaders(400, -1);
                    return;
                }
                params.put(key, value);
            }
            params.put("BODY_MD5", md5Hex(body));
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                sb.append(key).append('=').append(params.get(key)).append('&');
            }
            sb.append(SIGN_SALT);
            if (!md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8)).equals(exchange.getRequestHeaders().getFirst("SIGN"))) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            int code;
            try {
                byte[] plain = aes(Cipher.DECRYPT_MODE, md5((params.get("AD_ID") + KEY_SUFFIX).getBytes(StandardCharsets.UTF_8)), Base64.getDecoder().decode(body));
                JsonElement json = new JsonParser().parse(new String(plain, StandardCharsets.UTF_8));
                synchronized (this) {
                    uploads.add(new Upload(path, json));
                }
                code = 0;
            } catch (Exception e) {
                code = 1;
            }
            byte[] reply = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, md5(RESPONSE_KEY.getBytes(StandardCharsets.UTF_8)),
                    ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8)));
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    public static void main(String[] args) throws IOException {
        SttServer server = new SttServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stt stand-in at " + server.url());
    }
}
