/*
 * Stand-in for the chat client's LaunchActivity, the host activity the app's MainActivity extends:
 * in this build the chat's host activity is one of the app's BaseActivity (subscriptions kept until
 * it is destroyed, loading dialog, locale), as the app's components that take MainActivity for a
 * BaseActivity expect; it gives dp sizes and offers findTelegram for the subclass to fill in.
 */
package org.telegram.ui;

import mobi.belraren.common.base.BaseActivity;

import org.telegram.TelegramFragment;
import org.telegram.messenger.AndroidUtilities;

public class LaunchActivity extends BaseActivity {

    protected int dp(float value) {
        return AndroidUtilities.dp(value);
    }

    /** The chat tab's fragment, when the subclass has one. */
    public TelegramFragment findTelegram() {
        return null;
    }
}
