/*
 * Sets up the application. The base context is wrapped for locale and MultiDex is installed before
 * onCreate runs. onCreate records the app context in every process, but only the process whose
 * name equals the package name goes on. That process installs an RxJava error handler, starts
 * analytics and creates a notification channel on Android 8+. It then registers Telegram SDK
 * activities, sets the default unit, starts wallet initialisation in the background, and starts
 * JPush.
 */
package mobi.belraren.wallet;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.drasalor.dgwallet.WalletManager;

import io.reactivex.plugins.RxJavaPlugins;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.util.LocaleUtils;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.wallet.activity.CommonAccountActivity;

import org.telegram.TelegramSDK;
import org.telegram.messenger.ApplicationLoader;

public class App extends ApplicationLoader {

    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);

        // Other processes of the app also create this Application. Returning here keeps them from
        // repeating the setup. An empty process name never matches, so it also skips setup.
        if (!getPackageName().equals(getCurrentProcessName())) {
            return;
        }

        // Errors that RxJava cannot deliver to a subscriber come here and are only logged.
        RxJavaPlugins.setErrorHandler(App::logRxJavaError);

        Analytics.init();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is low importance, and lights, vibration and badges are turned off
            // below.
            NotificationChannel mChannel = new NotificationChannel("TelegramXs01", "Telegram Xs", NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription("Telegram Xs Notification Channel");
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Initialize Telegram sdk
        TelegramSDK.get().setMainActivity(MainActivity.class);
        TelegramSDK.get().setOauthClass(CommonAccountActivity.class);

        Settings.getInstance().initDefaultUnit();

        // Initialize the wallet manager
        RxSchedulers.fromCallableAsync(WalletManager::init)
                .subscribe(App::onWalletInitSuccess, App::onWalletInitFailure);

        // Initialize the JPush
        JPushInterface.setDebugMode(Settings.getInstance().isShowLog());
        // Debug mode follows the app's log setting and is set before JPush is initialised.
        JPushInterface.init(this);
        JPushInterface.stopCrashHandler(this);
    }

    private static void logRxJavaError(Throwable e) throws Exception {
        Logger.errorWithMessage("RxJavaError", e);
    }

    /**
     * Both wallet callbacks only log the outcome, so the rest of onCreate never waits on wallet
     * setup.
     */
    private static void onWalletInitSuccess(WalletManager t) throws Exception {
        Logger.debug("WalletManager init success");
    }

    private static void onWalletInitFailure(Throwable e) throws Exception {
        Logger.errorWithMessage("WalletManager init failed", e);
    }

    /**
     * Matches this process's pid against the running app processes. Returns an empty string when
     * none matches.
     */
    private String getCurrentProcessName() {
        // 当前进程id
        int currentPid = android.os.Process.myPid();
        // 获取当前activity管理类
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // pid 想等，返回进程名
            if (process.pid == currentPid) {
                return process.processName;
            }
        }
        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base is wrapped by LocaleUtils before being attached, so app resources resolve
        // through it. MultiDex is installed on the unwrapped base.
        super.attachBaseContext(LocaleUtils.wrapContext(base));
        MultiDex.install(base);
    }
}
