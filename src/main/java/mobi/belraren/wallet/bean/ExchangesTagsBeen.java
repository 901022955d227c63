package mobi.belraren.wallet.bean;

import java.util.List;

/**
 * Exchange tags offered by the server.
 */
public class ExchangesTagsBeen {
    /**
     * Tag names only, in the order the reply lists them.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
