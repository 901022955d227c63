/*
 * Keeps app preferences in the default SharedPreferences behind a lazily created singleton. Most
 * settings are a getter and setter over one key, with the default supplied by the getter; most
 * writes use asynchronous apply, a few use synchronous commit. Tag lists are stored as JSON
 * strings, wallet addresses as a string set, and chart intervals per symbol in a separate
 * klineInterval preferences file. Some getters derive values, such as unit symbols and the red-up
 * colour choice, and initDefaultUnit picks a currency from the locale when none is set.
 */
package mobi.belraren.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import mobi.belraren.common.util.GsonUtils;

/**
 * Silences lint about the commit calls used by several setters below.
 */
@SuppressLint("ApplySharedPref")
public class Settings
{
    /**
     * Resolved when the singleton is built, so AppContext must already hold a context at the first
     * getInstance call.
     */
    private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());

    private Settings()
    {
    }

    public static Settings getInstance()
    {
        // The holder class is initialised only on first call, and JVM class initialisation makes
        // that creation thread-safe without locking.
        return SingletonHolder.INSTANCE;
    }

    public void setActiveAddress(String address)
    {
        prefs.edit().putString("activeAddress", address).apply();
    }

    public String getActiveAddress()
    {
        return prefs.getString("activeAddress", null);
    }

    public void setFirstStart(boolean isFirst)
    {
        // commit writes synchronously, so the flag is persisted when this returns.
        prefs.edit().putBoolean("firstStart", isFirst).commit();
    }

    public boolean isFirstStart()
    {
        // Defaults to true, so a fresh install reports a first start until setFirstStart(false) is
        // called.
        return prefs.getBoolean("firstStart", true);
    }

    public void setInBtc(boolean inBtc)
    {
        prefs.edit().putBoolean("inBtc", inBtc).apply();
    }

    public boolean isInBtc()
    {
        return prefs.getBoolean("inBtc", true);
    }

    public void setInUsd(boolean inUsd)
    {
        prefs.edit().putBoolean("inUsd", inUsd).apply();
    }

    public boolean isInUsd()
    {
        return prefs.getBoolean("inUsd", true);
    }

    public int getSortOrder(String key)
    {
        // Any key other than "price", null included, returns the change sort order.
        if (TextUtils.equals(key, "price")) {
            return getPriceSort();
        } else {
            return getChangeSort();
        }
    }

    public void setPriceSort(int order)
    {
        prefs.edit().putInt("price_sort", order).apply();
    }

    public int getPriceSort()
    {
        return prefs.getInt("price_sort", 0);
    }

    public void setChangeSort(int order)
    {
        prefs.edit().putInt("change_sort", order).apply();
    }

    public int getChangeSort()
    {
        return prefs.getInt("change_sort", 0);
    }

    public String getCurrentUnit()
    {
        return prefs.getString("current_unit", "");
    }

    public void setCurrentUnit(String unit)
    {
        prefs.edit().putString("current_unit", unit).apply();
    }

    public String getMarketsUnit()
    {
        return prefs.getString("markets_unit", "");
    }

    public void setMarketsUnit(String unit)
    {
        prefs.edit().putString("markets_unit", unit).apply();
    }

    public String getMarketsRate()
    {
        // With no markets rate stored, falls back to the current currency rate, which itself
        // defaults to "1".
        return prefs.getString("markets_rate", getCurrencyRate());
    }

    public void setMarketsRate(String rate)
    {
        prefs.edit().putString("markets_rate", rate).apply();
    }

    public void setCurrencyRate(String rate)
    {
        prefs.edit().putString("currency_rate", rate).apply();
    }

    public String getCurrencyRate()
    {
        return prefs.getString("currency_rate", "1");
    }

    public void initDefaultUnit()
    {
        // Runs only while no current unit is stored, so an existing choice is kept.
        if (!TextUtils.isEmpty(getCurrentUnit())) {
            return;
        }
        String defaultUnit = "USD";
        Locale locale = Locale.getDefault();
        String sLanguage = locale.getLanguage();
        switch (sLanguage) {
            case "en":
                // English picks EUR for any non-US country: en_GB gives EUR, while en_US or plain
                // en keeps USD.
                if (!TextUtils.isEmpty(locale.getCountry()) && !locale.getCountry().equals("US")) {
                    defaultUnit = "EUR";
                }
                break;
            // Chinese maps to CNY whatever the country; languages not listed keep USD, e.g. de_DE
            // gives USD.
            case "zh":
                defaultUnit = "CNY";
                break;
            case "ko":
                defaultUnit = "KRW";
                break;
            case "ja":
                defaultUnit = "JPY";
                break;
            case "ru":
                defaultUnit = "RUB";
                break;
        }
        // Sets both the current and markets units, overwriting any markets unit already stored.
        setCurrentUnit(defaultUnit);
        setMarketsUnit(defaultUnit);
    }

    public String getMarketsUnitSymbol()
    {
        // An empty or unknown unit falls back to the dollar sign, same as USD.
        switch (getMarketsUnit()) {
            case "USD":
                return "$";
            case "CNY":
                return "￥";
            case "KRW":
                return "₩";
            case "JPY":
                return "JP¥";
            case "EUR":
                return "€";
            case "RUB":
                return "₽";
            case "BTC":
                return "Ƀ";
            case "ETH":
                return "Ξ";
            default:
                return "$";
        }
    }

    public String getCurrentUnitSymbol()
    {
        // Same mapping as getMarketsUnitSymbol but read from the current unit; changes to one
        // table must be repeated in the other.
        switch (getCurrentUnit()) {
            case "USD":
                return "$";
            case "CNY":
                return "￥";
            case "KRW":
                return "₩";
            case "JPY":
                return "JP¥";
            case "EUR":
                return "€";
            case "RUB":
                return "₽";
            case "BTC":
                return "Ƀ";
            case "ETH":
                return "Ξ";
            default:
                return "$";
        }
    }

    public String getOrCreateUuid()
    {
        String uuid = prefs.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID without hyphens is 32 hex characters; saving it makes later calls
            // return the same value.
            uuid = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk asynchronously, but the in-memory prefs already hold the value,
            // so an immediate second call sees it.
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public String getUserAccountId()
    {
        return prefs.getString("user_account_id", "");
    }

    public void setUserAccountId(String id)
    {
        prefs.edit().putString("user_account_id", id).apply();
    }

    public String getUserToken()
    {
        return prefs.getString("user_token", "");
    }

    public void setUserToken(String token)
    {
        prefs.edit().putString("user_token", token).apply();
    }

    public boolean isUseTestNet()
    {
        return prefs.getBoolean("useTestNet", false);
    }

    public void setUseTestNet(boolean useTestNet)
    {
        // Switching networks also marks the next start as a first start, and both writes are
        // committed synchronously.
        prefs.edit().putBoolean("useTestNet", useTestNet).commit();
        setFirstStart(true);
    }

    public boolean isShowLog()
    {
        return prefs.getBoolean("showLog", false);
    }

    public void setShowLog(boolean showLog)
    {
        prefs.edit().putBoolean("showLog", showLog).commit();
    }

    public boolean isShowAsset()
    {
        return prefs.getBoolean("showAsset", false);
    }

    public void setShowAsset(boolean showAsset)
    {
        prefs.edit().putBoolean("showAsset", showAsset).commit();
    }

    public boolean isShowGains()
    {
        return prefs.getBoolean("show_gains", false);
    }

    public void setShowGains(boolean showGains)
    {
        prefs.edit().putBoolean("show_gains", showGains).apply();
    }

    public boolean isGreenUpScheme()
    {
        // Stored under the generic key checked; renaming it would lose values already saved.
        return prefs.getBoolean("checked", false);
    }

    public void setGreenUpScheme(boolean greenUp)
    {
        prefs.edit().putBoolean("checked", greenUp).apply();
    }

    /** Rises are red only when the gains colouring is on and the default scheme (checked) is not chosen. */
    public boolean isRedUp()
    {
        return isShowGains() && !isGreenUpScheme();
    }

    public void setLastTransfer(String txId)
    {
        // Only one transfer is remembered; its id and the current wall-clock time are written
        // together.
        prefs.edit().putString("lastTransfer", txId).putLong("lastTransferTime", System.currentTimeMillis()).apply();
    }

    public long getLastTransferTime(String txId)
    {
        // Returns 0 for an empty id or any id other than the last saved one, e.g. after
        // setLastTransfer("b"), asking for "a" gives 0.
        if (TextUtils.isEmpty(txId)) return 0;

        if (prefs.getString("lastTransfer", "").equals(txId)) {
            return prefs.getLong("lastTransferTime", 0);
        }

        return 0;
    }

    public void setAgreePolicy(boolean agree)
    {
        prefs.edit().putBoolean("agreePolicy", agree).apply();
    }

    public boolean isAgreePolicy()
    {
        return prefs.getBoolean("agreePolicy", false);
    }

    public boolean isNoticeTagClear()
    {
        return prefs.getBoolean("noticeTagClear", false);
    }

    public void setNoticeTagClear(boolean isShowTag)
    {
        prefs.edit().putBoolean("noticeTagClear", isShowTag).apply();
    }

    public boolean isCancelOfficeBitpubTop()
    {
        return prefs.getBoolean("cancel_office_bitpub_top", false);
    }

    public void setCancelOfficeBitpubTop(boolean cancelled)
    {
        prefs.edit().putBoolean("cancel_office_bitpub_top", cancelled).apply();
    }

    public boolean isNeedReportBalance()
    {
        // Defaults to true, so balance reporting is needed until explicitly turned off.
        boolean saved = prefs.getBoolean("need_report_balance", true);
        return saved;
    }

    public void setNeedReportBalance(boolean needReport)
    {
        prefs.edit().putBoolean("need_report_balance", needReport).apply();
    }

    public boolean isGuideShown()
    {
        return prefs.getBoolean("isGuideShown", false);
    }

    public void setGuideShown(boolean isGuideShown)
    {
        prefs.edit().putBoolean("isGuideShown", isGuideShown).apply();
    }

    public int getAlertType()
    {
        return prefs.getInt("alert_type", 0);
    }

    public void setAlertType(int type)
    {
        prefs.edit().putInt("alert_type", type).apply();
    }

    public List<String> getMyExchangeTags()
    {
        // The key spellings, echanges included, must stay as they are to keep reading stored data.
        return loadTags("my_tags_echanges");
    }

    public List<String> getOtherExchangeTags()
    {
        return loadTags("other_tags_echanges");
    }

    public List<String> getMyCoinTags()
    {
        return loadTags("my_tags_coins");
    }

    public List<String> getOtherCoinTags()
    {
        return loadTags("other_tags_coins");
    }

    public void setMyCoinTags(List<String> selectedTags)
    {
        saveTags(selectedTags, "my_tags_coins");
    }

    public void setOtherCoinTags(List<String> selectedTags)
    {
        saveTags(selectedTags, "other_tags_coins");
    }

    public void setMyExchangeTags(List<String> selectedTags)
    {
        saveTags(selectedTags, "my_tags_echanges");
    }

    public void setOtherExchangeTags(List<String> selectedTags)
    {
        saveTags(selectedTags, "other_tags_echanges");
    }

    private void saveTags(List<String> selectedTags, String key)
    {
        // Stored as a JSON array string that loadTags parses back under the same key.
        String str = GsonUtils.toJson(selectedTags);
        prefs.edit().putString(key, str).apply();
    }

    // Falls back to an empty list when nothing is stored or the stored JSON cannot be parsed
    private List<String> loadTags(String key)
    {
        String str = prefs.getString(key, "");
        List<String> list = new ArrayList<>();
        try {
            list = GsonUtils.fromJsonArray(str, String.class);
            if (null == list) {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            if (null == list) {
                list = new ArrayList<>();
            }
        }
        return list;
    }

    public void setKlineInterval(String symbol, String interval)
    {
        // Intervals live in a separate klineInterval file keyed by symbol, not in the default
        // prefs.
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("klineInterval", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString(symbol, interval).apply();
    }

    /**
     * Keeps every wallet address the user added, as a set.
     */
    public void addWalletAddress(String address)
    {
        // The set returned by getStringSet must not be modified in place, so a copy is edited and
        // written back; adding a duplicate leaves the set unchanged.
        Set<String> addresses = new HashSet<>(prefs.getStringSet("wallet_addresses", new HashSet<String>()));
        addresses.add(address);
        prefs.edit().putStringSet("wallet_addresses", addresses).apply();
    }

    public String getKlineInterval(String symbol)
    {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("klineInterval", Context.MODE_PRIVATE);
        // A symbol with no saved interval gets "1h".
        return sharedPreferences.getString(symbol, "1h");
    }

    private static class SingletonHolder
    {
        private static final Settings INSTANCE = new Settings();
    }
}
