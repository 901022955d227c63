/*
 * Stand-in for the wallet SDK's chain services (servers.md section 3): one HTTP server on this
 * machine with a base path per coin (/btcwallet/v1/, /ltcwallet/v1/, /bchwallet/v1/, /ethwallet/v1/)
 * speaking the SDK's Retrofit calls (plain JSON, envelope {errcode, msg, data}), and the gas feed
 * (GET .../ethgasAPI.json). Each coin keeps a ledger (BtcLedger, EthLedger) that starts from a data
 * file, e.g.
 *   {"testnet": false, "BTC": {"1...": "0.5"}, "LTC": {}, "BCH": {}, "ETH": {"0x...": "2"},
 *    "tokens": [{"contract": "0x...", "symbol": "TKN", "name": "Token", "decimals": 6, "gas": "60000",
 *                "iconUrl": "", "holders": {"0x...": "100.5"}}],
 *    "gas": {"average": 45, "fast": 100, "safeLow": 30, "fastest": 200}}
 * Amounts are in coins (tokens in whole tokens); "testnet" picks the address versions the SDK
 * uses in test-net mode.
 * Run: java standin.chain.ChainStandIn <port> <data.json>; tests use start(port, file) and stop().
 */
package standin.chain;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.params.TestNet3Params;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChainStandIn {

    /** A request the chain refuses; replied as {errcode: 1, msg}. */
    static class ChainError extends RuntimeException {
        ChainError(String message) {
            super(message);
        }
    }

    /** Coin name to the SDK's service name (ApiServiceFactory.getServiceName). */
    public static final Map<String, String> SERVICES = new LinkedHashMap<>();

    static {
        SERVICES.put("BTC", "btcwallet");
        SERVICES.put("LTC", "ltcwallet");
        SERVICES.put("BCH", "bchwallet");
        SERVICES.put("ETH", "ethwallet");
    }

    private final Gson gson = new Gson();
    private final Map<String, BtcLedger> btc = new HashMap<>();
    private final EthLedger eth = new EthLedger();
    private final Map<String, Map<String, Set<String>>> tags = new HashMap<>();
    private JsonObject gas = new JsonObject();
    private HttpServer server;

    public static ChainStandIn start(int port, File data) throws IOException {
        ChainStandIn standIn = new ChainStandIn();
        standIn.load(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL of one coin's service, e.g. baseUrl("btcwallet"). */
    public String baseUrl(String service) {
        return "http://127.0.0.1:" + getPort() + "/" + service + "/v1/";
    }

    public String gasUrl() {
        return "http://127.0.0.1:" + getPort() + "/json/ethgasAPI.json";
    }

    /** Sets the properties ServerUrls.local reads: servers.chain.<service> and servers.chain.gas. */
    public void pointAppHere() {
        for (String service : SERVICES.values()) {
            System.setProperty("servers.chain." + service, baseUrl(service));
        }
        System.setProperty("servers.chain.gas", gasUrl());
    }

    /** Registration ids' addresses for one service, as add_notice_tag / remove_notice_tag left them. */
    public synchronized Set<String> noticeTags(String service, String registrationId) {
        Map<String, Set<String>> byId = tags.get(service);
        Set<String> set = byId == null ? null : byId.get(registrationId);
        return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(set);
    }

    private void load(String json) {
        JsonObject data = new JsonParser().parse(json).getAsJsonObject();
        boolean testnet = data.has("testnet") && data.get("testnet").getAsBoolean();
        btc.put("btcwallet", testnet ? new BtcLedger(TestNet3Params.get(), 111, 196) : new BtcLedger(MainNetParams.get(), 0, 5));
        btc.put("ltcwallet", testnet ? new BtcLedger(TestNet3Params.get(), 111, 196) : new BtcLedger(MainNetParams.get(), 48, 5));
        btc.put("bchwallet", testnet ? new BtcLedger(TestNet3Params.get(), 111, 196) : new BtcLedger(MainNetParams.get(), 0, 5));
        for (String coin : new String[]{"BTC", "LTC", "BCH"}) {
            Map<String, BigDecimal> funds = new LinkedHashMap<>();
            if (data.has(coin)) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(coin).entrySet()) {
                    funds.put(e.getKey(), e.getValue().getAsBigDecimal());
                }
            }
            btc.get(SERVICES.get(coin)).fund(coin, funds);
        }
        if (data.has("ETH")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("ETH").entrySet()) {
                eth.fund(e.getKey(), e.getValue().getAsBigDecimal().movePointRight(18).toBigIntegerExact());
            }
        }
        if (data.has("tokens")) {
            for (JsonElement element : data.getAsJsonArray("tokens")) {
                JsonObject t = element.getAsJsonObject();
                EthLedger.Token token = new EthLedger.Token();
                int decimals = t.get("decimals").getAsInt();
                for (String field : new String[]{"contract", "symbol", "name", "gas", "iconUrl"}) {
                    token.info.put(field, t.has(field) ? t.get(field).getAsString() : "");
                }
                token.info.put("decimals", decimals);
                if (t.has("holders")) {
                    for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("holders").entrySet()) {
                        token.holders.put(e.getKey().toLowerCase(),
                                e.getValue().getAsBigDecimal().movePointRight(decimals).toBigIntegerExact());
                    }
                }
                eth.addToken(token);
            }
        }
        if (data.has("gas")) {
            gas = data.getAsJsonObject("gas");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object reply;
        int status = 200;
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/ethgasAPI.json")) {
                synchronized (this) {
                    // The gas feed replies with the data file's gas object unchanged for the whole
                    // run, where a live feed's figures move with the network.
                    reply = gas;
                }
            } else {
                String[] parts = path.split("/");
                if (parts.length != 4 || !"v1".equals(parts[2]) || !SERVICES.containsValue(parts[1])) {
                    throw new IllegalArgumentException(path);
                }
                JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                reply = envelope(0, "ok", call(parts[1], parts[3], body));
            }
        } catch (ChainError e) {
            reply = envelope(1, e.getMessage(), null);
        } catch (RuntimeException e) {
            status = 404;
            reply = envelope(404, "no such call: " + path + " (" + e + ")", null);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> envelope(int errcode, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", errcode);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private Object call(String service, String method, JsonObject body) {
        String user = text(body, "user_address");
        switch (method) {
            case "add_notice_tag":
            case "remove_notice_tag":
                return noticeTag(service, method.startsWith("add"), text(body, "registration_id"), user);
            default:
        }
        if (!"ethwallet".equals(service)) {
            BtcLedger ledger = btc.get(service);
            switch (method) {
                case "get_balance":
                    return ledger.balance(user);
                case "get_utxos":
                    return ledger.utxos(user);
                case "get_tx_history":
                    return ledger.history(user, body.get("from").getAsInt(), body.get("to").getAsInt());
                case "send_raw_transaction":
                    return single("txid", ledger.broadcast(text(body, "rawtx")));
                default:
                    throw new IllegalArgumentException(method);
            }
        }
        switch (method) {
            case "get_multiple_balances":
                List<String> contracts = new ArrayList<>();
                for (JsonElement e : body.getAsJsonArray("contract_addresses")) {
                    contracts.add(e.isJsonNull() ? "" : e.getAsString());
                }
                return eth.balances(user, contracts);
            case "get_tx_history":
                return eth.history(user, text(body, "contract_address"),
                        body.get("per_page").getAsInt(), body.get("page").getAsInt());
            case "get_tx_count":
                return eth.txCount(user);
            case "get_txn_receipt":
                return eth.receipt(text(body, "tx_hash"));
            case "send_raw_transaction":
                return single("hash", eth.broadcast(text(body, "signed_transaction")));
            case "get_contract_address":
                return eth.searchTokens(text(body, "contract_name"));
            case "get_user_hold_token":
                return eth.heldTokens(user);
            default:
                throw new IllegalArgumentException(method);
        }
    }

    private synchronized String noticeTag(String service, boolean add, String registrationId, String address) {
        if (registrationId == null) {
            throw new ChainError("registration_id is required");
        }
        Map<String, Set<String>> byId = tags.get(service);
        if (byId == null) {
            byId = new HashMap<>();
            tags.put(service, byId);
        }
        Set<String> set = byId.get(registrationId);
        if (add) {
            if (address == null) {
                throw new ChainError("user_address is required");
            }
            if (set == null) {
                set = new LinkedHashSet<>();
                byId.put(registrationId, set);
            }
            set.add(address);
        } else if (address == null) {
            byId.remove(registrationId);
        } else if (set != null) {
            set.remove(address);
        }
        return "ok";
    }

    private static Map<String, String> single(String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ChainStandIn <port> <data.json>");
            System.exit(2);
        }
        ChainStandIn standIn = start(Integer.parseInt(args[0]), new File(args[1]));
        for (String service : SERVICES.values()) {
            System.out.println("-Dservers.chain." + service + "=" + standIn.baseUrl(service));
        }
        System.out.println("-Dservers.chain.gas=" + standIn.gasUrl());
    }
}
