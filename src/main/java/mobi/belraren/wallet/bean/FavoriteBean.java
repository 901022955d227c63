/*
 * Holds favourite rows in the nested DataBean. A coin favourite has only a symbol, while a pair
 * favourite also carries an exchange and a pair. Prices and the RTData flag can be updated in
 * place, but symbol, exchange and pair have no setters. The identity that equals and hashCode rely
 * on therefore cannot change through this class, so a list can find a row again after its prices
 * change.
 */
package mobi.belraren.wallet.bean;

import java.util.Objects;

/**
 * Favourites: coins (no exchange or pair) and exchange pairs.
 */
public class FavoriteBean {

    public static class DataBean {
        private String symbol;
        private String exchange;
        private String pair;
        private String icon;
        private String price_usd;
        private String percent_change_24h;
        private String pair_right_price;
        /**
         * Read and written through isRTData and setRTData only. It is not part of equals or
         * hashCode, so flipping it never changes which row a lookup finds.
         */
        private boolean RTData;

        public String getSymbol() {
            return symbol;
        }

        public String getExchange() {
            return exchange;
        }

        public String getPair() {
            return pair;
        }

        public String getIcon() {
            return icon;
        }

        public String getPrice_usd() {
            return price_usd;
        }

        public void setPrice_usd(String price_usd) {
            this.price_usd = price_usd;
        }

        public String getPercent_change_24h() {
            return percent_change_24h;
        }

        public void setPercent_change_24h(String percent_change_24h) {
            this.percent_change_24h = percent_change_24h;
        }

        public String getPair_right_price() {
            return pair_right_price;
        }

        public void setPair_right_price(String pair_right_price) {
            this.pair_right_price = pair_right_price;
        }

        public boolean isRTData() {
            return RTData;
        }

        public void setRTData(boolean RTData) {
            this.RTData = RTData;
        }

        /**
         * A row is the same favourite when symbol, exchange and pair match, so a reloaded row is
         * found again by indexOf while its prices change.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DataBean)) return false;
            DataBean other = (DataBean) o;
            // Objects.equals treats two nulls as equal. Two coin favourites with symbol "BTC" and
            // null exchange and pair therefore match. A pair favourite with symbol "BTC" on some
            // exchange does not match either of them, because its exchange differs from null.
            return Objects.equals(symbol, other.symbol) && Objects.equals(exchange, other.exchange)
                    && Objects.equals(pair, other.pair);
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, so equal rows hash alike in sets and
            // maps. Any change to one method must be made in the other.
            return Objects.hash(symbol, exchange, pair);
        }
    }
}
