/*
 * Holds one watch-alert record as plain strings: a record id, the followed pair, the exchange and
 * its icon, and a change threshold and a price threshold for each direction. Each field has a
 * getter and a setter, with no checks or conversion.
 */
package mobi.belraren.wallet.bean;

/**
 * Coin Tracker Watch Alert set data
 */
public class AlertSetData {
    //记录id
    private String id;

    // 关注id
    private String pair;

    // 币种转换[ETH-BTC]
    private String exchange;

    //交易所logo
    private String icon;

    // 涨幅提醒值[+10%/ - 10%]
    private String above_change;

    // 涨幅报警
    private String above_price;

    // 跌幅值
    private String below_change;

    // 跌幅报警
    private String below_price;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExchange() {
        return exchange;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public String getPair() {
        return pair;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The above and below thresholds are independent fields. Setting one leaves the others
     * untouched, and nothing here checks that the change and price given for one direction agree.
     */
    public void setAbove_change(String above_change) {
        this.above_change = above_change;
    }

    public String getAbove_change() {
        return above_change;
    }

    public void setAbove_price(String above_price) {
        this.above_price = above_price;
    }

    public String getAbove_price() {
        return above_price;
    }

    public void setBelow_change(String below_change) {
        this.below_change = below_change;
    }

    public String getBelow_change() {
        return below_change;
    }

    public void setBelow_price(String below_price) {
        this.below_price = below_price;
    }

    public String getBelow_price() {
        return below_price;
    }
}
