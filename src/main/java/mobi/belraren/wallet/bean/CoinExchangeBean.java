/*
 * Holds one row of a coin's listing across exchanges in the nested DataBean. Each row has the
 * exchange's name and icon, the pair, the price in the pair's right-hand currency, and the USD
 * price and change. Every value is kept as text and is read only through getters.
 */
package mobi.belraren.wallet.bean;

/**
 * A coin's pair on one exchange.
 */
public class CoinExchangeBean {

    public static class DataBean {
        private String exchange_name;
        private String exchange_icon;
        private String pair;
        private String pair_right_price;
        private String price_usd;
        private String price_usd_change;

        public String getExchange_name() {
            return exchange_name;
        }

        public String getExchange_icon() {
            return exchange_icon;
        }

        public String getPair() {
            return pair;
        }

        public String getPair_right_price() {
            return pair_right_price;
        }

        public String getPrice_usd() {
            return price_usd;
        }

        public String getPrice_usd_change() {
            return price_usd_change;
        }
    }
}
