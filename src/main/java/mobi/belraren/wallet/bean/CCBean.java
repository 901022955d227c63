/*
 * Carries one symbol-to-symbol quote with its price, 24-hour change, open, low and high as public
 * fields.
 */
package mobi.belraren.wallet.bean;

public class CCBean {
    public String symbol;
    public String toSymbol;
    public double price;
    public double change24hPercent;
    public double pair_right_price;
    public double open;
    public double low;
    public double high;

    /**
     * Returns a field-by-field copy, and every field is a String or a double, so changing the copy
     * never alters this bean.
     */
    public CCBean copy() {
        CCBean copy = new CCBean();
        copy.symbol = symbol;
        copy.toSymbol = toSymbol;
        copy.price = this.price;
        copy.change24hPercent = change24hPercent;
        copy.pair_right_price = pair_right_price;
        copy.open = open;
        copy.low = low;
        copy.high = high;
        return copy;
    }
}
