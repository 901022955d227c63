/*
 * Sends bitcoin, ether and an ETH token through SendActivity's form, confirm dialog and password
 * dialog, then checks the resulting balances on the ledger that the WalletsOnChain rule sets up.
 * The helpers follow the screen's order: open waits for the fee range, next fills in the address
 * and amount and returns the confirm dialog, click and enterPassword step through the dialogs, and
 * sendResult reads the outcome. Dialogs are found as the latest one shown, so the helpers must run
 * in that order, each after the previous dialog has appeared. One test also covers refused input
 * and the wallet removal after the fifth wrong password.
 */
package mobi.belraren.wallet.activity;

import static mobi.belraren.wallet.WalletsOnChain.ETH_TO;
import static mobi.belraren.wallet.WalletsOnChain.PASSWORD;
import static mobi.belraren.wallet.WalletsOnChain.await;
import static mobi.belraren.wallet.WalletsOnChain.balanceOn;
import static mobi.belraren.wallet.WalletsOnChain.coin;
import static mobi.belraren.wallet.WalletsOnChain.lastToast;
import static mobi.belraren.wallet.WalletsOnChain.service;
import static mobi.belraren.wallet.WalletsOnChain.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.wallet.EthWalletManager;

import java.util.Arrays;
import java.util.Collections;

import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.MainActivity;
import mobi.belraren.wallet.WalletsOnChain;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sending as the asset screen opens SendActivity (wallet and coin), through the confirm and password
 * dialogs, against the chain stand-in's ledger.
 */
@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
    /**
     * Provides the BTC and ETH wallets, the BTC recipient address and the ledger the balances are
     * read from.
     */
    @Rule
    public final WalletsOnChain w = new WalletsOnChain();

    @Before
    public void setUp() {
        // Clears the recorded last transfer, so the repeated-transfer warning only appears after a
        // send made in the same test.
        Settings.getInstance().setLastTransfer("");
    }

    /** The coin as the assets tab leaves it: its balance read from the chain. */
    private static Coin refreshed(Wallet wallet, Coin coin) throws Exception {
        // Saves the coin through its wallet type's service and returns the same instance, which is
        // then passed to SendActivity and balanceOn.
        service(wallet.getWalletType()).saveCoins(Collections.singletonList(coin));
        return coin;
    }

    private static SendActivity open(Wallet wallet, Coin coin) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra(SendActivity.WALLET, wallet).putExtra(SendActivity.COIN, coin);
        SendActivity activity = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        SeekBar fees = activity.findViewById(R.id.seekbar);
        // The form is only used once the fee seek bar has a range.
        await("the fee range", () -> fees.getMax() > 0);
        return activity;
    }

    /** Fills the form and taps next; returns the confirm dialog, or null when the form is refused. */
    private static Dialog next(SendActivity activity, String to, String amount) throws Exception {
        // The dialog shown before the tap; if the latest dialog is still this one afterwards, no
        // new dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.et_address)).setText(to);
        ((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
        activity.findViewById(R.id.tv_next).performClick();
        await("next", () -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null means the form was refused, as with a bad address or too large an amount; the toast
        // then says why.
        return dialog == before ? null : dialog;
    }

    private static void click(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        await("the click", () -> true);
    }

    private static Dialog enterPassword(Dialog passwordDialog, String password) throws Exception {
        ((EditText) passwordDialog.findViewById(R.id.ed_password)).setText(password);
        click(passwordDialog, R.id.tv_confirm);
        View wrong = passwordDialog.findViewById(R.id.tv_wrong);
        // The send is done when the wrong-password note shows or the sending text has changed to a
        // result.
        await("the send", () -> wrong.getVisibility() == View.VISIBLE
                || !text(passwordDialog.getWindow().getDecorView(), R.id.tv_sending).equals(activityString(R.string.sending)));
        // Returned so a test can read the result or enter another password in the same dialog.
        return passwordDialog;
    }

    private static String activityString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String sendResult(Dialog passwordDialog) {
        return text(passwordDialog.getWindow().getDecorView(), R.id.tv_sending);
    }

    @Test
    public void sendsBitcoinAtTheChosenFeeTier() throws Exception {
        Coin bitcoin = refreshed(w.btc, coin(w.btc, ""));
        SendActivity activity = open(w.btc, bitcoin);
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(0);
        Dialog confirm = next(activity, w.btcTo, "0.1");
        assertEquals(activityString(R.string.slow), text(confirm.getWindow().getDecorView(), R.id.et_dialog_fee));
        // Confirming leads to the password dialog. The send spends 0.1 plus 226 × 10 = 2260
        // satoshis (0.0000226 BTC), so 0.5 − 0.1 − 0.0000226 = 0.3999774 is left.
        click(confirm, R.id.tv_send_detail_confirm);
        assertEquals(activityString(R.string.send_complete), sendResult(enterPassword(ShadowDialog.getLatestDialog(), PASSWORD)));

        // one input, payment and change: 226 bytes at the slow tier's 10 satoshis a byte
        assertEquals(0.3999774, balanceOn(bitcoin, w.btc.getAddress()), 1e-12);
        // The recipient gets exactly the amount sent; the fee comes out of the sender's balance.
        assertEquals(0.1, balanceOn(bitcoin, w.btcTo), 0);
    }

    @Test
    public void sendsEtherThenTokenWarningOfTheRepeatedTransfer() throws Exception {
        EthWalletManager ethService = (EthWalletManager) service(WalletType.ETH);
        Coin ether = refreshed(w.eth, coin(w.eth, ""));
        // The wallet's first token, bound to the wallet's address so that its balance and transfer
        // use that address.
        Coin token = new Coin(ethService.getWalletTokens(w.eth).get(0));
        token.setAddress(w.eth.getAddress());
        refreshed(w.eth, token);

        Dialog passwordDialog;
        SendActivity activity = open(w.eth, ether);
        // gas fields holding only a decimal point are no numbers yet and change no fee
        ((EditText) activity.findViewById(R.id.et_gas_price)).setText(".");
        ((EditText) activity.findViewById(R.id.et_gas)).setText(".");
        click(next(activity, ETH_TO, "0.5"), R.id.tv_send_detail_confirm);
        passwordDialog = enterPassword(ShadowDialog.getLatestDialog(), PASSWORD);
        assertEquals(activityString(R.string.send_complete), sendResult(passwordDialog));
        // Closing the password dialog after a completed send finishes SendActivity.
        click(passwordDialog, R.id.iv_password_delete);
        assertTrue(activity.isFinishing());

        // the same address again within three minutes asks first
        activity = open(w.eth, token);
        Dialog confirm = next(activity, ETH_TO, "1.5");
        click(confirm, R.id.tv_send_detail_confirm);
        // Confirming a send to the address just used opens the duplicate-send warning instead of
        // the password dialog.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(activityString(R.string.widget_duplicate_send), text(warning.getWindow().getDecorView(), R.id.tv_duplicate_send_text));
        // Accepting the warning goes on to the password dialog.
        click(warning, R.id.tv_confirm_dialog);
        assertEquals(activityString(R.string.send_complete), sendResult(enterPassword(ShadowDialog.getLatestDialog(), PASSWORD)));

        // gas: 21000 for the ether, 50000 for the token transfer, at the bar's 20 gwei
        assertEquals(1.49858, balanceOn(ether, w.eth.getAddress()), 1e-12);
        // Both gas costs come out of ether: (21000 + 50000) × 20 gwei = 0.00142 ETH. So 1.49858 +
        // 0.5 + 0.00142 = 2 was the starting balance, while the token balance drops only by the
        // 1.5 sent.
        assertEquals(0.5, balanceOn(ether, ETH_TO), 0);
        assertEquals(99.0, balanceOn(token, w.eth.getAddress()), 0);
        assertEquals(1.5, balanceOn(token, ETH_TO), 0);
    }

    @Test
    public void refusesBadInputAndDeletesTheWalletAfterFiveWrongPasswords() throws Exception {
        Coin bitcoin = refreshed(w.btc, coin(w.btc, ""));
        SendActivity activity = open(w.btc, bitcoin);
        // An invalid address opens no confirm dialog.
        assertNull(next(activity, "1NotAnAddress", "0.1"));
        assertEquals(activityString(R.string.address_not_valid), lastToast());
        // 0.6 is more than the wallet's 0.5, so the amount is refused.
        assertNull(next(activity, w.btcTo, "0.6"));
        assertEquals(activityString(R.string.insufficient_balance), lastToast());

        click(next(activity, w.btcTo, "0.1"), R.id.tv_send_detail_confirm);
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        // Each of the first four wrong passwords leaves the dialog open and names the tries left,
        // counting down from 4 to 1.
        for (int left = 4; left > 0; left--) {
            enterPassword(passwordDialog, "wrongpass" + left);
            assertEquals(activity.getString(R.string.password_wrong, left), text(passwordDialog.getWindow().getDecorView(), R.id.tv_wrong));
        }
        // No wrong password sends anything.
        assertEquals(0.5, balanceOn(bitcoin, w.btc.getAddress()), 0);

        // The fifth wrong password removes the wallet, finishes the screen and starts
        // MainActivity.
        enterPassword(passwordDialog, "wrongpass0");
        await("the wallet's removal", activity::isFinishing);
        assertNull(AppContext.getInstance().getWalletDao().findByAddress(w.btc.getAddress()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The first stored wallet is now the ETH one.
        assertEquals(Arrays.asList(w.eth.getAddress()), Arrays.asList(AppContext.getInstance().getWalletDao().getAll().get(0).getAddress()));
    }
}
