/*
 * Holds one point of a coin's trend chart in the nested DataBean. Each point has the USD and BTC
 * prices, 24h USD volume, available supply and an update time, all as read-only text. The chart
 * has to parse each value.
 */
package mobi.belraren.wallet.bean;

/**
 * Trend chart points; updated_time is epoch seconds.
 */
public class Trend {

    public static class DataBean {
        private String price_usd;
        private String price_btc;
        private String volume_usd_24h;
        private String available_supply;
        private String updated_time;

        public String getPrice_usd() {
            return price_usd;
        }

        public String getPrice_btc() {
            return price_btc;
        }

        public String getVolume_usd_24h() {
            return volume_usd_24h;
        }

        public String getAvailable_supply() {
            return available_supply;
        }

        public String getUpdated_time() {
            return updated_time;
        }
    }
}
