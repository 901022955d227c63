/*
 * Holds a K-line reply in the nested DataBean: the interval text and a list of candles. Each
 * ListBean candle has open, close, high and low prices, volume and a dateline, all as read-only
 * text. A chart has to parse these values itself. BalanceFormatter.parse, for example, returns
 * null for text that is not a number.
 */
package mobi.belraren.wallet.bean;

import java.util.List;

/**
 * K-line reply: the intervals the exchange offers ("1m,5m,...") and candles, oldest first.
 */
public class KLineBean {

    public static class DataBean {
        private String interval;
        private List<ListBean> list;

        public String getInterval() {
            return interval;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One candle, kept in the list order given by the reply.
         */
        public static class ListBean {
            private String open_price;
            private String close_price;
            private String high_price;
            private String low_price;
            private String volume;
            private String dateline;

            public String getOpen_price() {
                return open_price;
            }

            public String getClose_price() {
                return close_price;
            }

            public String getHigh_price() {
                return high_price;
            }

            public String getLow_price() {
                return low_price;
            }

            public String getVolume() {
                return volume;
            }

            public String getDateline() {
                return dateline;
            }
        }
    }
}
