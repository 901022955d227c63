/*
 * Drives the wallet activities through Robolectric the way the app's own screens open them, then
 * checks each outcome in the wallet DAO, the coin DAO, Settings, the per-type wallet service, and
 * the push tags held by a local chain server. setUp starts that server from an empty JSON file,
 * points the app at it, and only then starts the app, so the push services are built with its
 * address. After each click the helpers drain the main looper. Work that finishes off the main
 * thread is awaited by polling with waitFor. Results of started activities are handed back by hand
 * with receiveResult, because Robolectric does not run the child screen on its own.
 */
package mobi.belraren.wallet.activity;

import static mobi.belraren.wallet.WalletsOnChain.service;
import static mobi.belraren.wallet.WalletsOnChain.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

import cn.jpush.android.api.JPushInterface;
import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.AppStart;
import mobi.belraren.wallet.WalletsOnChain;
import mobi.belraren.wallet.main_fragment.BackupFinishFragment;
import mobi.belraren.wallet.view.DeleteWatchingWalletConfirmDialog;
import mobi.belraren.wallet.view.ExportPrivateKeyDialog;
import mobi.belraren.wallet.view.PasswordInputDialog;
import mobi.belraren.wallet.view.ReceivingCodeDialog;
import mobi.belraren.wallet.view.TextInputDialog;
import standin.chain.ChainStandIn;

/**
 * The wallet screens as their callers open them, on the real database and key files, with
 * push registration going to the chain stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    /**
     * Twelve-word phrase for the mnemonic import tests; PHRASE_ETH is the address those tests
     * expect the import to store.
     */
    static final String PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";
    static final String PHRASE_ETH = "0x9858EfFD232B4033E47d90003D41EC34EcaEda94";

    /**
     * Local chain server, started fresh for each test; noticeTags reads back the push tags the app
     * registered with it.
     */
    ChainStandIn chain;

    @Before
    public void setUp() throws Exception {
        // The server's data file holds only an empty JSON object, so no test inherits chain data
        // from another.
        File data = File.createTempFile("chain", ".json");
        Files.write(data.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        chain = ChainStandIn.start(0, data);
        // Must run before AppStart.up, or the push services would be built without this server's
        // address.
        chain.pointAppHere();
        AppStart.up(); // its chain services (push registration) read the stand-in's address when built
        WalletsOnChain.analytics(); // the screens track events
    }

    @After
    public void tearDown() {
        // Stopping the server frees it, so the next test's setUp can start its own.
        chain.stop();
    }

    // ---- helpers ----

    static void idle() {
        // Runs every task queued on the paused main looper. This lets click handlers' posted work,
        // and results that background threads post back, take effect before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1000 rounds of idle plus a 10 ms sleep, about ten seconds in all. It idles once
     * more after the loop, then fails with "timed out" if the condition is still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        // performClick returns false when no click listener is set, so a wrong view id fails here
        // instead of silently doing nothing.
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Sets the text directly without key events; TextWatchers on the field still run, which is
     * what enables or disables the screens' buttons.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String lastToast() {
        String text = ShadowToast.getTextOfLatestToast();
        // getTextOfLatestToast is null for a toast built with its own view, so the text is read
        // from the android.R.id.message TextView inside that view.
        return text != null ? text : text(ShadowToast.getLatestToast().getView(), android.R.id.message);
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and their listeners are bound before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that the given one started last, with the intent it used. */
    static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        // Takes the next started intent off the queue, so successive calls see successive starts.
        // It checks the target class, then opens a new instance with the same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type, or null when none is shown;
        // wrongPasswordShown depends on that null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Types into the shown password dialog and confirms it. */
    static void enterPassword(FragmentActivity activity, String password) {
        // Precondition: a PasswordInputDialog is attached, since otherwise fragment returns null
        // and getView cannot be called.
        View dialog = fragment(activity, PasswordInputDialog.class).getView();
        ((TextView) dialog.findViewById(R.id.et_input_pass)).setText(password);
        click(dialog.findViewById(R.id.tv_confirm));
    }

    static boolean wrongPasswordShown(FragmentActivity activity) {
        PasswordInputDialog dialog = fragment(activity, PasswordInputDialog.class);
        // Stays false while no dialog is shown or the hint is hidden, so waitFor keeps polling
        // until the wrong-password hint appears.
        return dialog != null && dialog.getView().findViewById(R.id.tv_tips_wrong_pass).getVisibility() == View.VISIBLE;
    }

    static List<Wallet> wallets() {
        // Reads the DAO directly, so the assertions see what was stored and not what a screen
        // shows.
        return AppContext.getInstance().getWalletDao().getWallets();
    }

    Set<String> pushTags(String service) {
        // Tags the chain server holds for this device's push registration ID under one service
        // name; the set stays empty until the app has bound the wallet.
        return chain.noticeTags(service, JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
    }

    static void fillPasswords(Activity activity, String password, String confirm) {
        type(activity, R.id.passwordView, password);
        type(activity, R.id.confirmView, confirm);
    }

    // ---- create and back up ----

    @Test
    public void createsWalletOfPickedTypeAndBacksItUp() throws Exception {
        CreateWalletDetailActivity create = open(CreateWalletDetailActivity.class, new Intent());
        // the type comes from AddAssetsActivity's coin list
        click(create, R.id.rl_type);
        // Peeking leaves the intent queued for openStarted; the peeked intent is also the key
        // receiveResult later matches.
        Intent pickIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        AddAssetsActivity pick = openStarted(create, AddAssetsActivity.class);
        RecyclerView coins = pick.findViewById(R.id.recycler_view);
        // The coin list fills asynchronously, and the test expects exactly four rows.
        waitFor(() -> coins.getChildCount() == 4);
        for (int i = 0; i < coins.getChildCount(); i++) {
            if (text(coins.getChildAt(i), R.id.tv_name).equals("BTC")) {
                click(coins.getChildAt(i));
                break;
            }
        }
        // Tapping a coin sets the picker's result and finishes it, and that result is handed back
        // to the create screen on the next line.
        assertTrue(pick.isFinishing());
        shadowOf(create).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("BTC", text(create.getWindow().getDecorView(), R.id.typeView));

        type(create, R.id.nameView, "Main");
        fillPasswords(create, "secret-123", "secret-123");
        // Creation runs in the background, and the screen finishes once the wallet is stored.
        click(create, R.id.importButton);
        waitFor(create::isFinishing);

        Wallet wallet = wallets().get(0);
        // The name gets the coin type as a prefix: "Main" typed with BTC picked is stored as
        // "BTC-Main".
        assertEquals("BTC-Main", wallet.getName());
        assertEquals(WalletType.BTC, wallet.getWalletType());
        // The coin row is found by the wallet address and an empty second key.
        assertEquals("BTC", AppContext.getInstance().getCoinDao().find(wallet.getAddress(), "").getName());
        assertEquals(wallet.getAddress(), Settings.getInstance().getActiveAddress());
        // Push binding happens asynchronously after creation, so the tags are polled.
        waitFor(() -> !pushTags("btcwallet").isEmpty());
        // A new wallet needs a backup until the backup screen's button is pressed.
        assertTrue(service(WalletType.BTC).needsBackup(wallet));

        // the backup screen asks for the password, then shows the words
        BackupActivity backup = openStarted(create, BackupActivity.class);
        idle();
        enterPassword(backup, "wrong-pass");
        // A wrong password keeps the dialog open with its hint shown, and no words appear.
        waitFor(() -> wrongPasswordShown(backup));
        enterPassword(backup, "secret-123");
        waitFor(() -> text(backup.getWindow().getDecorView(), R.id.mnemonicView).split(" ").length == 12);
        // Recovering a wallet from the shown words, with the throwaway password "x", gives the
        // same address, which ties the words to this wallet.
        assertEquals(wallet.getAddress(), service(WalletType.BTC)
                .findWallet(text(backup.getWindow().getDecorView(), R.id.mnemonicView), "x").getAddress());

        click(backup, R.id.backupButton);
        // Pressing the backup button clears the backup flag at once, before the finish fragment is
        // dismissed.
        assertFalse(service(WalletType.BTC).needsBackup(wallet));
        click(fragment(backup, BackupFinishFragment.class).getView().findViewById(R.id.finishButton));
        assertTrue(backup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
    }

    @Test
    public void createChecksPasswordRulesAndThePolicyBox() {
        CreateWalletDetailActivity create = open(CreateWalletDetailActivity.class, new Intent());
        View button = create.findViewById(R.id.importButton);
        View error = create.findViewById(R.id.errorView);
        // With the confirmation empty the button stays disabled; the length rule is only checked
        // on click.
        fillPasswords(create, "short", "");
        assertFalse(button.isEnabled());
        fillPasswords(create, "short", "short");
        assertTrue(button.isEnabled());
        click(button);
        assertEquals(View.VISIBLE, error.getVisibility());
        // "short" has five characters, below the eight-character minimum.
        assertEquals(string(R.string.at_least_8_characters), text(create.getWindow().getDecorView(), R.id.errorView));

        fillPasswords(create, "secret-123", "secret-124");
        // Editing the fields hides the previous error until the next click.
        assertEquals(View.GONE, error.getVisibility());
        click(button);
        assertEquals(string(R.string.inconsistent_passwords_entered), text(create.getWindow().getDecorView(), R.id.errorView));

        // img_select toggles the policy box: the first click unchecks it and disables the button,
        // the second restores it.
        click(create, R.id.img_select);
        assertFalse(button.isEnabled());
        click(create, R.id.img_select);
        assertTrue(button.isEnabled());
        // None of the failed attempts stored a wallet or closed the screen.
        assertTrue(wallets().isEmpty());
        assertFalse(create.isFinishing());
    }

    // ---- import ----

    static ImportWalletActivity importWith(int tab, String input, String keystorePassword) {
        ImportWalletActivity activity = open(ImportWalletActivity.class, new Intent());
        click(activity, tab);
        // The input is looked up under the container, because the mnemonic tab and the mnemonic
        // input share the id tv_mnemonic.
        View root = activity.findViewById(R.id.container);
        ((TextView) root.findViewById(R.id.tv_mnemonic)).setText(input);
        // Only the keystore tab needs the file's own password; null skips that field.
        if (keystorePassword != null) {
            type(activity, R.id.keystorePwdView, keystorePassword);
        }
        // Every import sets the same new wallet password, "secret-123".
        fillPasswords(activity, "secret-123", "secret-123");
        click(root.findViewById(R.id.importButton));
        return activity;
    }

    @Test
    public void importsByMnemonicPrivateKeyAndKeystore() throws Exception {
        ImportWalletActivity byPhrase = importWith(R.id.tv_mnemonic, PHRASE, null);
        waitFor(byPhrase::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(byPhrase).getResultCode());
        assertNotNull(AppContext.getInstance().getWalletDao().findByAddress(PHRASE_ETH));

        // A fixed private key scalar gives the same address on every run.
        ECKeyPair pair = ECKeyPair.create(BigInteger.valueOf(123456789));
        String address = Keys.toChecksumAddress(Keys.getAddress(pair));
        // The key is entered as 64 hex digits, zero-padded, without a 0x prefix.
        ImportWalletActivity byKey = importWith(R.id.tv_private, Numeric.toHexStringNoPrefixZeroPadded(pair.getPrivateKey(), 64), null);
        waitFor(byKey::isFinishing);
        // The phrase import stored an ETH wallet first, so this key import is expected to be named
        // ETH-2.
        assertEquals("ETH-2", AppContext.getInstance().getWalletDao().findByAddress(address).getName());

        ECKeyPair other = ECKeyPair.create(BigInteger.valueOf(987654321));
        // A light web3j keystore JSON encrypted with "old-pass", which the import must decrypt and
        // then re-encrypt.
        String keystore = new ObjectMapper().writeValueAsString(org.web3j.crypto.Wallet.createLight("old-pass", other));
        ImportWalletActivity byKeystore = importWith(R.id.tv_keystore, keystore, "old-pass");
        waitFor(byKeystore::isFinishing);
        Wallet imported = AppContext.getInstance().getWalletDao().findByAddress(Keys.toChecksumAddress(Keys.getAddress(other)));
        // the keystore now opens with the new password
        assertEquals(Numeric.toHexStringNoPrefixZeroPadded(other.getPrivateKey(), 64), service(WalletType.ETH).exportKeystore(imported, "secret-123"));
        assertEquals(3, wallets().size());
    }

    @Test
    public void importShowsWhyItFails() throws Exception {
        // Only three words, so the mnemonic check fails with a toast.
        ImportWalletActivity phrase = importWith(R.id.tv_mnemonic, "abandon abandon about", null);
        waitFor(() -> string(R.string.invalid_mnemonic).equals(lastToast()));
        ImportWalletActivity key = importWith(R.id.tv_private, "not-a-key", null);
        waitFor(() -> string(R.string.private_invalid).equals(lastToast()));
        String keystore = new ObjectMapper().writeValueAsString(
                org.web3j.crypto.Wallet.createLight("old-pass", ECKeyPair.create(BigInteger.TEN)));
        ImportWalletActivity wrong = importWith(R.id.tv_keystore, keystore, "wrong-pass");
        waitFor(() -> string(R.string.keystore_password_is_wrong).equals(lastToast()));
        // No failed import finished its screen or stored a wallet.
        assertFalse(phrase.isFinishing() || key.isFinishing() || wrong.isFinishing());
        assertTrue(wallets().isEmpty());
    }

    /** Hands a scanned text back as zxing's capture screen does. */
    static void scan(ImportWalletActivity activity, String contents) {
        // The scan button is the right-hand icon in the toolbar.
        click(activity.findViewById(R.id.toolbar).findViewById(R.id.iv_right));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);
        // Builds the result intent in the shape the zxing capture screen returns.
        Intent result = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, contents);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void scannedCodePicksTheImportModeAndImports() throws Exception {
        ImportWalletActivity activity = open(ImportWalletActivity.class, new Intent());
        View keystoreRow = activity.findViewById(R.id.keystorePwdLayout);
        TextView tab = activity.findViewById(R.id.tv_keystore);
        // A JSON object with a version field switches to keystore mode: the keystore password row
        // appears and that tab is highlighted white.
        scan(activity, "{\"version\": 3}");
        assertEquals(View.VISIBLE, keystoreRow.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.text_white), tab.getCurrentTextColor());

        ECKey key = ECKey.fromPrivate(BigInteger.valueOf(42));
        // A WIF key switches to private key mode, which hides the keystore password row again.
        scan(activity, key.getPrivateKeyAsWiF(MainNetParams.get()));
        assertEquals(View.GONE, keystoreRow.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.text_white),
                ((TextView) activity.findViewById(R.id.tv_private)).getCurrentTextColor());

        scan(activity, PHRASE);
        View root = activity.findViewById(R.id.container);
        // A scanned phrase is placed in the input, and the import then runs as typed input would.
        assertEquals(PHRASE, text(root, R.id.tv_mnemonic));
        fillPasswords(activity, "secret-123", "secret-123");
        click(root.findViewById(R.id.importButton));
        waitFor(activity::isFinishing);
        assertNotNull(AppContext.getInstance().getWalletDao().findByAddress(PHRASE_ETH));
    }

    // ---- watch-only ----

    @Test
    public void watchesAnAddressValidForTheType() throws Exception {
        // A mainnet Base58 address from a fixed key; the screen's default type rejects it until
        // BTC is picked.
        String address = ECKey.fromPrivate(BigInteger.valueOf(77)).toAddress(MainNetParams.get()).toBase58();
        WatchWalletImportActivity watch = open(WatchWalletImportActivity.class, new Intent());
        type(watch, R.id.addressView, address);
        click(watch, R.id.importButton);
        assertEquals(string(R.string.wallet_watch_wrong_address), lastToast());
        assertTrue(wallets().isEmpty());

        click(watch, R.id.rl_type);
        Intent pick = shadowOf(watch).getNextStartedActivityForResult().intent;
        assertEquals(AddAssetsActivity.class.getName(), pick.getComponent().getClassName());
        // Stands in for the picker's reply by returning the name extra "BTC".
        shadowOf(watch).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "BTC"));
        click(watch, R.id.importButton);
        waitFor(watch::isFinishing);
        Wallet wallet = AppContext.getInstance().getWalletDao().findByAddress(address);
        assertTrue(wallet.isOnlyWatching());
        // Watch-only wallets are named by type and count ("BTC-1"), have no keystore file, and
        // their coin row has 8 decimals.
        assertEquals("BTC-1", wallet.getName());
        assertNull(wallet.getKeyStorePath());
        assertEquals(8, AppContext.getInstance().getCoinDao().find(address, "").getDecimals());
        waitFor(() -> !pushTags("btcwallet").isEmpty());

        // the same address a second time
        WatchWalletImportActivity again = open(WatchWalletImportActivity.class, new Intent());
        // Sets the type by calling onActivityResult directly, without going through the picker.
        again.onActivityResult(4098, Activity.RESULT_OK, new Intent().putExtra("name", "BTC"));
        type(again, R.id.addressView, address);
        click(again, R.id.importButton);
        // The same address is refused with a toast, and the wallet count stays at one.
        assertEquals(string(R.string.wallet_watch_imported_address), lastToast());
        assertEquals(1, wallets().size());
    }

    // ---- manage and detail ----

    /** A wallet as the create and watch screens save it. */
    static Wallet saved(Wallet wallet, String name) {
        // The name is set before insert, and the returned copy is the stored row read back by
        // address.
        wallet.setName(name);
        AppContext.getInstance().getWalletDao().insert(wallet);
        return AppContext.getInstance().getWalletDao().findByAddress(wallet.getAddress());
    }

    static WalletDetailActivity detail(Wallet wallet) {
        // The detail screen takes the wallet as a parcelable extra, together with a position.
        return open(WalletDetailActivity.class, new Intent().putExtra("wallet", wallet).putExtra("position", 1));
    }

    @Test
    public void listsWalletsWithBackupStateAndOpensTheirScreens() throws Exception {
        // The controller is kept so the screen can be paused and resumed later to reload its list.
        ActivityController<ManageWalletActivity> controller = Robolectric.buildActivity(ManageWalletActivity.class).setup();
        ManageWalletActivity manage = controller.get();
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        // With no wallets, the list shows one placeholder row whose status reads no_wallet.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(string(R.string.no_wallet), text(list, R.id.tv_status));
        click(manage, R.id.ll_create);
        assertEquals(CreateWalletDetailActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        click(manage, R.id.ll_import);
        assertEquals(ImportWalletActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        click(manage, R.id.ll_watch);
        assertEquals(WatchWalletImportActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());

        Wallet created = saved(service(WalletType.ETH).loadWallet("secret-123"), "ETH-1");
        saved(service(WalletType.BTC).createWatchWallet("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA"), "BTC-2");
        // Pausing and resuming makes the screen read the DAO again, which picks up the two wallets
        // saved directly.
        controller.pause().resume();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("ETH-1", text(list.getChildAt(0), R.id.titleView));
        // The unbacked created wallet shows its backup button, while the watch-only row hides it
        // with INVISIBLE.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.backupButton).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.backupButton).getVisibility());
        assertEquals(created.getAddress(), Settings.getInstance().getActiveAddress());

        click(list.getChildAt(0).findViewById(R.id.backupButton));
        Intent backup = shadowOf(manage).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), backup.getComponent().getClassName());
        // The backup screen receives the wallet as a parcelable extra.
        assertEquals(created.getAddress(), backup.<Wallet>getParcelableExtra("wallet").getAddress());
        click(list.getChildAt(1));
        WalletDetailActivity detail = openStarted(manage, WalletDetailActivity.class);
        assertEquals("BTC-2", text(detail.getWindow().getDecorView(), R.id.titleView));
        // watch-only: no keys to export or change, rename on its own row
        assertEquals(View.GONE, detail.findViewById(R.id.combined_layout1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_wallet_name_separate).getVisibility());
    }

    @Test
    public void detailRenamesExportsAndShowsTheReceiveCode() throws Exception {
        Wallet wallet = saved(service(WalletType.ETH).loadWallet("secret-123"), "ETH-1");
        WalletDetailActivity detail = detail(wallet);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_backup_wallet).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_export_keystore).getVisibility());

        click(detail, R.id.edit_wallet_name);
        View rename = fragment(detail, TextInputDialog.class).getView();
        ((TextView) rename.findViewById(R.id.et_input)).setText("");
        click(rename.findViewById(R.id.tv_confirm));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((TextView) rename.findViewById(R.id.et_input)).setText("Savings");
        click(rename.findViewById(R.id.tv_confirm));
        waitFor(() -> "Savings".equals(text(detail.getWindow().getDecorView(), R.id.titleView)));
        assertEquals("Savings", AppContext.getInstance().getWalletDao().findByAddress(wallet.getAddress()).getName());

        click(detail, R.id.ll_export_private_key);
        enterPassword(detail, "wrong-pass");
        waitFor(() -> wrongPasswordShown(detail));
        enterPassword(detail, "secret-123");
        waitFor(() -> fragment(detail, ExportPrivateKeyDialog.class) != null);
        // The dialog shows the same text that exportKeystore returns for the correct password.
        assertEquals(service(WalletType.ETH).exportKeystore(wallet, "secret-123"),
                text(fragment(detail, ExportPrivateKeyDialog.class).getView(), R.id.tv_private_key));

        click(detail, R.id.ll_export_keystore);
        ExportKeyStoreActivity export = openStarted(detail, ExportKeyStoreActivity.class);
        // The keystore screen shows the raw content of the wallet's keystore file.
        String file = new String(Files.readAllBytes(new File(wallet.getKeyStorePath()).toPath()), StandardCharsets.UTF_8);
        waitFor(() -> file.equals(text(export.getWindow().getDecorView(), R.id.tv_keystore_text)));

        click(detail, R.id.copy_wallet_address);
        // Copying the address opens the receive code dialog for this wallet's address.
        assertEquals(wallet.getAddress(), text(fragment(detail, ReceivingCodeDialog.class).getView(), R.id.tv_address));
    }

    @Test
    public void changesPasswordAfterItsChecks() throws Exception {
        Wallet wallet = saved(service(WalletType.ETH).loadWallet("secret-123"), "ETH-1");
        // The key and words are captured under the old password so they can be compared after the
        // change.
        String key = service(WalletType.ETH).exportKeystore(wallet, "secret-123");
        String words = service(WalletType.ETH).exportMnemonic(wallet, "secret-123");
        WalletDetailActivity detail = detail(wallet);
        click(detail, R.id.change_password);
        // Peeked so the intent is still known when the result is handed back below.
        ShadowActivity.IntentForResult started = shadowOf(detail).peekNextStartedActivityForResult();
        ChangePassActivity change = openStarted(detail, ChangePassActivity.class);
        View error = change.findViewById(R.id.errorView);
        // Each row gives the old, new and confirm values and the error text expected for them.
        String[][] cases = {
                {"secret-123", "short", "short", string(R.string.at_least_8_characters)},
                {"secret-123", "new-secret-1", "new-secret-2", string(R.string.inconsistent_passwords_entered)},
                {"wrong-pass", "new-secret-1", "new-secret-1", string(R.string.keystore_password_is_wrong)},
        };
        for (String[] c : cases) {
            type(change, R.id.oldPasswordView, c[0]);
            fillPasswords(change, c[1], c[2]);
            click(change, R.id.confirmButton);
            waitFor(() -> error.getVisibility() == View.VISIBLE && c[3].equals(text(change.getWindow().getDecorView(), R.id.errorView)));
            // Hiding the error means the next case's waitFor can only pass once that case's own
            // click shows it again.
            error.setVisibility(View.GONE);
        }
        // The last case left "new-secret-1" in both new fields, so only the old password needs
        // correcting.
        type(change, R.id.oldPasswordView, "secret-123");
        click(change, R.id.confirmButton);
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        Wallet stored = AppContext.getInstance().getWalletDao().findByAddress(wallet.getAddress());
        assertEquals("ETH-1", stored.getName());
        assertEquals(key, service(WalletType.ETH).exportKeystore(stored, "new-secret-1"));
        // the words to back up move to the new password with the key
        assertEquals(words, service(WalletType.ETH).exportMnemonic(stored, "new-secret-1"));

        // the detail screen goes on with the returned wallet
        shadowOf(detail).receiveResult(started.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        click(detail, R.id.ll_export_private_key);
        enterPassword(detail, "new-secret-1");
        // The detail screen accepts the new password, so it uses the wallet returned by the change
        // screen.
        waitFor(() -> fragment(detail, ExportPrivateKeyDialog.class) != null);
    }

    @Test
    public void deletesWithThePasswordOrWatchOnlyAfterConfirming() throws Exception {
        Wallet wallet = saved(service(WalletType.ETH).loadWallet("secret-123"), "ETH-1");
        String regId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // Binding the push ID first lets the test check that deletion removes the ETH tags again.
        service(WalletType.ETH).bindPushId(regId, wallet);
        WalletDetailActivity detail = detail(wallet);
        click(detail, R.id.tv_delete_wallet);
        enterPassword(detail, "wrong-pass");
        waitFor(() -> wrongPasswordShown(detail));
        // A wrong password leaves the wallet stored.
        assertNotNull(AppContext.getInstance().getWalletDao().findByAddress(wallet.getAddress()));
        enterPassword(detail, "secret-123");
        waitFor(detail::isFinishing);
        assertNull(AppContext.getInstance().getWalletDao().findByAddress(wallet.getAddress()));
        // Deletion removes the DAO row, the keystore file and the push tags.
        assertFalse(new File(wallet.getKeyStorePath()).exists());
        assertTrue(pushTags("ethwallet").isEmpty());

        Wallet watched = saved(service(WalletType.BTC).createWatchWallet("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA"), "BTC-1");
        WalletDetailActivity watchDetail = detail(watched);
        click(watchDetail, R.id.tv_delete_wallet);
        // A watch-only wallet has no password, so deleting it only needs the confirm dialog.
        click(fragment(watchDetail, DeleteWatchingWalletConfirmDialog.class).getView().findViewById(R.id.tv_confirm));
        waitFor(watchDetail::isFinishing);
        assertTrue(wallets().isEmpty());
    }
}
