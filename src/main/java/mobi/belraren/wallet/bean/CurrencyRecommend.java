package mobi.belraren.wallet.bean;

/**
 * Coins recommended on the search screen.
 */
public class CurrencyRecommend {

    public static class DataBean {
        /**
         * The symbol is the only field kept for a recommended coin.
         */
        private String symbol;

        public String getSymbol() {
            return symbol;
        }
    }
}
