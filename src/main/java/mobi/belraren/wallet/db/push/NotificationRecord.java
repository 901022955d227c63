/*
 * Room entity for the Push table, one row per received notification, holding its title, body text,
 * extras, time, an HTML path and a clicked flag. Several accessor pairs share one field.
 * getSubTitle and getContent read content, and setAlert and setContent write it.
 * getExtra/getExtras, setMessageId/setMsgId, isRead/isClicked and getLocalPath/getHtmlPath each
 * share a field too. A value written through one name is read back through the other.
 */
package mobi.belraren.wallet.db.push;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "Push")
public class NotificationRecord {

    /**
     * Room assigns id on insert when it is still 0, so new records leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int     id;
    private int     notificationId;
    private String  msgId;
    /**
     * Text fields default to empty strings while msgId starts null, so a freshly built record has
     * only msgId null.
     */
    private String title = "";//通知标题
    private String content = "";//通知内容
    private String extras = "";//扩展字段
    private long time;
    private String  htmlPath = "";
    private boolean clicked;



    public String getTitle() {
        return title;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public String getSubTitle() {
        return content;
    }

    public void setAlert( String content ) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent( String content ) {
        this.content = content;
    }

    public String getExtra() {
        return extras;
    }

    public void setExtra( String extras ) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras( String extras ) {
        this.extras = extras;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId( int notificationId ) {
        this.notificationId = notificationId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMessageId( String msgId ) {
        this.msgId = msgId;
    }

    public void setMsgId( String msgId ) {
        this.msgId = msgId;
    }

    /**
     * Read state is the clicked flag itself, so marking a record read also marks it clicked.
     */
    public boolean isRead() {
        return clicked;
    }

    public void setRead( boolean clicked ) {
        this.clicked = clicked;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked( boolean clicked ) {
        this.clicked = clicked;
    }

    public int getId() {
        return id;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime( long time ) {
        this.time = time;
    }

    public String getLocalPath() {
        return htmlPath;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath( String htmlPath ) {
        this.htmlPath = htmlPath;
    }

    /**
     * The output is labelled Push, the table name, rather than the class name.
     */
    @Override
    public String toString() {
        return "Push{" +
                "id=" + id +
                ", notificationId=" + notificationId +
                ", msgId='" + msgId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", extras='" + extras + '\'' +
                ", time=" + time +
                ", htmlPath='" + htmlPath + '\'' +
                ", clicked=" + clicked +
                '}';
    }
}
