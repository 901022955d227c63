/*
 * Stand-in for Tencent MTA's StatService (the SDK isn't served): a plain stand-in that logs the
 * calls the app makes and keeps nothing, so the app runs without the MTA service.
 */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Properties;

import org.json.JSONObject;

public class StatService {
    private static final String TAG = "MtaStandIn";

    public static void registerActivityLifecycleCallbacks(Application application) {
        Log.d(TAG, "registerActivityLifecycleCallbacks");
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.d(TAG, "event " + event + " " + properties);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void trackBeginPage(Context context, String page) {
        Log.d(TAG, "begin " + page);
    }

    public static void trackEndPage(Context context, String page) {
        Log.d(TAG, "end " + page);
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        Log.d(TAG, "property " + properties);
    }
}
