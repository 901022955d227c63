/*
 * Robolectric tests of the Mine tab's screens. They cover settings chosen through the app's choice
 * dialog (language, currency, alert style, gain colours), which survive a rebuilt settings screen,
 * and the developer switch to the test network. They also cover feedback that refuses a malformed
 * email, and registering, logging in and logging out a wallet account tied to the chat user.
 * Before each test the app is started and the event bus gets a new subject. After each test the
 * chat user is cleared and the default locale reset, because both outlive a single test. The
 * helper that picks a dialog row and the one that reads a rising pair's colour force a layout pass
 * so that rows are bound.
 */
package mobi.belraren.wallet.activity;

import static mobi.belraren.wallet.WalletsOnChain.lastToast;
import static mobi.belraren.wallet.activity.PriceAlertJobsTest.await;
import static mobi.belraren.wallet.activity.PriceAlertJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.subjects.PublishSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.PushChannel;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.common.Settings;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.AppStart;
import mobi.belraren.wallet.MainActivity;
import mobi.belraren.wallet.bean.ExchangePairsBean;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.main_fragment.ExchangeFragment;
import mobi.belraren.wallet.view.LogOutDialog;
import mobi.belraren.wallet.view.SelectDialog;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

/** Settings kept, the developer screen, feedback, and the wallet account on the chat account. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * `AppStart.up` prepares the app. The bus's `subject` field is then swapped for a fresh one,
     * so screens from earlier tests still subscribed to the old subject get nothing from this one.
     */
    @Before
    public void setUp() throws Exception {
        AppStart.up();
        // Each test is a fresh install here: an event bus without the screens of earlier tests.
        ReflectionHelpers.setField(RxBus.getInstance(), "subject", PublishSubject.create());
    }

    /**
     * Clearing the chat user stops one test's login from leaking into the next, which the settings
     * screen reads on creation.
     */
    @After
    public void tearDown() {
        UserConfig.setCurrentUser(null);
        // The chosen language is the process's default locale.
        Locale.setDefault(Locale.US);
    }

    /** Picks a row of the open choice dialog and saves it. */
    static void pick(FragmentActivity activity, int index) {
        // Runs the posted show of the dialog so that its fragment is attached before the search
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the last SelectDialog among the attached fragments; if none is attached, `dialog`
        // stays null and the next line throws.
        SelectDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectDialog) dialog = (SelectDialog) f;
        }
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        // The dialog's list is measured and laid out by hand, 1080 wide and at most 1920 tall, so
        // holders exist; the index must fall inside that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The pick is only stored once the dialog's save button is pressed, not when the row is
        // tapped.
        dialog.getView().findViewById(R.id.tv_save_dilaog).performClick();
        // Runs the work the save posted, such as closing the dialog and updating the settings
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The change colour of the first rising pair in the list. */
    private static int risingColour(RecyclerView list) {
        // Scans for the first pair whose 24-hour USD change parses as zero or more. If every pair
        // falls, the index runs past the list and throws.
        List<?> rows = rows(list);
        int i = 0;
        while (Double.parseDouble(((ExchangePairsBean.DataBean) rows.get(i)).getPrice_change_usd_24h()) < 0) i++;
        // Rebinding all rows makes them take up the current colour scheme before the colour is
        // read.
        list.getAdapter().notifyDataSetChanged();
        // Scrolls to the rising pair and runs the looper so that its holder is bound.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.changeView)).getCurrentTextColor();
    }

    @Test
    public void settingsAreKeptAndTermsAndPrivacyOpen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The gain-colour row starts hidden, before Japanese is chosen.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_change_color_setting_item).getVisibility());

        // Japanese: the gains colours become choosable; a screen closed before is not rebuilt.
        ActivityController<FeedbackActivity> closed = Robolectric.buildActivity(FeedbackActivity.class).setup();
        closed.pause().stop().destroy();
        settings.findViewById(R.id.ll_language_setting_item).performClick();
        // Row 3 of the language dialog is Japanese. The current language name switches at once,
        // and the colour row appears.
        pick(settings, 3);
        assertEquals("日本語", LocaleController.getCurrentLanguageName());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_change_color_setting_item).getVisibility());

        settings.findViewById(R.id.ll_currency_unit_setting_item).performClick();
        // Row 3 of the currency dialog is EUR. Its rate arrives from the backend asynchronously,
        // hence the wait.
        pick(settings, 3);
        await("EUR rate", () -> "1.13084".equals(Settings.getInstance().getCurrencyRate()));

        settings.findViewById(R.id.ll_alert_setting_item).performClick();
        // Row 1 of the alert dialog selects vibration only.
        pick(settings, 1);
        // Pushed notifications now only vibrate.
        Application app = RuntimeEnvironment.getApplication();
        // A push is shown directly through the push channel, which returns the id of the
        // notification it posted.
        int shown = PushChannel.notification(app, null, "9001", "Notice", "Hello", "{}");
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(shown);
        // The notification's defaults equal DEFAULT_VIBRATE exactly, so no sound or light flag is
        // set with it.
        assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults);

        // The colour row starts on rise red, and a pair list shows it; the default scheme makes rises green.
        assertEquals("Red up, green down", text(settings, R.id.tv_change_color_setting));
        // With Binance as the only chosen exchange, the pair list below loads that exchange's
        // pairs.
        Settings.getInstance().setMyExchangeTags(Collections.singletonList("Binance"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ExchangeFragment.newInstance(0)).commitNow();
        RecyclerView pairs = host.findViewById(R.id.recyclerView);
        // More than one child means pair rows are drawn, not only a header or loading view.
        await("pairs", () -> pairs.getChildCount() > 1);
        // Rising pairs are drawn in bright red under the starting scheme.
        assertEquals(ContextCompat.getColor(host, R.color.brightred), risingColour(pairs));
        settings.findViewById(R.id.ll_change_color_setting_item).performClick();
        // Row 0 of the colour dialog is "Green up, red down". The same pair list, rebound, then
        // draws rises in bright green.
        pick(settings, 0);
        assertTrue(Settings.getInstance().isGreenUpScheme());
        assertEquals("Green up, red down", text(settings, R.id.tv_change_color_setting));
        assertEquals(ContextCompat.getColor(host, R.color.brightgreen), risingColour(pairs));
        // Leaving with a new colour scheme starts the app again.
        settings.onBackPressed();
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // A new settings screen reads each choice back from storage.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("日本語", text(again, R.id.tv_language_select));
        assertEquals("EUR", text(again, R.id.tv_currency_unit_select));
        assertEquals("Vibration", text(again, R.id.tv_alert_setting));
        assertEquals("Green up, red down", text(again, R.id.tv_change_color_setting));

        again.findViewById(R.id.ll_terms_of_service_setting_item).performClick();
        // The terms row opens a web screen with the policy URL in its "url" extra.
        assertEquals(ServerUrls.getPolicyUrl(), shadowOf(again).getNextStartedActivity().getStringExtra("url"));
        // Runs pending main-looper work between the two clicks.
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.ll_privacy_policy_setting_item).performClick();
        // The privacy row opens the Telegram URL, as the code maps it.
        assertEquals(ServerUrls.getTelegramUrl(), shadowOf(again).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void developerScreenSwitchesTestNet() {
        DeveloperSettingActivity dev = Robolectric.buildActivity(DeveloperSettingActivity.class).setup().get();
        // The switch is found by its view tag, since it carries no id.
        Switch testNet = dev.getWindow().getDecorView().findViewWithTag("testNet");
        assertFalse(testNet.isChecked());
        // Checking the switch stores the test-net setting at once.
        testNet.setChecked(true);
        assertTrue(Settings.getInstance().isUseTestNet());
        // The app starts again from its launcher screen with the new network.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void feedbackIsSentAndABadEmailRefused() {
        // The Mine tab's low rating opens feedback with the stars given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("start_count", 2f);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // Send stays disabled until both the email and the content have text.
        assertFalse(feedback.tvSendFeedback.isEnabled());
        feedback.etEmailFeedback.setText("not an email");
        feedback.etContentFeedback.setText("Please add a dark theme");
        assertTrue(feedback.tvSendFeedback.isEnabled());
        feedback.tvSendFeedback.performClick();
        // A malformed email is refused with a toast, and the screen stays open.
        assertEquals(feedback.getString(R.string.feedback_invalid_email), lastToast());
        assertFalse(feedback.isFinishing());

        feedback.etEmailFeedback.setText("someone@example.org");
        // Runs the posted work of the first click before the second one.
        shadowOf(Looper.getMainLooper()).idle();
        feedback.tvSendFeedback.performClick();
        // A valid email sends the feedback, and the screen closes after the thank-you toast.
        await("feedback sent", feedback::isFinishing);
        assertEquals(feedback.getString(R.string.thank_you_for_your_feedback), lastToast());
    }

    @Test
    public void logInWithTheChatAccount() {
        // A chat user with a phone number is the identity that the wallet account is keyed on.
        TLRPC.User user = new TLRPC.User();
        user.id = 4242;
        user.phone = "8613800138000";
        user.first_name = "Li";
        UserConfig.setCurrentUser(user);
        // An empty token means no wallet account is logged in yet.
        Settings.getInstance().setUserToken("");

        // First time: no wallet account for this phone yet, so it is registered.
        CommonAccountActivity account = Robolectric.buildActivity(CommonAccountActivity.class).setup().get();
        account.tvConfirm.performClick();
        await("account registered", account::isFinishing);
        String token = Settings.getInstance().getUserToken();
        assertFalse(token.isEmpty());
        // After registering, the push alias is set to the user's phone number.
        assertEquals(user.phone, JPushInterface.getAlias(RuntimeEnvironment.getApplication()));

        // Again later: the account exists and logs in with a new token.
        CommonAccountActivity again = Robolectric.buildActivity(CommonAccountActivity.class).setup().get();
        again.tvConfirm.performClick();
        await("logged in", again::isFinishing);
        // A second login for the same phone gets a token different from the first.
        assertFalse(token.equals(Settings.getInstance().getUserToken()));

        // Log out from the settings: the chat user and the wallet account are gone, the push alias is the install's own.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(settings.getString(R.string.log_out_telegram), settings.tvLogInOrOutTelegram.getText().toString());
        settings.tvLogInOrOutTelegram.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the logout dialog is the first fragment attached to the settings screen.
        LogOutDialog dialog = (LogOutDialog) settings.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.tv_confirm_dialog).performClick();
        assertNull(UserConfig.getCurrentUser());
        assertEquals("", Settings.getInstance().getUserToken());
        // After logout the token is empty and the push alias falls back to the device's UUID. The
        // log-in-or-out row is hidden.
        assertEquals(UiHelper.getDeviceUuid(), JPushInterface.getAlias(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, settings.tvLogInOrOutTelegram.getVisibility());
    }
}
