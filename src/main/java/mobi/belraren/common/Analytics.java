/*
 * Sends analytics calls to several SDKs at once: the Anay agent, Tencent Bugly crash reports,
 * Tencent MTA stats and the Facebook app-events logger. init reads the Tid and Channel manifest
 * meta-data, sets up each SDK and creates the shared event logger, so it must run before any track
 * method. UI events go to all three event backends. Page and resume calls feed MTA timing and
 * record the last screen name in crash reports. Logging verbosity follows the showLog setting in
 * Settings.
 */
package mobi.belraren.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;

import java.util.Locale;
import java.util.Properties;

import mobi.belraren.common.util.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics
{

    /**
     * These defaults stay in place when the package lookup in init fails; otherwise init
     * overwrites both from meta-data.
     */
    private static String tid = "791";
    private static String channel = "gp";
    /**
     * Created only in init; trackUiEvent and trackUiEventWithValue dereference it, so calling them
     * earlier throws NullPointerException.
     */
    private static AppEventsLogger eventLogger;

    public static void init()
    {
        applyLoggingSettings();
        try {
            // 128 is PackageManager.GET_META_DATA; without that flag metaData would not be filled
            // in.
            ApplicationInfo ai = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), 128);
            Bundle metaData = ai.metaData;
            // A missing Tid key yields 0, so tid becomes "0"; a missing Channel key leaves channel
            // null.
            int tidInt = metaData.getInt("Tid");
            tid = String.valueOf(tidInt);
            channel = metaData.getString("Channel");
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is handled here, and the defaults then remain.
            e.printStackTrace();
        }
        // Channel and sub-channel both take the same manifest value; the server URL comes from
        // ServerUrls.
        mobi.anasutil.anay.lite.AnayAgent.init(AppContext.getContext(),
                new mobi.anasutil.anay.lite.AnayConfig.Builder().setServerUrl(ServerUrls.getSttBaseUrl()).setTid(tid).setChannel(channel).setSubChannel(channel).setAppKey("YOUR_APP_KEY").setDebugMode(false).setAppSecret("YOUR_APP_SECRET").build());

        // These user-data keys are attached to later crash reports; lastUI is added separately by
        // the page-tracking methods.
        CrashReport.putUserData(AppContext.getContext(), "lang", Locale.getDefault().getLanguage());
        CrashReport.putUserData(AppContext.getContext(), "country", Locale.getDefault().getCountry());
        CrashReport.putUserData(AppContext.getContext(), "screen", DensityUtil.getScreenSize(AppContext.getContext()));
        // Reads channel after the meta-data step, so crash reports carry the manifest channel
        // rather than the default.
        CrashReport.setAppChannel(AppContext.getContext(), getChannel());

        StatService.registerActivityLifecycleCallbacks(AppContext.getApplication());
        com.tencent.mta.track.e.b(AppContext.getContext());
        AppEventsLogger.activateApp(AppContext.getApplication());
        eventLogger = AppEventsLogger.newLogger(AppContext.getContext());
    }

    public static String getChannel()
    {
        return channel;
    }

    /**
     * Can be called again after showLog changes: each SDK flag takes the current value, and the
     * Facebook APP_EVENTS behaviour is added or removed to match.
     */
    public static void applyLoggingSettings()
    {
        mobi.anasutil.anay.lite.AnayAgent.setLogEnabled(Settings.getInstance().isShowLog());
        com.facebook.FacebookSdk.setIsDebugEnabled(Settings.getInstance().isShowLog());
        if (Settings.getInstance().isShowLog()) {
            com.facebook.FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        } else {
            com.facebook.FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    public static void trackUiEvent(String name)
    {
        // The same name goes to all three backends with no label or value.
        mobi.anasutil.anay.lite.AnayAgent.onEvent("ui", name, null, null, null, null);
        eventLogger.logEvent(name);
        StatService.trackCustomKVEvent(AppContext.getContext(), name, null);
    }

    public static void trackUiEventWithLabel(String name, String label)
    {
        trackUiEventWithValue(name, label, null);
    }

    public static void trackUiEventWithValue(String name, String label, String value)
    {
        // Anay receives label and value as given, null included, while the other two backends only
        // get non-empty ones.
        mobi.anasutil.anay.lite.AnayAgent.onEvent("ui", name, label, value, null, null);
        Properties properties = new Properties();
        Bundle bundle = new Bundle();
        // The isEmpty guard also keeps null out of Properties, a Hashtable that rejects null
        // values. Example: label "buy" with value "" sends only label=buy.
        if (!TextUtils.isEmpty(label)) {
            properties.put("label", label);
            bundle.putString("label", label);
        }
        if (!TextUtils.isEmpty(value)) {
            properties.put("value", value);
            bundle.putString("value", value);
        }
        eventLogger.logEvent(name, bundle);
        StatService.trackCustomKVEvent(AppContext.getContext(), name, properties);
    }

    public static void trackResume(Context context)
    {
        StatService.onResume(context);
        // The activity's simple class name becomes lastUI, so a crash report shows the last
        // resumed screen.
        CrashReport.putUserData(AppContext.getContext(), "lastUI", context.getClass().getSimpleName());
    }

    public static void trackPause(Context context)
    {
        StatService.onPause(context);
    }

    public static void beginFragmentPage(Fragment fragment)
    {
        // A detached fragment has no activity to attribute the page to, so nothing is tracked;
        // endFragmentPage checks the same way so begin and end stay paired.
        if (fragment.getActivity() == null) {
            return;
        }
        StatService.trackBeginPage(fragment.getActivity(), fragment.getClass().getSimpleName());
        CrashReport.putUserData(AppContext.getContext(), "lastUI", fragment.getClass().getSimpleName());
    }

    public static void endFragmentPage(Fragment fragment)
    {
        if (fragment.getActivity() == null) {
            return;
        }
        StatService.trackEndPage(fragment.getActivity(), fragment.getClass().getSimpleName());
    }

    public static void beginPage(Activity act, String pageName)
    {
        // A null activity is skipped silently; pageName should match the one later passed to
        // endPage.
        if (act == null) {
            return;
        }
        StatService.trackBeginPage(act, pageName);
        CrashReport.putUserData(AppContext.getContext(), "lastUI", pageName);
    }

    public static void endPage(Activity act, String pageName)
    {
        if (act == null) {
            return;
        }
        StatService.trackEndPage(act, pageName);
    }

    public static void flushEvents()
    {
        // Only the Anay agent is flushed.
        mobi.anasutil.anay.lite.AnayAgent.flush();
    }

    public static void setUserId(String uid)
    {
        // The same id goes to Bugly and Facebook; MTA is not told.
        CrashReport.setUserId(uid);
        AppEventsLogger.setUserID(uid);
    }

    public static void setUserProperty(String key, String value)
    {
        // A JSON failure only skips the MTA report; the Facebook property update below still runs.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            StatService.reportCustomProperty(AppContext.getContext(), jsonObject);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        AppEventsLogger.updateUserProperties(bundle, null);
    }
}
