/*
 * Builds query or form parameter maps for API requests from one shared singleton. Each method
 * returns a new HashMap, so callers may add or change entries without affecting other calls. Paged
 * requests use the string page size "30", while klineParams asks for "100". Many methods add the
 * account ID and device UUID from Settings; the push-related ones identify the device by its JPush
 * registration ID instead. Values are stored as given, so null arguments become null entries
 * except where alertParams checks its id.
 */
package mobi.belraren.wallet.api;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Settings;

public class ParamsBuilder {

    /**
     * The currency comes from the current unit setting, read at call time.
     */
    public Map currencyParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("currency", Settings.getInstance().getCurrentUnit());
        return params;
    }

    /**
     * The page size is fixed at the string "30". The offset, sort and currency type are passed
     * through unchecked, so null values become null map entries.
     */
    public Map<String, Object> tickerParams(String offset, String sort, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "30");
        params.put("offset", offset);
        params.put("sort", sort);
        params.put("type", type);
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        return params;
    }

    /**
     * Only the device UUID is sent, with no account ID, unlike symbolParams and the paged methods.
     */
    public Map deviceParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        return params;
    }

    /**
     * Pages through an exchange's currencies by name, with no account or device IDs.
     */
    public Map exchangeCurrencyParams(String offset, String exchange) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "30");
        params.put("offset", offset);
        params.put("name", exchange);
        return params;

    }

    /**
     * Uses the same keys as symbolDeviceParams; only the insertion order differs, and a HashMap
     * does not keep that order.
     */
    public Map symbolParams(String symbol) {
        Map<String, Object> params = new HashMap<>();
        params.put("symbol", symbol);
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        return params;
    }

    /**
     * The keyword goes out under the key "kw".
     */
    public Map searchParams(String keyword, String offset) {
        Map<String, Object> params = new HashMap<>();
        params.put("kw", keyword);
        params.put("offset", offset);
        params.put("limit", "30");
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        return params;
    }

    public Map symbolDeviceParams(String symbol) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        params.put("symbol", symbol);
        return params;
    }

    /**
     * The symbol argument goes out under the key "pair".
     */
    public Map exchangePairParams(String exchange, String symbol) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        params.put("exchange", exchange);
        params.put("pair", symbol);
        return params;
    }

    /**
     * Generic paging: offset, fixed limit "30" and both identifiers.
     */
    public Map pageParams(String offset) {
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("limit", "30");
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        return params;
    }

    /**
     * begin and end are stored as boxed Long values and type as a boxed Integer, so how they are
     * encoded depends on the caller's request layer.
     */
    public Map<String, Object> chartParams(String symbol, long start, long end,
                                           int chartType) {
        Map<String, Object> params = new HashMap<>();
        params.put("symbol", symbol);
        params.put("begin", start);
        params.put("end", end);
        params.put("type", chartType);
        return params;
    }

    public Map exchangeParams(String exchange, String offset, String sort) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        params.put("exchange", exchange);
        params.put("offset", offset);
        params.put("sort", sort);
        params.put("limit", "30");
        return params;
    }

    public Map<String, Object> symbolPageParams(String symbol, String offset, String sort) {
        Map<String, Object> params = new HashMap<>();
        params.put("symbol", symbol);
        params.put("offset", offset);
        params.put("limit", "30");
        params.put("sort", sort);
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        return params;
    }

    /**
     * Unlike exchangePairParams, this carries no account or device ID.
     */
    public Map pairParams(String symbol, String exchange) {
        Map<String, Object> params = new HashMap<>();
        params.put("pair", symbol);
        params.put("exchange", exchange);
        return params;
    }

    /**
     * Asks for 100 entries, more than the 30 used elsewhere, bounded by preTimestamp, which is
     * sent as end_time.
     */
    public Map klineParams(String exchange, String symbol,
                                             String interval, long preTimestamp) {
        Map<String, Object> params = new HashMap<>();
        params.put("exchange", exchange);
        params.put("symbol", symbol);
        params.put("limit", "100");
        params.put("interval", interval);
        params.put("end_time", preTimestamp);
        return params;
    }

    /**
     * Lazy holder idiom; the builder keeps no state, so one shared instance serves every caller.
     */
    public static ParamsBuilder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ParamsBuilder INSTANCE = new ParamsBuilder();
    }

    /**
     * Sends the keyword under "kw" with no paging, unlike searchParams.
     */
    public Map keywordParams(String symbol) {
        Map<String, Object> params = new HashMap<>();
        params.put("kw", symbol);
        params.put("account_id", Settings.getInstance().getUserAccountId());
        params.put("device_id", Settings.getInstance().getOrCreateUuid());
        return params;
    }

    /**
     * Platform is always the string "1", and the JPush registration ID is read at call time.
     */
    public Map<String, Object> alertParams(String exchange, String pair, String aboveAlertStatus,
                                           String aboveAlertPrice, String belowAlertStatus,
                                           String belowAlertPrice, String id, String lang) {
        Map<String, Object> params = new HashMap<>();
        params.put("exchange", exchange);
        params.put("pair", pair);
        params.put("above_change", aboveAlertStatus);
        params.put("above_price", aboveAlertPrice);
        params.put("below_change", belowAlertStatus);
        params.put("below_price", belowAlertPrice);
        params.put("platform", "1");
        params.put("lang", lang);
        params.put("jpush_reg_id", JPushInterface.getRegistrationID(AppContext.getInstance()));

        // TextUtils.isEmpty is true for both null and "", so in either case the id key is left out
        // instead of being sent empty.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        return params;
    }

    public Map<String, Object> pushListParams(String offset) {
        Map<String, Object> params = new HashMap<>();
        params.put("jpush_reg_id", JPushInterface.getRegistrationID(AppContext.getInstance()));
        params.put("limit", "30");
        params.put("offset", offset);
        return params;
    }

    /**
     * Pairs one id with this device's JPush registration ID.
     */
    public Map<String, Object> pushDeleteParams(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("jpush_reg_id", JPushInterface.getRegistrationID(AppContext.getInstance()));
        params.put("id", id);
        return params;
    }

    /**
     * Builds the same entries as pushListParams.
     */
    public Map<String, Object> pushPageParams(String offset) {
        Map<String, Object> params = new HashMap<>();
        params.put("jpush_reg_id", JPushInterface.getRegistrationID(AppContext.getInstance()));
        params.put("limit", "30");
        params.put("offset", offset);
        return params;
    }

    /**
     * The whole list is stored under the single key "id", so its encoding is left to the request
     * layer.
     */
    public Map<String, Object> pushIdsParams(List<String> ids) {
        Map<String, Object> params = new HashMap<>();
        params.put("jpush_reg_id", JPushInterface.getRegistrationID(AppContext.getInstance()));
        params.put("id", ids);
        return params;
    }
}
