/*
 * Sets up TelegramSDK with a main and an oauth activity, then checks the account flow: an intent
 * from getMainIntent hides the host's tabs, a login shows them again, reports success and starts
 * the oauth class, and the log-out intent deactivates the client. Main records the listener
 * callbacks that the chat fragment makes. tearDown clears the SDK singleton and UserConfig
 * afterwards.
 */
package org.telegram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LoginActivity;
import org.telegram.wallet.ProxyBean;

/**
 * TelegramSDK set up as App does (main and oauth activities); the account page's sign-in
 * request reaches the chat, whose sign-in returns to the oauth page, and the log-out intent.
 */
@RunWith(RobolectricTestRunner.class)
public class TelegramSDKTest {

    /**
     * Host activity that records the chat fragment's callbacks in fields for the assertions.
     */
    public static class Main extends LaunchActivity implements TelegramFragment.TelegramListener, LoginActivity.OnLoginSuccessListener {
        boolean tabsVisible = true;
        boolean loginReported;

        @Override
        public void onViewChanged(boolean visible) {
            tabsVisible = visible;
        }

        @Override
        public Flowable<List<ProxyBean>> getProxyList() {
            // Supplies a one-entry proxy list from an empty ProxyBean.
            return Flowable.just(Collections.singletonList(new ProxyBean()));
        }

        @Override
        public void onLoginSuccess() {
            loginReported = true;
        }
    }

    /**
     * Exists only so the started activity's class name can be compared.
     */
    public static class Oauth extends LaunchActivity {
    }

    @After
    public void tearDown() {
        // Clears the SDK singleton state and the current user, and restores wallet login to true,
        // so later tests start unconfigured.
        TelegramSDK.get().setMainActivity(null);
        TelegramSDK.get().setOauthClass(null);
        TelegramSDK.get().setLoginWallet(true);
        UserConfig.setCurrentUser(null);
    }

    @Test
    public void signInAskedByTheAccountPageReturnsToItAndLogOutSignsOut() {
        TelegramSDK.get().setMainActivity(Main.class);
        TelegramSDK.get().setOauthClass(Oauth.class);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TelegramFragment chat = new TelegramFragment();
        chat.setTelegramListener(main);
        chat.setOnLoginSuccessListener(main);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        assertTrue(chat.isTelegramInitialed());

        // CommonAccountActivity without a chat user: leave the wallet login and open the chat.
        TelegramSDK.get().setLoginWallet(false);
        Intent intent = TelegramSDK.get().getMainIntent(main);
        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Handling the main intent makes the chat report its view through onViewChanged(false),
        // which hides the tabs.
        chat.handleIntent(intent, false, false);
        assertFalse(main.tabsVisible);

        TLRPC.User user = new TLRPC.User();
        user.id = 42;
        user.phone = "15550001";
        // A login then activates the client, reports success, shows the tabs again and starts the
        // oauth activity.
        chat.login(user);
        assertTrue(UserConfig.isClientActivated());
        assertTrue(main.loginReported);
        assertTrue(main.tabsVisible);
        assertEquals(Oauth.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Intent logout = TelegramSDK.get().getMainIntent(main, true);
        // The log-out intent carries telegram=false; handling it deactivates the client.
        assertFalse(logout.getBooleanExtra("telegram", true));
        chat.handleIntent(logout, false, false);
        assertFalse(UserConfig.isClientActivated());
    }
}
