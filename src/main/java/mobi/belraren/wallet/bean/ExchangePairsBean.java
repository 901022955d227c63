package mobi.belraren.wallet.bean;

/**
 * One exchange's pairs; the pair stream sends DataBean frames too.
 */
public class ExchangePairsBean {

    public static class DataBean {
        private String exchange;
        private String icon;
        private String pair;
        private String symbol;
        private int favorite_status;
        private String volume_24h;
        private String pair_right_price;
        private String price_usd;
        private String price_change_usd_24h;

        public String getExchange() {
            return exchange;
        }

        public String getIcon() {
            return icon;
        }

        public String getPair() {
            return pair;
        }

        public String getSymbol() {
            return symbol;
        }

        public int getFavorite_status() {
            return favorite_status;
        }

        public void setFavorite_status(int favorite_status) {
            this.favorite_status = favorite_status;
        }

        public String getVolume_24h() {
            return volume_24h;
        }

        public String getPair_right_price() {
            return pair_right_price;
        }

        public String getPrice_usd() {
            return price_usd;
        }

        public String getPrice_change_usd_24h() {
            return price_change_usd_24h;
        }
    }
}
