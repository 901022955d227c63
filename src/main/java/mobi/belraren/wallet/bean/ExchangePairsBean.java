package mobi.belraren.wallet.bean;

/**
 * One exchange's pairs; the pair stream sends DataBean frames too. A row holds a coin pair's
 * fields plus the coin's symbol.
 */
public class ExchangePairsBean {

    /**
     * Subclassing means pair price getters and setFavorite_status are shared with coin pair rows.
     */
    public static class DataBean extends CoinsPairsBean.DataBean {
        private String symbol;

        public String getSymbol() {
            return symbol;
        }
    }
}
