/*
 * Stand-in for the JPush connection and the client's notification display (not served): what the
 * push server sends to this install reaches the app here as the client's broadcasts. A test or a
 * run pushes with customMessage / notification, addressed to this install's registration id or
 * alias (null: to every install). Notifications are shown with the default builder
 * (JPushInterface.setDefaultPushNotificationBuilder) and announced by NOTIFICATION_RECEIVED;
 * tapping one (its content intent; open(id) does the same) sends NOTIFICATION_OPENED.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class PushChannel {
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    private static final String CHANNEL = "jpush_notifications";

    private static BasicPushNotificationBuilder defaultBuilder;
    private static final Map<Integer, PendingIntent> shown = new HashMap<>();
    private static int lastId = 1000;

    private PushChannel() {
    }

    /** A custom message (MESSAGE_RECEIVED); false when it isn't addressed to this install. */
    public static boolean customMessage(Context context, String to, String msgId, String message, String extra) {
        if (!addressed(context, to)) {
            return false;
        }
        Bundle b = new Bundle();
        b.putString(JPushInterface.EXTRA_MSG_ID, msgId);
        b.putString(JPushInterface.EXTRA_MESSAGE, message);
        b.putString(JPushInterface.EXTRA_EXTRA, extra);
        broadcast(context, JPushInterface.ACTION_MESSAGE_RECEIVED, b);
        return true;
    }

    /** A notification; returns the id it is shown under, or -1 when it isn't for this install. */
    public static int notification(Context context, String to, String msgId, String title, String alert, String extra) {
        if (!addressed(context, to)) {
            return -1;
        }
        int id = ++lastId;
        show(context, id, msgId, title, alert, extra);
        return id;
    }

    /** The user taps the shown notification. */
    public static void open(int notificationId) throws PendingIntent.CanceledException {
        PendingIntent tap = shown.get(notificationId);
        if (tap == null) {
            throw new IllegalArgumentException("no notification " + notificationId);
        }
        tap.send();
    }

    static void setDefaultBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /** Shows it with the default builder (the app's, else the client's own). */
    static void show(Context context, int id, String msgId, String title, String alert, String extra) {
        BasicPushNotificationBuilder builder = defaultBuilder != null ? defaultBuilder : new BasicPushNotificationBuilder(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle b = new Bundle();
        b.putString(JPushInterface.EXTRA_MSG_ID, msgId);
        b.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        b.putString(JPushInterface.EXTRA_ALERT, alert);
        b.putString(JPushInterface.EXTRA_EXTRA, extra);
        b.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        PendingIntent tap = PendingIntent.getBroadcast(context, id,
                intent(context, JPushInterface.ACTION_NOTIFICATION_OPENED, b),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            nb = new Notification.Builder(context, CHANNEL);
        } else {
            nb = new Notification.Builder(context);
        }
        Notification n = nb.setSmallIcon(builder.statusBarDrawable != 0 ? builder.statusBarDrawable : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setDefaults(builder.notificationDefaults)
                .setContentIntent(tap)
                .build();
        n.flags |= builder.notificationFlags;
        manager.notify(id, n);
        shown.put(id, tap);
        broadcast(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, b);
    }

    static void aliasResult(Context context, int sequence, String alias) {
        Bundle b = new Bundle();
        b.putString(EXTRA_OPERATION, "alias");
        b.putString(EXTRA_ALIAS, alias);
        b.putInt(EXTRA_SEQUENCE, sequence);
        // Always success here; the real client also reports failure codes.
        b.putInt(EXTRA_ERROR_CODE, 0);
        broadcast(context, JPushInterface.ACTION_RECEIVE_MESSAGE, b);
    }

    private static boolean addressed(Context context, String to) {
        return to == null || to.equals(JPushInterface.getRegistrationID(context))
                || to.equals(JPushInterface.getAlias(context));
    }

    private static Intent intent(Context context, String action, Bundle extras) {
        Intent i = new Intent(action);
        i.addCategory(context.getPackageName());
        i.setPackage(context.getPackageName());
        i.putExtras(extras);
        return i;
    }

    private static void broadcast(Context context, String action, Bundle extras) {
        context.sendBroadcast(intent(context, action, extras));
    }
}
