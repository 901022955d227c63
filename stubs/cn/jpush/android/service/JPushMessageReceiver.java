/*
 * Stand-in for the JPush client's JPushMessageReceiver (not served): receives the client's
 * RECEIVE_MESSAGE broadcast and hands the operation result to the matching callback.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.PushChannel;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = new JPushMessage(intent.getStringExtra(PushChannel.EXTRA_ALIAS),
                intent.getIntExtra(PushChannel.EXTRA_SEQUENCE, 0), intent.getIntExtra(PushChannel.EXTRA_ERROR_CODE, 0));
        // Only alias results reach a callback; this stub never calls the tag, tag-check or
        // mobile-number callbacks that the JPush client invokes.
        if ("alias".equals(intent.getStringExtra(PushChannel.EXTRA_OPERATION))) {
            onAliasOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
