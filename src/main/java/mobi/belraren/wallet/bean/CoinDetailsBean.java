/*
 * Models a reply envelope holding an integer code, a message and one DataBean of coin figures.
 * Every figure is kept as the raw String it was given, so callers must parse numbers themselves
 * and handle null or non-numeric text. Prices, volumes, market caps and percent changes come in
 * USD, BTC and ETH variants. Each accessor only reads or assigns its field, with no conversion or
 * validation.
 */
package mobi.belraren.wallet.bean;

import java.io.Serializable;

/**
 * Only the nested DataBean implements Serializable; the envelope does not, so only the data part
 * can be passed where a Serializable is required.
 */
public class CoinDetailsBean {

    /**
     * Nothing in this class interprets the status code; callers decide which values mean success.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData assigns it, so callers should check it before reading any figure.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, it can be created and serialized without an outer instance. It declares no
     * serialVersionUID, so the JVM computes one from the class shape; changing its fields changes
     * that id, and copies serialized before the change then fail to deserialize.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String symbol;
        private String market_cap_usd;
        private String total_supply;
        private String available_supply;
        private String percent_change_1h;
        private String percent_change_24h;
        private String open_price_usd;
        private String close_price_usd;
        private String high_price_usd;
        private String low_price_usd;
        private String price_usd;
        private String volume_usd_24h;
        /**
         * The BTC group runs from price_btc to percent_change_24h_btc, and the ETH group from
         * percent_change_24h_eth to percent_change_1h_eth. Neither group has the open, close,
         * high, low or supply figures that the USD side has.
         */
        private String price_btc;
        private String volume_24h_btc;    //前24小时币换成BTC的交易量

        private String market_cap_btc;
        private String percent_change_1h_btc;
        private String percent_change_24h_btc;
        private String percent_change_24h_eth;
        private String price_eth;
        private String volume_24h_eth;
        private String market_cap_eth;
        private String percent_change_1h_eth;
        /**
         * The 52-week and all-time extremes are single values with no BTC or ETH variant, unlike
         * the price groups above.
         */
        private String price_height_52weeks;    //价格最高值
        private String price_low_52weeks;    //价格最低值
        private String price_height_all;    //价格最高值(历史)
        private String price_low_all;    //价格最低值(历史)
        /**
         * favorite_status and chat are free text; any flag meaning in them is left to the caller.
         */
        private String favorite_status;
        private String chat;

        /**
         * The accessors are not in the same order as the field declarations, so search by name
         * rather than by position when adding a field.
         */
        public String getPercent_change_24h() {
            return percent_change_24h;
        }

        public void setPercent_change_24h(String percent_change_24h) {
            this.percent_change_24h = percent_change_24h;
        }

        /**
         * Each currency's percent change is stored separately; setting the USD figure does not
         * recompute the BTC or ETH one.
         */
        public String getPercent_change_24h_btc() {
            return percent_change_24h_btc;
        }

        public void setPercent_change_24h_btc(String percent_change_24h_btc) {
            this.percent_change_24h_btc = percent_change_24h_btc;
        }

        public String getPercent_change_24h_eth() {
            return percent_change_24h_eth;
        }

        public void setPercent_change_24h_eth(String percent_change_24h_eth) {
            this.percent_change_24h_eth = percent_change_24h_eth;
        }
        public String getPrice_btc() {
            return price_btc;
        }

        public void setPrice_btc(String price_btc) {
            this.price_btc = price_btc;
        }

        public String getVolume_24h_btc() {
            return volume_24h_btc;
        }

        public void setVolume_24h_btc(String volume_24h_btc) {
            this.volume_24h_btc = volume_24h_btc;
        }

        public String getMarket_cap_btc() {
            return market_cap_btc;
        }

        public void setMarket_cap_btc(String market_cap_btc) {
            this.market_cap_btc = market_cap_btc;
        }

        public String getPercent_change_1h_btc() {
            return percent_change_1h_btc;
        }

        public void setPercent_change_1h_btc(String percent_change_1h_btc) {
            this.percent_change_1h_btc = percent_change_1h_btc;
        }

        public String getPrice_eth() {
            return price_eth;
        }

        public void setPrice_eth(String price_eth) {
            this.price_eth = price_eth;
        }

        public String getVolume_24h_eth() {
            return volume_24h_eth;
        }

        public void setVolume_24h_eth(String volume_24h_eth) {
            this.volume_24h_eth = volume_24h_eth;
        }

        public String getMarket_cap_eth() {
            return market_cap_eth;
        }

        public void setMarket_cap_eth(String market_cap_eth) {
            this.market_cap_eth = market_cap_eth;
        }

        public String getPercent_change_1h_eth() {
            return percent_change_1h_eth;
        }

        public void setPercent_change_1h_eth(String percent_change_1h_eth) {
            this.percent_change_1h_eth = percent_change_1h_eth;
        }

        public String getPrice_height_52weeks() {
            return price_height_52weeks;
        }

        public void setPrice_height_52weeks(String price_height_52weeks) {
            this.price_height_52weeks = price_height_52weeks;
        }

        public String getPrice_low_52weeks() {
            return price_low_52weeks;
        }

        public void setPrice_low_52weeks(String price_low_52weeks) {
            this.price_low_52weeks = price_low_52weeks;
        }

        public String getPrice_height_all() {
            return price_height_all;
        }

        public void setPrice_height_all(String price_height_all) {
            this.price_height_all = price_height_all;
        }

        public String getPrice_low_all() {
            return price_low_all;
        }

        public void setPrice_low_all(String price_low_all) {
            this.price_low_all = price_low_all;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getMarket_cap_usd() {
            return market_cap_usd;
        }

        public void setMarket_cap_usd(String market_cap_usd) {
            this.market_cap_usd = market_cap_usd;
        }


        public String getVolume_usd_24h() {
            return volume_usd_24h;
        }

        public void setVolume_usd_24h(String volume_usd_24h) {
            this.volume_usd_24h = volume_usd_24h;
        }


        /**
         * Returned exactly as stored, so null here means it was never set or was set to null.
         */
        public String getPrice_usd() {
            return price_usd;
        }

        public void setPrice_usd(String price_usd) {
            this.price_usd = price_usd;
        }

        /**
         * Supplies are strings too, so total and available supply must be parsed before comparing
         * them; nothing here checks that available is at most total.
         */
        public String getTotal_supply() {
            return total_supply;
        }

        public void setTotal_supply(String total_supply) {
            this.total_supply = total_supply;
        }

        public String getAvailable_supply() {
            return available_supply;
        }

        public void setAvailable_supply(String available_supply) {
            this.available_supply = available_supply;
        }

        public String getPercent_change_1h() {
            return percent_change_1h;
        }

        public void setPercent_change_1h(String percent_change_1h) {
            this.percent_change_1h = percent_change_1h;
        }

        public String getOpen_price_usd() {
            return open_price_usd;
        }

        public void setOpen_price_usd(String open_price_usd) {
            this.open_price_usd = open_price_usd;
        }

        public String getClose_price_usd() {
            return close_price_usd;
        }

        public void setClose_price_usd(String close_price_usd) {
            this.close_price_usd = close_price_usd;
        }

        public String getHigh_price_usd() {
            return high_price_usd;
        }

        public void setHigh_price_usd(String high_price_usd) {
            this.high_price_usd = high_price_usd;
        }

        public String getLow_price_usd() {
            return low_price_usd;
        }

        public void setLow_price_usd(String low_price_usd) {
            this.low_price_usd = low_price_usd;
        }

        public String getFavorite_status() {
            return favorite_status;
        }

        public void setFavorite_status(String favorite_status) {
            this.favorite_status = favorite_status;
        }

        public String getChat() {
            return chat;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }


    }
}
