/*
 * Stand-in for the app backend's data side (server of mobi.belraren.wallet.api2.ApiService): coins,
 * exchanges, pairs and price history seeded from a data file (seed.json), from which it sorts,
 * filters, pages and searches and computes prices, changes, trend points and K-line candles;
 * favourites per device/account, price alerts and their messages per push id, accounts, feedback
 * and wallet logs. A tick moves a coin's price, checks the alerts and tells the streams.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToDoubleFunction;

public class Store {
    static final long DAY = 86400;

    /** An answer with a non-zero code: sent as the error envelope {errcode, code, msg}. */
    public static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface TickListener {
        void onTick(String symbol);
    }

    static class Coin {
        String symbol, name, icon, chat;
        double supply, totalSupply;
        final List<Long> times = new ArrayList<>();
        final List<Double> prices = new ArrayList<>(), volumes = new ArrayList<>();

        /** Index of the last tick at or before t, or -1. */
        int indexAt(long t) {
            int lo = 0, hi = times.size() - 1, found = -1;
            while (lo <= hi) {
                int mid = (lo + hi) >>> 1;
                if (times.get(mid) <= t) { found = mid; lo = mid + 1; } else { hi = mid - 1; }
            }
            return found;
        }

        double price(long t) {
            return prices.get(Math.max(indexAt(t), 0));
        }

        /** Volume traded in (from, to]. */
        double volume(long from, long to) {
            double sum = 0;
            for (int i = indexAt(to); i >= 0 && times.get(i) > from; i--) sum += volumes.get(i);
            return sum;
        }
    }

    static class Exchange {
        String name, icon, intervals;
        double premium, share;
        final List<Pair> pairs = new ArrayList<>();
    }

    static class Pair {
        Exchange exchange;
        Coin base, quote;
        String name;
        /** When the pair starts trading (an announced pair has no candles before). */
        long listed = Long.MIN_VALUE;

        double usd(long t) { return base.price(t) * exchange.premium; }
        double right(long t) { return base.price(t) / quote.price(t) * exchange.premium; }
        double volume(long now) { return base.volume(now - DAY, now) * exchange.share; }
        String key() { return exchange.name + "|" + name; }

        /** The highest and lowest price in quote coins at from, at to and at each tick of its coins between. */
        double[] range(long from, long to) {
            double high = Math.max(right(from), right(to)), low = Math.min(right(from), right(to));
            for (Coin c : new Coin[]{base, quote}) {
                for (int i = c.indexAt(to); i >= 0 && c.times.get(i) >= from; i--) {
                    double v = right(c.times.get(i));
                    high = Math.max(high, v);
                    low = Math.min(low, v);
                }
            }
            return new double[]{high, low};
        }
    }

    static class Alert {
        String id, exchange, pair, aboveOn, abovePrice, belowOn, belowPrice, lang;
    }

    private final Map<String, Coin> coins = new LinkedHashMap<>();
    private final Map<String, Exchange> exchanges = new LinkedHashMap<>();
    private final JsonObject seed;
    private final Map<String, Set<String>> favorites = new HashMap<>();
    private final Map<String, List<Alert>> alerts = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    private final Map<String, String[]> accounts = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>(), walletLogs = new ArrayList<>();
    private final List<TickListener> listeners = new CopyOnWriteArrayList<>();
    private int nextId = 1;

    /** Loads the seed file; its history times are seconds before now. */
    public Store(String seedFile) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(seedFile)), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        long start = now();
        for (JsonElement e : seed.getAsJsonArray("coins")) {
            JsonObject o = e.getAsJsonObject();
            Coin c = new Coin();
            c.symbol = o.get("symbol").getAsString();
            c.name = o.get("name").getAsString();
            c.icon = o.get("icon").getAsString();
            c.chat = o.has("chat") ? o.get("chat").getAsString() : "";
            c.supply = o.get("supply").getAsDouble();
            c.totalSupply = o.get("total_supply").getAsDouble();
            double perSecond = o.get("volume_24h").getAsDouble() / DAY;
            long prev = Long.MIN_VALUE;
            for (JsonElement h : o.getAsJsonArray("history")) {
                long t = start + h.getAsJsonArray().get(0).getAsLong();
                c.times.add(t);
                c.prices.add(h.getAsJsonArray().get(1).getAsDouble());
                c.volumes.add(prev == Long.MIN_VALUE ? 0 : perSecond * (t - prev));
                prev = t;
            }
            coins.put(c.symbol, c);
        }
        for (JsonElement e : seed.getAsJsonArray("exchanges")) {
            JsonObject o = e.getAsJsonObject();
            Exchange x = new Exchange();
            x.name = o.get("name").getAsString();
            x.icon = o.get("icon").getAsString();
            x.intervals = o.get("intervals").getAsString();
            x.premium = o.get("premium").getAsDouble();
            x.share = o.get("share").getAsDouble();
            for (JsonElement p : o.getAsJsonArray("pairs")) {
                String[] parts = p.getAsString().split("/");
                Pair pair = new Pair();
                pair.exchange = x;
                pair.base = coin(parts[0]);
                pair.quote = coin(parts[1]);
                pair.name = p.getAsString();
                if (o.has("listed") && o.getAsJsonObject("listed").has(pair.name)) {
                    pair.listed = start + o.getAsJsonObject("listed").get(pair.name).getAsLong();
                }
                x.pairs.add(pair);
            }
            exchanges.put(x.name.toLowerCase(), x);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public void addListener(TickListener l) {
        listeners.add(l);
    }

    // ---- helpers ----

    static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String need(JsonObject p, String key) {
        String v = str(p, key);
        if (v == null || v.isEmpty()) throw new ApiError(400, key + " required");
        return v;
    }

    static int num(JsonObject p, String key, int def) {
        String v = str(p, key);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad " + key);
        }
    }

    static String fmt(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return "0";
        return new BigDecimal(v).round(new MathContext(10)).stripTrailingZeros().toPlainString();
    }

    static String round2(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? "0" : new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The change from one price to another, in percent. */
    static String pct(double from, double to) {
        return from == 0 ? "0" : round2((to / from - 1) * 100);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("code", 0);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    /** One page of rows by offset and limit (default 30) with the page block. */
    static Map<String, Object> page(List<?> rows, JsonObject p) {
        int offset = Math.max(num(p, "offset", 0), 0), limit = Math.max(num(p, "limit", 30), 1);
        Map<String, Object> m = ok(new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()))));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("per_page", limit);
        page.put("current", offset / limit + 1);
        page.put("total", rows.size());
        m.put("page", page);
        return m;
    }

    Coin coin(String symbol) {
        Coin c = symbol == null ? null : coins.get(symbol.toUpperCase());
        if (c == null) throw new ApiError(404, "unknown symbol " + symbol);
        return c;
    }

    Exchange exchange(String name) {
        Exchange x = name == null ? null : exchanges.get(name.toLowerCase());
        if (x == null) throw new ApiError(404, "unknown exchange " + name);
        return x;
    }

    Pair pair(String exchange, String name) {
        for (Pair p : exchange(exchange).pairs) {
            if (p.name.equalsIgnoreCase(name)) return p;
        }
        throw new ApiError(404, "unknown pair " + name + " on " + exchange);
    }

    /** Favourites belong to the account when one is given, else to the device. */
    private Set<String> favs(JsonObject p) {
        String account = str(p, "account_id"), device = str(p, "device_id");
        String owner = account != null && !account.isEmpty() ? "a:" + account : device != null && !device.isEmpty() ? "d:" + device : null;
        if (owner == null) return new LinkedHashSet<>();
        return favorites.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    private static <T> Comparator<T> order(String sort, Map<String, ToDoubleFunction<T>> fields) {
        int us = sort == null ? -1 : sort.lastIndexOf('_');
        ToDoubleFunction<T> f = us < 0 ? null : fields.get(sort.substring(0, us));
        String dir = us < 0 ? "" : sort.substring(us + 1);
        if (f == null || !(dir.equals("asc") || dir.equals("desc"))) throw new ApiError(400, "unknown sort " + sort);
        Comparator<T> c = Comparator.comparingDouble(f);
        return dir.equals("desc") ? c.reversed() : c;
    }

    private double priceIn(Coin c, String unit, long t) {
        Coin u = coins.get(unit);
        return u == null || !(unit.equals("BTC") || unit.equals("ETH")) ? c.price(t) : c.price(t) / u.price(t);
    }

    private Map<String, Object> tickerRow(Coin c, Set<String> favs) {
        long n = now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbol", c.symbol);
        m.put("icon", c.icon);
        m.put("favorite_status", favs.contains(c.symbol) ? 1 : 0);
        m.put("market_cap_usd", fmt(c.price(n) * c.supply));
        m.put("volume_usd_24h", fmt(c.volume(n - DAY, n)));
        m.put("price_usd", fmt(c.price(n)));
        m.put("price_btc", fmt(priceIn(c, "BTC", n)));
        m.put("price_eth", fmt(priceIn(c, "ETH", n)));
        m.put("percent_change_24h", pct(c.price(n - DAY), c.price(n)));
        m.put("percent_change_24h_btc", pct(priceIn(c, "BTC", n - DAY), priceIn(c, "BTC", n)));
        m.put("percent_change_24h_eth", pct(priceIn(c, "ETH", n - DAY), priceIn(c, "ETH", n)));
        return m;
    }

    Map<String, Object> pairRow(Pair x, Set<String> favs, boolean exchangeIcon) {
        long n = now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchange", x.exchange.name);
        m.put("icon", exchangeIcon ? x.exchange.icon : x.base.icon);
        m.put("pair", x.name);
        m.put("symbol", x.base.symbol);
        m.put("favorite_status", favs.contains(x.key()) ? 1 : 0);
        m.put("volume_24h", fmt(x.volume(n)));
        m.put("pair_right_price", fmt(x.right(n)));
        m.put("price_usd", fmt(x.usd(n)));
        m.put("price_change_usd_24h", pct(x.usd(n - DAY), x.usd(n)));
        return m;
    }

    private static final Map<String, ToDoubleFunction<Pair>> PAIR_SORTS = new HashMap<>();
    static {
        PAIR_SORTS.put("vol", x -> x.volume(now()));
        PAIR_SORTS.put("price_usd", x -> x.usd(now()));
        PAIR_SORTS.put("price_usd_change", x -> x.usd(now()) / x.usd(now() - DAY));
    }

    // ---- markets ----

    public synchronized Object tickers(JsonObject p) {
        String unit = str(p, "type") == null ? "USD" : str(p, "type");
        long n = now();
        Map<String, ToDoubleFunction<Coin>> fields = new HashMap<>();
        fields.put("cap", c -> c.price(n) * c.supply);
        fields.put("price", c -> priceIn(c, unit, n));
        fields.put("vo", c -> c.volume(n - DAY, n));
        fields.put("ch", c -> priceIn(c, unit, n) / priceIn(c, unit, n - DAY));
        List<Coin> list = new ArrayList<>(coins.values());
        list.sort(order(str(p, "sort") == null ? "cap_desc" : str(p, "sort"), fields));
        Set<String> favs = favs(p);
        List<Object> rows = new ArrayList<>();
        for (Coin c : list) rows.add(tickerRow(c, favs));
        return page(rows, p);
    }

    /** A coin's pairs across exchanges (symbol/pairs) or an exchange's pairs (exchange/pairs). */
    public synchronized Object pairs(JsonObject p, boolean ofCoin) {
        List<Pair> list = new ArrayList<>();
        if (ofCoin) {
            Coin c = coin(need(p, "symbol"));
            for (Exchange x : exchanges.values()) for (Pair q : x.pairs) if (q.base == c) list.add(q);
        } else {
            list.addAll(exchange(need(p, "exchange")).pairs);
        }
        list.sort(order(str(p, "sort") == null ? "vol_desc" : str(p, "sort"), PAIR_SORTS));
        Set<String> favs = favs(p);
        List<Object> rows = new ArrayList<>();
        for (Pair q : list) rows.add(pairRow(q, favs, ofCoin));
        return page(rows, p);
    }

    public synchronized Object detail(JsonObject p) {
        Coin c = coin(need(p, "symbol"));
        long n = now();
        double high24 = c.price(n - DAY), low24 = high24, high52 = c.price(n - 364 * DAY), low52 = high52, high = c.prices.get(0), low = high;
        for (int i = 0; i < c.times.size(); i++) {
            long t = c.times.get(i);
            double v = c.prices.get(i);
            if (t > n - DAY) { high24 = Math.max(high24, v); low24 = Math.min(low24, v); }
            if (t > n - 364 * DAY) { high52 = Math.max(high52, v); low52 = Math.min(low52, v); }
            high = Math.max(high, v);
            low = Math.min(low, v);
        }
        Map<String, Object> m = tickerRow(c, favs(p));
        m.put("favorite_status", String.valueOf(m.get("favorite_status")));
        m.put("name", c.name);
        m.put("total_supply", fmt(c.totalSupply));
        m.put("available_supply", fmt(c.supply));
        m.put("percent_change_1h", pct(c.price(n - 3600), c.price(n)));
        m.put("open_price_usd", fmt(c.price(n - DAY)));
        m.put("close_price_usd", fmt(c.price(n)));
        m.put("high_price_usd", fmt(high24));
        m.put("low_price_usd", fmt(low24));
        for (String unit : new String[]{"btc", "eth"}) {
            double ratio = priceIn(c, unit.toUpperCase(), n) / c.price(n);
            m.put("volume_24h_" + unit, fmt(c.volume(n - DAY, n) * ratio));
            m.put("market_cap_" + unit, fmt(c.price(n) * c.supply * ratio));
            m.put("percent_change_1h_" + unit, pct(priceIn(c, unit.toUpperCase(), n - 3600), priceIn(c, unit.toUpperCase(), n)));
        }
        m.put("price_height_52weeks", fmt(high52));
        m.put("price_low_52weeks", fmt(low52));
        m.put("price_height_all", fmt(high));
        m.put("price_low_all", fmt(low));
        m.put("chat", c.chat);
        return ok(m);
    }

    /** Trend points: each tick of the coin in [begin, end]; period (type) 6, Lifetime, from its first point. */
    public synchronized Object trend(JsonObject p) {
        Coin c = coin(need(p, "symbol"));
        long begin = Long.parseLong(need(p, "begin")), end = Long.parseLong(need(p, "end"));
        if (num(p, "type", 0) == 6) begin = c.times.get(0);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < c.times.size(); i++) {
            long t = c.times.get(i);
            if (t < begin || t > end) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price_usd", fmt(c.prices.get(i)));
            m.put("price_btc", fmt(priceIn(c, "BTC", t)));
            m.put("volume_usd_24h", fmt(c.volume(t - DAY, t)));
            m.put("available_supply", fmt(c.supply));
            m.put("updated_time", String.valueOf(t));
            rows.add(m);
        }
        return ok(rows);
    }

    static long intervalSeconds(String interval) {
        long unit = interval.endsWith("m") ? 60 : interval.endsWith("h") ? 3600 : interval.endsWith("d") ? DAY : interval.endsWith("w") ? 7 * DAY : 0;
        try {
            return unit * Long.parseLong(interval.substring(0, interval.length() - 1));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Candles of the pair's price in its quote coin, oldest first, for buckets before end_time since it trades. */
    public synchronized Object kline(JsonObject p) {
        Pair x = pair(need(p, "exchange"), need(p, "symbol"));
        String interval = need(p, "interval");
        long size = intervalSeconds(interval);
        if (size == 0 || !Arrays.asList(x.exchange.intervals.split(",")).contains(interval)) {
            throw new ApiError(400, "interval " + interval + " not offered by " + x.exchange.name);
        }
        long end = str(p, "end_time") == null ? now() : Long.parseLong(str(p, "end_time"));
        int limit = Math.min(num(p, "limit", 100), 1000);
        long first = Math.max(Math.max(x.base.times.get(0), x.quote.times.get(0)), x.listed) / size * size;
        List<Map<String, Object>> list = new ArrayList<>();
        for (long s = (end - 1) / size * size; s >= first && list.size() < limit; s -= size) {
            long last = Math.min(s + size - 1, now());
            double[] range = x.range(s, last);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("open_price", fmt(x.right(s)));
            m.put("close_price", fmt(x.right(last)));
            m.put("high_price", fmt(range[0]));
            m.put("low_price", fmt(range[1]));
            m.put("volume", fmt(x.base.volume(s - 1, last) * x.exchange.share));
            m.put("dateline", String.valueOf(s));
            list.add(m);
        }
        Collections.reverse(list);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("interval", x.exchange.intervals);
        data.put("list", list);
        return ok(data);
    }

    public synchronized Object pairTicket(JsonObject p) {
        Pair x = pair(need(p, "exchange"), need(p, "pair"));
        long n = now();
        Map<String, Object> m = pairRow(x, favs(p), false);
        double[] range = x.range(n - DAY, n);
        m.put("open_price", fmt(x.right(n - DAY)));
        m.put("high_price", fmt(range[0]));
        m.put("low_price", fmt(range[1]));
        m.put("close_price", fmt(x.right(n)));
        return ok(m);
    }

    /** The currencies an exchange lists, by volume, with their share of its volume. */
    public synchronized Object exchangeCurrencys(JsonObject p) {
        Exchange x = exchange(need(p, "name"));
        long n = now();
        List<Pair> list = new ArrayList<>(x.pairs);
        list.sort(Comparator.comparingDouble((Pair q) -> q.volume(n)).reversed());
        double total = 0;
        for (Pair q : list) total += q.volume(n);
        List<Object> rows = new ArrayList<>();
        for (Pair q : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pair", q.name);
            m.put("currency_name", q.base.name);
            m.put("icon", q.base.icon);
            m.put("price_usd", fmt(q.usd(n)));
            m.put("volume_usd_24h", fmt(q.volume(n)));
            m.put("volume_percent_of_exchange", round2(q.volume(n) / total * 100));
            rows.add(m);
        }
        return page(rows, p);
    }

    // ---- search and tags ----

    /** Coins whose symbol or name holds kw: exact symbol first, then by market cap. */
    public synchronized Object searchSymbol(JsonObject p) {
        String kw = need(p, "kw").toUpperCase();
        long n = now();
        List<Coin> list = new ArrayList<>();
        for (Coin c : coins.values()) if (c.symbol.contains(kw) || c.name.toUpperCase().contains(kw)) list.add(c);
        list.sort(Comparator.comparing((Coin c) -> !c.symbol.equals(kw)).thenComparing(Comparator.comparingDouble((Coin c) -> c.price(n) * c.supply).reversed()));
        Set<String> favs = favs(p);
        List<Object> rows = new ArrayList<>();
        for (Coin c : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("symbol", c.symbol);
            m.put("icon", c.icon);
            m.put("favorite_status", favs.contains(c.symbol) ? 1 : 0);
            rows.add(m);
        }
        return page(rows, p);
    }

    /** Pairs whose name holds kw, grouped by exchange. */
    public synchronized Object searchExchangePair(JsonObject p) {
        String kw = need(p, "kw").toUpperCase();
        Set<String> favs = favs(p);
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Exchange x : exchanges.values()) {
            for (Pair q : x.pairs) {
                if (!q.name.contains(kw)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pair", q.name);
                m.put("icon", q.base.icon);
                m.put("favorite_status", favs.contains(q.key()) ? 1 : 0);
                groups.computeIfAbsent(x.name, k -> new ArrayList<>()).add(m);
            }
        }
        return ok(groups);
    }

    public synchronized Object recommend() {
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("recommend")) rows.add(Collections.singletonMap("symbol", coin(e.getAsString()).symbol));
        return ok(rows);
    }

    /** Exchange names by 24h volume. */
    public synchronized Object exchangeTags() {
        long n = now();
        List<Exchange> list = new ArrayList<>(exchanges.values());
        list.sort(Comparator.comparingDouble((Exchange x) -> x.pairs.stream().mapToDouble(q -> q.volume(n)).sum()).reversed());
        List<String> names = new ArrayList<>();
        for (Exchange x : list) names.add(x.name);
        return ok(names);
    }

    /** The all-coins tag "All", then coins that have pairs, by market cap: the first four as pair tags, the rest as more tags. */
    public synchronized Object pairTags() {
        long n = now();
        Set<Coin> bases = new LinkedHashSet<>();
        for (Exchange x : exchanges.values()) for (Pair q : x.pairs) bases.add(q.base);
        List<Coin> list = new ArrayList<>(bases);
        list.sort(Comparator.comparingDouble((Coin c) -> c.price(n) * c.supply).reversed());
        List<String> names = new ArrayList<>();
        for (Coin c : list) names.add(c.symbol);
        Map<String, Object> m = new LinkedHashMap<>();
        List<String> pair = new ArrayList<>(Collections.singletonList("All"));
        pair.addAll(names.subList(0, Math.min(4, names.size())));
        m.put("pair", pair);
        m.put("more_tags", names.subList(Math.min(4, names.size()), names.size()));
        return ok(m);
    }

    public synchronized Object rate(JsonObject p) {
        String currency = need(p, "currency");
        JsonObject rates = seed.getAsJsonObject("rates");
        if (!rates.has(currency)) throw new ApiError(404, "unknown currency " + currency);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("currency", currency);
        m.put("rate", rates.get(currency).getAsString());
        return ok(Collections.singletonList(m));
    }

    // ---- favourites ----

    private String favoriteKey(JsonObject p) {
        String exchange = str(p, "exchange");
        if (exchange != null && !exchange.isEmpty()) return pair(exchange, need(p, "pair")).key();
        return coin(need(p, "symbol")).symbol;
    }

    public synchronized Object favorite(JsonObject p, boolean add) {
        need(p, "device_id");
        String key = favoriteKey(p);
        Set<String> favs = favs(p);
        if (add) favs.add(key); else favs.remove(key);
        return ok(new ArrayList<>(favs));
    }

    /** Gives a device without favourites the default ones. */
    public synchronized Object setDefaultFavorites(JsonObject p) {
        Set<String> favs = favorites.computeIfAbsent("d:" + need(p, "device_id"), k -> new LinkedHashSet<>());
        if (favs.isEmpty()) for (JsonElement e : seed.getAsJsonArray("default_favorites")) favs.add(e.getAsString());
        return ok(null);
    }

    /** Favourite coins and pairs in the order added, with their current prices. */
    public synchronized Object favorites(JsonObject p) {
        need(p, "device_id");
        long n = now();
        List<Object> rows = new ArrayList<>();
        for (String key : favs(p)) {
            Map<String, Object> m = new LinkedHashMap<>();
            if (key.contains("|")) {
                String[] k = key.split("\\|");
                Pair x = pair(k[0], k[1]);
                m.put("symbol", x.base.symbol);
                m.put("icon", x.base.icon);
                m.put("exchange", x.exchange.name);
                m.put("pair", x.name);
                m.put("price_usd", fmt(x.usd(n)));
                m.put("percent_change_24h", pct(x.usd(n - DAY), x.usd(n)));
                m.put("pair_right_price", fmt(x.right(n)));
            } else {
                Coin c = coin(key);
                m.put("symbol", c.symbol);
                m.put("icon", c.icon);
                m.put("exchange", "");
                m.put("pair", "");
                m.put("price_usd", fmt(c.price(n)));
                m.put("percent_change_24h", pct(c.price(n - DAY), c.price(n)));
            }
            rows.add(m);
        }
        return page(rows, p);
    }

    // ---- price alerts ----

    private List<Alert> alertsOf(JsonObject p) {
        return alerts.computeIfAbsent(need(p, "jpush_reg_id"), k -> new ArrayList<>());
    }

    private List<Map<String, Object>> messagesOf(JsonObject p) {
        return messages.computeIfAbsent(need(p, "jpush_reg_id"), k -> new ArrayList<>());
    }

    /** Creates an alert, or updates the one named by id. */
    public synchronized Object alertSet(JsonObject p) {
        Pair x = pair(need(p, "exchange"), need(p, "pair"));
        List<Alert> list = alertsOf(p);
        Alert a = null;
        String id = str(p, "id");
        if (id != null) {
            for (Alert b : list) if (b.id.equals(id)) a = b;
            if (a == null) throw new ApiError(404, "unknown alert " + id);
        } else {
            a = new Alert();
            a.id = String.valueOf(nextId++);
            list.add(a);
        }
        a.exchange = x.exchange.name;
        a.pair = x.name;
        a.aboveOn = str(p, "above_change");
        a.abovePrice = str(p, "above_price");
        a.belowOn = str(p, "below_change");
        a.belowPrice = str(p, "below_price");
        a.lang = str(p, "lang");
        return ok(a.id);
    }

    public synchronized Object alertList(JsonObject p) {
        List<Object> rows = new ArrayList<>();
        for (Alert a : alertsOf(p)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("pair", a.pair);
            m.put("exchange", a.exchange);
            m.put("icon", pair(a.exchange, a.pair).base.icon);
            m.put("above_change", a.aboveOn);
            m.put("above_price", a.abovePrice);
            m.put("below_change", a.belowOn);
            m.put("below_price", a.belowPrice);
            rows.add(m);
        }
        return page(rows, p);
    }

    public synchronized Object alertDel(JsonObject p) {
        String id = need(p, "id");
        if (!alertsOf(p).removeIf(a -> a.id.equals(id))) throw new ApiError(404, "unknown alert " + id);
        return ok(null);
    }

    public synchronized Object messageHistory(JsonObject p) {
        return page(messagesOf(p), p);
    }

    /** Deletes the messages whose ids are listed under "id". */
    public synchronized Object messageDel(JsonObject p) {
        JsonElement ids = p.get("id");
        List<String> list = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) list.add(e.getAsString());
        else list.add(need(p, "id"));
        messagesOf(p).removeIf(m -> list.contains(m.get("id")));
        return ok(null);
    }

    /** Adds a tick for a coin; alerts whose threshold the move crosses leave a message. */
    public void tick(String symbol, double price, double volume) {
        synchronized (this) {
            Coin c = coin(symbol);
            Map<Alert, Double> before = new HashMap<>();
            for (List<Alert> list : alerts.values()) {
                for (Alert a : list) {
                    Pair x = pair(a.exchange, a.pair);
                    if (x.base == c || x.quote == c) before.put(a, x.right(now()));
                }
            }
            c.times.add(Math.max(now(), c.times.get(c.times.size() - 1)));
            c.prices.add(price);
            c.volumes.add(volume);
            for (Map.Entry<String, List<Alert>> e : alerts.entrySet()) {
                for (Alert a : e.getValue()) {
                    if (!before.containsKey(a)) continue;
                    double was = before.get(a), is = pair(a.exchange, a.pair).right(now());
                    if ("1".equals(a.aboveOn) && crossed(was, is, a.abovePrice, true)) message(e.getKey(), a, "above " + a.abovePrice, is);
                    if ("1".equals(a.belowOn) && crossed(was, is, a.belowPrice, false)) message(e.getKey(), a, "below " + a.belowPrice, is);
                }
            }
        }
        for (TickListener l : listeners) l.onTick(symbol.toUpperCase());
    }

    private static boolean crossed(double was, double is, String threshold, boolean up) {
        try {
            double t = Double.parseDouble(threshold);
            return up ? was < t && is >= t : was > t && is <= t;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void message(String regId, Alert a, String what, double price) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(nextId++));
        m.put("message", a.pair + " on " + a.exchange + " is " + what + ": " + fmt(price));
        m.put("create_time", String.valueOf(now()));
        messages.computeIfAbsent(regId, k -> new ArrayList<>()).add(0, m);
    }

    // ---- account and app ----

    public synchronized Object login(JsonObject p, boolean register) {
        String account = need(p, "account"), password = need(p, "password");
        String[] a = accounts.get(account);
        if (register) {
            if (a != null) throw new ApiError(1003, "account exists");
            a = new String[]{String.valueOf(100000 + accounts.size() + 1), password, null};
            accounts.put(account, a);
        } else if (a == null) {
            throw new ApiError(1001, "account not found");
        } else if (!a[1].equals(password)) {
            throw new ApiError(1002, "wrong password");
        }
        a[2] = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account_id", a[0]);
        m.put("token", a[2]);
        return ok(m);
    }

    public synchronized Object feedback(JsonObject p) {
        need(p, "content");
        if (!need(p, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "bad email");
        feedback.add(p);
        return ok(null);
    }

    public synchronized Object addLog(JsonObject p) {
        need(p, "wallet_address");
        walletLogs.add(p);
        return ok(String.valueOf(walletLogs.size()));
    }

    private static String inLang(JsonObject texts, String lang) {
        return texts.has(lang == null ? "" : lang) ? texts.get(lang).getAsString() : texts.get("").getAsString();
    }

    /** The latest version; its APK is served from the download directory under baseUrl. */
    public synchronized Object appVersion(JsonObject p, String baseUrl) {
        JsonObject v = seed.getAsJsonObject("version");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", v.get("version").getAsString());
        m.put("title", inLang(v.getAsJsonObject("title"), str(p, "lang")));
        m.put("desc", inLang(v.getAsJsonObject("desc"), str(p, "lang")));
        m.put("apkLink", baseUrl + "download/" + v.get("apk").getAsString());
        m.put("popupOpen", v.get("popupOpen").getAsBoolean());
        return ok(m);
    }

    public synchronized Object group(JsonObject p) {
        JsonObject groups = seed.getAsJsonObject("groups");
        String lang = str(p, "lang") == null ? "" : str(p, "lang");
        return ok(groups.has(lang) ? groups.get(lang) : groups.get(""));
    }

    public synchronized Object seedList(String name) {
        JsonArray a = seed.getAsJsonArray(name);
        return ok(a);
    }

    public synchronized String policy() {
        return seed.get("policy").getAsString();
    }

    // ---- streams ----

    /** The pair-stream frame for "exchange@BASE_QUOTE", or null for an unknown pair. */
    public synchronized String pairFrame(String key) {
        int at = key.indexOf('@');
        try {
            Pair x = pair(key.substring(0, Math.max(at, 0)), key.substring(at + 1).replace('_', '/'));
            return new com.google.gson.Gson().toJson(pairRow(x, Collections.<String>emptySet(), false));
        } catch (ApiError e) {
            return null;
        }
    }

    /** Whether the pair of a stream key moves with this coin. */
    public synchronized boolean pairUses(String key, String symbol) {
        String pair = key.substring(key.indexOf('@') + 1);
        return Arrays.asList(pair.toUpperCase().split("_")).contains(symbol);
    }

    /**
     * The coin-stream message ("5~CCCAGG~FROM~TO~FLAG~PRICE~LASTUPDATE~VOLUME24HOUR~OPEN24HOUR~
     * HIGH24HOUR~LOW24HOUR~MASK") for a coin in another coin or a rated currency, or null.
     */
    public synchronized String coinMessage(String from, String to) {
        Coin c = coins.get(from);
        Coin unit = coins.get(to);
        JsonObject rates = seed.getAsJsonObject("rates");
        if (c == null || (unit == null && !rates.has(to))) return null;
        long n = now();
        double rate = 1 / (unit != null ? unit.price(n) : rates.get(to).getAsDouble());
        int last = c.times.size() - 1;
        double price = c.price(n) * rate, prev = last > 0 ? c.prices.get(last - 1) * rate : price;
        double open = c.price(n - DAY) * rate, high = Math.max(open, price), low = Math.min(open, price);
        for (int i = last; i >= 0 && c.times.get(i) > n - DAY; i--) {
            high = Math.max(high, c.prices.get(i) * rate);
            low = Math.min(low, c.prices.get(i) * rate);
        }
        int flag = price > prev ? 1 : price < prev ? 2 : 4;
        int mask = 1 | 8 | 1024 | 32768 | 65536 | 131072;
        return "5~CCCAGG~" + from + "~" + to + "~" + flag + "~" + fmt(price) + "~" + c.times.get(last) + "~"
                + fmt(c.volume(n - DAY, n) / c.price(n)) + "~" + fmt(open) + "~" + fmt(high) + "~" + fmt(low) + "~" + Integer.toHexString(mask);
    }
}
