/*
 * Stand-in for the JPush client's JPushLocalNotification (not served): a notification the app asks
 * the client to show at a given time (JPushInterface.addLocalNotification).
 */
package cn.jpush.android.data;

public class JPushLocalNotification {
    /**
     * Stored but never read: this stub shows every local notification with the default builder,
     * whatever id is set.
     */
    private long builderId;
    private String content;
    private String title;
    private String extras;
    private long notificationId;
    private long broadcastTime;

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }
}
