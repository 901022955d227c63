/*
 * Describes one pair on one exchange in the nested DataBean: identity fields, prices, 24h volume
 * and candle prices, all as text. Only the right-hand price, the USD price and the 24h change have
 * setters. A live update can therefore overwrite those three in place, while the exchange, icon,
 * pair, volume and open, high, low and close stay as first loaded.
 */
package mobi.belraren.wallet.bean;

/**
 * One pair on one exchange: price, 24h change, open/high/low/close and volume.
 */
public class CoinPairsDetailsBean {

    public static class DataBean {
        private String exchange;
        private String icon;
        private String pair;
        private String pair_right_price;
        private String price_usd;
        private String price_change_usd_24h;
        private String volume_24h;
        private String open_price;
        private String high_price;
        private String low_price;
        private String close_price;

        public String getExchange() {
            return exchange;
        }

        public String getIcon() {
            return icon;
        }

        public String getPair() {
            return pair;
        }

        public String getPair_right_price() {
            return pair_right_price;
        }

        /**
         * One of the three setters used for in-place price refreshes. Changing the row's identity
         * would need a new row.
         */
        public void setPair_right_price(String pair_right_price) {
            this.pair_right_price = pair_right_price;
        }

        public String getPrice_usd() {
            return price_usd;
        }

        public void setPrice_usd(String price_usd) {
            this.price_usd = price_usd;
        }

        public String getPrice_change_usd_24h() {
            return price_change_usd_24h;
        }

        public void setPrice_change_usd_24h(String price_change_usd_24h) {
            this.price_change_usd_24h = price_change_usd_24h;
        }

        public String getVolume_24h() {
            return volume_24h;
        }

        public String getOpen_price() {
            return open_price;
        }

        public String getHigh_price() {
            return high_price;
        }

        public String getLow_price() {
            return low_price;
        }

        public String getClose_price() {
            return close_price;
        }
    }
}
