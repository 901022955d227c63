package mobi.belraren.wallet.bean;

/**
 * A price alert message sent to this push id; create_time is epoch seconds.
 */
public class AlertHistoryData {
    private String id;
    private String message;
    /**
     * Epoch seconds as text; parse it and multiply by 1000 for a millisecond Date.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreate_time() {
        return create_time;
    }
}
