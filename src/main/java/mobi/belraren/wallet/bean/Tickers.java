/*
 * Holds one coin row of the market list in the nested DataBean, with cap and volume in USD. It
 * carries the price and 24h change in USD, BTC and ETH, so a screen can show the row in any of the
 * three units without a second request. favorite_status is the only field that can be written
 * after loading.
 */
package mobi.belraren.wallet.bean;

/**
 * Market list row: one coin's prices, cap, volume and 24h change in USD, BTC and ETH.
 */
public class Tickers {

    public static class DataBean {
        private String symbol;
        private String icon;
        /**
         * Held as an int and changed through setFavorite_status when the user marks or unmarks the
         * coin in the list.
         */
        private int favorite_status;
        private String market_cap_usd;
        private String volume_usd_24h;
        private String price_usd;
        private String price_btc;
        private String price_eth;
        private String percent_change_24h;
        /**
         * These two fields go with price_btc and price_eth, the same way percent_change_24h goes
         * with price_usd.
         */
        private String percent_change_24h_btc;
        private String percent_change_24h_eth;

        public String getSymbol() {
            return symbol;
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

        public String getMarket_cap_usd() {
            return market_cap_usd;
        }

        public String getVolume_usd_24h() {
            return volume_usd_24h;
        }

        public String getPrice_usd() {
            return price_usd;
        }

        public String getPrice_btc() {
            return price_btc;
        }

        public String getPrice_eth() {
            return price_eth;
        }

        public String getPercent_change_24h() {
            return percent_change_24h;
        }

        public String getPercent_change_24h_btc() {
            return percent_change_24h_btc;
        }

        public String getPercent_change_24h_eth() {
            return percent_change_24h_eth;
        }
    }
}
