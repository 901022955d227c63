/*
 * Holds one row of an exchange's currency listing in the nested DataBean. Each row has the pair,
 * the currency's name and icon, its USD price, its 24h USD volume and its share of the exchange's
 * volume. Every value is read-only text.
 */
package mobi.belraren.wallet.bean;

/**
 * Currencies listed on one exchange.
 */
public class ExchangeCurrencys {

    public static class DataBean {
        private String pair;
        private String currency_name;
        private String icon;
        private String price_usd;
        private String volume_usd_24h;
        private String volume_percent_of_exchange;

        public String getPair() {
            return pair;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPrice_usd() {
            return price_usd;
        }

        public String getVolume_usd_24h() {
            return volume_usd_24h;
        }

        public String getVolume_percent_of_exchange() {
            return volume_percent_of_exchange;
        }
    }
}
