/*
 * Logs the results of JPush tag, tag-check, alias and mobile-number operations to the debug log.
 * It keeps no state and sends nothing back to the push service.
 */
package mobi.belraren.wallet.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import mobi.belraren.common.Logger;

/**
 * Each override passes its callback name and the result message to Logger.debug. A result triggers
 * no further action, failed ones included.
 */
public class JPushMessageReceiver extends cn.jpush.android.service.JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug("JPushMessageReceiver", "onTagOperatorResult", jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug("JPushMessageReceiver", "onCheckTagOperatorResult", jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug("JPushMessageReceiver", "onAliasOperatorResult", jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug("JPushMessageReceiver", "onMobileNumberOperatorResult", jPushMessage);
    }
}
