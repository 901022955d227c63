/*
 * Tells whether a service with one fixed class name is among the running services that the
 * ActivityManager reports.
 */
package mobi.belraren.wallet.format;

import android.app.ActivityManager;
import android.content.Context;

import mobi.belraren.common.AppContext;

public class ServiceUtils {

    /**
     * This is compared with the component's class name, so it must be fully qualified.
     */
    private static final String UPGRADE_SERVICE = "mobi.belraren.wallet.service.AppUpgradeService";

    /** Whether the app-upgrade download service is running now. */
    public static boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE places no limit on how many running services are returned.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (UPGRADE_SERVICE.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
