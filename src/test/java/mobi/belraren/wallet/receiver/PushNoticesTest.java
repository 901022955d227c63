package mobi.belraren.wallet.receiver;

import static mobi.belraren.wallet.activity.PriceAlertJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drasalor.dgwallet.WalletManager;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;

import io.reactivex.subjects.PublishSubject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.PushChannel;
import mobi.belraren.common.Settings;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.AppStart;
import mobi.belraren.wallet.MainActivity;
import mobi.belraren.wallet.activity.NotificationActivity;
import mobi.belraren.wallet.activity.PriceAlertHistoryActivity;
import mobi.belraren.wallet.activity.TransactionRecordActivity;
import mobi.belraren.wallet.db.AppDatabase;
import mobi.belraren.wallet.db.push.NotificationRecord;

/**
 * Pushes become notices: a transfer to one of the wallets is stored and listed, a tap marks it
 * read and opens the wallet's records, the Mine tab counts what is unread; a price alert is shown
 * but not stored, and opening it shows the alert history.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticesTest {
    private static final String WALLET = "0x9858EfFD232B4033E47d90003D41EC34EcaEda94";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStart.up();
        // Each test is a fresh install here: an event bus without the screens of earlier tests, and
        // its own notices (the app database is kept for the process).
        ReflectionHelpers.setField(RxBus.getInstance(), "subject", PublishSubject.create());
        app = RuntimeEnvironment.getApplication();
        AppDatabase.getInstance().clearAllTables();
        // One of the user's wallets.
        Wallet wallet = new Wallet(WALLET, true);
        wallet.setName("ETH-1");
        wallet.setWalletType(WalletType.ETH);
        // Stored with its mixed-case address; the push below carries the lower-case form.
        WalletManager.getInstance().getWalletDao().insert(wallet);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedTransferAndPriceAlertBecomeNotices() throws Exception {
        // Pushes are addressed to this install's registration ID.
        String to = JPushInterface.getRegistrationID(app);
        // The wallet service's push: a token arrived at the wallet's address.
        PushChannel.customMessage(app, to, "5001", WALLET,
                "{\"from_address\":\"0x1111111111111111111111111111111111111111\",\"to_address\":\"" + WALLET.toLowerCase()
                        + "\",\"value\":\"1.5\",\"symbol\":\"USDT\"}");
        // The returned ID is what opens this notice from the tray later.
        int alert = PushChannel.notification(app, to, "5002", "Price Alert", "BTC rose above 7000 USDT", "{}");
        idle();
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes reach the tray, but only the transfer is stored unread.
        assertEquals(2, shadowOf(tray).size());
        assertEquals(1, AppDatabase.getInstance().getPushDao().getUnreadCount());

        // The Mine tab, as the main screen shows it.
        Settings.getInstance().setAgreePolicy(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("index", 2)).setup();
        idle();
        TextView badge = main.get().findViewById(R.id.red_dot_view);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        View first = row(rows, 0);
        // The row's text names the amount and symbol from the transfer's payload.
        assertEquals(app.getString(R.string.push_content_received, "1.5 USDT"),
                ((TextView) first.findViewById(R.id.tv_sub_title_item)).getText().toString());
        first.performClick();
        Intent records = shadowOf(list).getNextStartedActivity();
        assertEquals(TransactionRecordActivity.class.getName(), records.getComponent().getClassName());
        // The tap makes the wallet active in its stored case, though the push carried it
        // lower-cased.
        assertEquals(WALLET, Settings.getInstance().getActiveAddress());
        NotificationRecord notice = AppDatabase.getInstance().getPushDao().findByMessageId("5001");
        assertEquals(true, notice.isRead());

        // The badge is read again on resume; with nothing unread it is INVISIBLE, not GONE.
        main.pause().resume();
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // The price alert from the tray opens the alert history.
        PushChannel.open(alert);
        idle();
        // Read from the application's started activities, as the tray opens it rather than a
        // screen.
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(PriceAlertHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The alert was shown but never stored.
        assertNull(AppDatabase.getInstance().getPushDao().findByMessageId("5002"));
    }
}
