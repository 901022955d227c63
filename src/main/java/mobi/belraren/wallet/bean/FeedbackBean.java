package mobi.belraren.wallet.bean;

/**
 * Feedback reply; code 0 is success.
 */
public class FeedbackBean {
    /**
     * Any code other than 0 is a failure.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
