package mobi.belraren.wallet.bean;

import java.util.List;

/**
 * Rates of the asked currency against USD.
 */
public class Rate {
    /**
     * Each rate string is USD per unit, the form BalanceFormatter.toUnit divides by.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String rate;

        public String getRate() {
            return rate;
        }
    }
}
