/*
 * Holds one coin search hit in the nested DataBean: its symbol, its icon and an integer favourite
 * status. The status alone has a setter, so the hit can be marked or unmarked in the result list
 * without searching again.
 */
package mobi.belraren.wallet.bean;

/**
 * Coin search results.
 */
public class SearchResult {

    public static class DataBean {
        private String symbol;
        private String icon;
        private int favorite_status;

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
    }
}
