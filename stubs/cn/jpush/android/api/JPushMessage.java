/*
 * Stand-in for the JPush client's JPushMessage (not served): the result of an alias operation as
 * the client reports it to the app's JPushMessageReceiver.
 */
package cn.jpush.android.api;

/**
 * Unlike JPush's, no getters here.
 */
public class JPushMessage {
    private final String alias;
    private final int sequence;
    private final int errorCode;

    public JPushMessage(String alias, int sequence, int errorCode) {
        this.alias = alias;
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
