/*
 * Process-wide holder, reached through get(), for navigation targets and shared state: the wallet
 * and authorization Activity classes, a login flag and a GroupBean. The intent builders open the
 * registered class when one is set. When it is null they fall back to a fixed component in another
 * package, and they mark main-screen intents with a telegram extra.
 */
package org.telegram;

import android.content.Context;
import android.content.Intent;

import org.telegram.wallet.GroupBean;

public class TelegramSDK {

    private static final String TAG = "TelegramSDK";
    /**
     * 钱包Activity
     */
    private Class<?> mainClazz;
    /**
     * 授权Activity
     */
    private Class<?> oauthClass;
    private boolean isLoginWallet = true;
    private TelegramSDK() {

    }

    /**
     * Holder defers creating the single instance until get() first runs, and class initialization
     * guarantees it is built once.
     */
    private static class Holder {
        private final static TelegramSDK INSTANCE = new TelegramSDK();
    }

    public static TelegramSDK get() {
        return Holder.INSTANCE;
    }

    public void setMainActivity(Class<?> mainActivity) {
        mainClazz = mainActivity;
    }

    public Class<?> getOauthClass() {
        return oauthClass;
    }

    public void setOauthClass(Class<?> oauthClass) {
        this.oauthClass = oauthClass;
    }

    public Class getMainActivity() {
        return mainClazz;
    }

    public Intent getSplashIntent(Context context) {
        Intent intent = new Intent(context, mainClazz);
        intent.putExtra("telegram", true);
        intent.setAction(Intent.ACTION_VIEW);

        return intent;
    }

    public boolean isLoginWallet() {
        return isLoginWallet;
    }

    public void setLoginWallet(boolean loginWallet) {
        isLoginWallet = loginWallet;
    }

    public Intent getOauthIntent(Context context) {
        if (oauthClass == null) {
            // With no registered authorization class, targets a fixed component by package and
            // class name, with no extras or action.
            Intent intent = new Intent();
            intent.setClassName("mobi.belraren.wallet", "mobi.belraren.wallet.activity.CommonAccountActivity");
            return intent;
        }
        return new Intent(context, oauthClass);
    }

    public Intent getMainIntent(Context context) {

        if (mainClazz == null) {
            LogUtil.i("----(mainClazz == null) = " + (mainClazz == null));
            Intent intent = new Intent();
            intent.setClassName("mobi.belraren.wallet", "mobi.belraren.wallet.MainActivity");
            // This fallback sets the telegram extra but no ACTION_VIEW, unlike the
            // registered-class branch.
            intent.putExtra("telegram", true);
            return intent;
        } else {
            Intent intent = new Intent(context, mainClazz);
            intent.putExtra("telegram", true);
            intent.setAction(Intent.ACTION_VIEW);
            return intent;
        }
    }

    public Intent getMainIntent(Context context, boolean loginOut) {
        Intent intent = getMainIntent(context);
        // Replaces the telegram extra that getMainIntent set to true, because a second putExtra
        // under the same key overwrites it.
        intent.putExtra("telegram", false);
        intent.putExtra("loginOut", loginOut);
        return intent;
    }

    private GroupBean groupBean;

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }
}
