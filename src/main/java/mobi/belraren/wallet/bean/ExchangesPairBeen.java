/*
 * Wraps a pair search reply: an integer code and the matching pairs grouped by exchange. Each
 * ExchangesPairItem has a pair, an icon and a favourite status; the status alone can be changed
 * after loading, so a hit can be marked without searching again.
 */
package mobi.belraren.wallet.bean;

import java.util.List;
import java.util.Map;

/**
 * Pair search results grouped by exchange name.
 */
public class ExchangesPairBeen {
    private int code;
    /**
     * Each key is an exchange name, and its list holds that exchange's matching pairs. Iteration
     * order depends on the Map the reply is read into.
     */
    private Map<String, List<ExchangesPairItem>> data;

    public int getCode() {
        return code;
    }

    public Map<String, List<ExchangesPairItem>> getData() {
        return data;
    }

    public static class ExchangesPairItem {
        private String pair;
        private String icon;
        private int favorite_status;

        public String getPair() {
            return pair;
        }

        public String getIcon() {
            return icon;
        }

        public int getFavorite_status() {
            return favorite_status;
        }

        public void setFavorite_status(int favorite_status) {
            this.favorite_status = favorite_status;
        }
    }
}
