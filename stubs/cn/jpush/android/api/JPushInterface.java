package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

/**
 * Stand-in for the JPush Android client (not served): the push service's registration id, alias
 * and the broadcast names and extras the app's receivers read. The id is made once per install
 * when the service starts, as the real client gets one when it registers. An alias change is
 * reported to the app's JPushMessageReceiver; local notifications are shown at their time through
 * PushChannel, which also delivers what the push server sends.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (!prefs(context).contains("registration_id")) {
            prefs(context).edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        PushChannel.aliasResult(context, sequence, alias);
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    /**
     * Only stored in this stub; the real client turns on its debug logging.
     */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Does nothing in this stub; the real client stops its crash handling here.
     */
    public static void stopCrashHandler(Context context) {
    }

    /** The builder for notifications without their own (builder id 0). */
    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        PushChannel.setDefaultBuilder(builder);
    }

    /** Shows the notification at its broadcast time (at once when that has passed). */
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        Context app = context.getApplicationContext();
        long delay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).postDelayed(() -> PushChannel.show(app,
                (int) notification.getNotificationId(), String.valueOf(notification.getNotificationId()),
                notification.getTitle(), notification.getContent(), notification.getExtras()), delay);
    }
}
