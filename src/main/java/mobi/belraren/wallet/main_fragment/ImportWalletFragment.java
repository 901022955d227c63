/*
 * Drives one screen that imports a wallet from a mnemonic, private key or keystore, or creates a
 * new one, chosen by an integer mode 0–3 taken from the fragment arguments. Text watchers and the
 * policy checkbox keep the action button enabled only while the fields the current mode needs are
 * filled. A click validates the passwords, runs the wallet-service call in an Rx chain and passes
 * the result through a duplicate-address check. Saved wallets get a default name and a non-token
 * coin record and become the active address, and then the host activity finishes with RESULT_OK.
 * The chosen coin type lives in the type view's text, which doImport parses back into a
 * WalletType.
 */
package mobi.belraren.wallet.main_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.drasalor.dgwallet.WalletManager;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.exception.WalletException;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.AppContext;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.base.BaseFragment2;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.AddAssetsActivity;
import mobi.belraren.wallet.activity.BackupActivity;
import mobi.belraren.wallet.bean.RefreshWalletsEvent;
import mobi.belraren.wallet.format.CoinDrawables;
import mobi.belraren.wallet.format.PasswordValidator;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.PolicyAgreeingView;

public class ImportWalletFragment extends BaseFragment2 {
    @BindView(R.id.nameView)
    TextView nameView;
    @BindView(R.id.typeView)
    TextView typeView;
    @BindView(R.id.passwordView)
    TextView passwordView;
    @BindView(R.id.confirmView)
    TextView confirmView;
    @BindView(R.id.tv_mnemonic)
    TextView mnemonicPrivateKeyKeystoreView;
    @BindView(R.id.errorView)
    TextView errorView;
    @BindView(R.id.passwordLayout)
    View passwordLayout;
    @BindView(R.id.keystorePwdLayout)
    View keystorePwdLayout;
    @BindView(R.id.keystorePwdView)
    EditText keystorePwdView;

    @BindView(R.id.importButton)
    Button importButton;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.policyLayout)
    PolicyAgreeingView policyView;
    @BindView(R.id.attentionView)
    View attentionView;
    @BindView(R.id.mnemonicLayout)
    View mnemonicLayout;
    @BindView(R.id.prefixView)
    TextView prefixView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * These flags mirror the four inputs and are changed only by the text watchers. They start
     * true because the fields start blank, so the button stays disabled until the user types.
     */
    private boolean passwordEmpty = true;
    private boolean confirmEmpty = true;
    private boolean keystorePwdEmpty = true;
    private boolean mnemonicEmpty = true;

    /**
     * 0 is mnemonic import, 1 private-key import, 2 keystore import and 3 create, matching the
     * events in trackPageView. Values outside 0–3 match no case in setMode, and createWallet then
     * leaves wallet null and throws "mode ... not supported".
     */
    private int mode = 0;
    private final String ethTypeName = WalletType.ETH.name();
    private final String btcTypeName = WalletType.BTC.name();
    /**
     * Holds the coin type picked in AddAssetsActivity and starts as ETH in initView. Keystore mode
     * does not overwrite it, so leaving mode 2 restores the previous choice.
     */
    private String walletTypeName;

    public static ImportWalletFragment createWithMode(int mode) {
        ImportWalletFragment fragment = new ImportWalletFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void getIntentData(Bundle arguments) {
        // A missing argument falls back to mnemonic mode 0.
        mode = arguments.getInt("mode", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_import_wallet;
    }

    @Override
    protected void initData() {
    }

    private void trackPageView() {
        // Mode 3 sends a create-page event instead of an import-page event. Any other value
        // outside 0–3 sends nothing.
        switch (mode) {
            case 0:
                Analytics.trackUiEvent("Show_Import_Mnemonic_Page");
                break;
            case 1:
                Analytics.trackUiEvent("Show_Import_PrivateKey_Page");
                break;
            case 2:
                Analytics.trackUiEvent("Show_Import_Keystore_Page");
                break;
            case 3:
                Analytics.trackUiEvent("Enter_CreateWallet_Page");
                break;
        }

    }

    @Override
    protected void initView(View mRootView) {
        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        // The refresh layout serves only as a busy spinner. It is disabled so the user can't pull
        // it, and it is switched on only while an import runs.
        swipeLayout.setEnabled(false);
        policyView.setOnCheckBoxClick(view -> onPolicyChecked(view));
        importButton.setEnabled(false);
        walletTypeName = ethTypeName;
        // setMode runs before the watchers are bound, so clearing the mnemonic field here fires no
        // watcher. Later setMode calls do fire it, which resets mnemonicEmpty to true.
        setMode(mode);
        bindTextWatchers();
    }

    private void onPolicyChecked(View view) {
        updateImportButton();
    }

    public void setMnemonicText(String text) {
        mnemonicPrivateKeyKeystoreView.setText(text);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The type text and arrow are reset first, so switching out of keystore mode restores the
        // user's chosen type. Case 2 then overrides both.
        typeView.setText(walletTypeName);
        typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wallet_create_down, 0);
        // Clearing the shared input on every mode change keeps, for example, a mnemonic typed in
        // mode 0 from being submitted as a private key in mode 1.
        mnemonicPrivateKeyKeystoreView.setText("");
        trackPageView();
        switch (mode) {
            case 0:
                toolBar.setVisibility(View.GONE);
                attentionView.setVisibility(View.GONE);
                mnemonicLayout.setVisibility(View.VISIBLE);
                importButton.setText(R.string.wallet_import);
                keystorePwdLayout.setVisibility(View.GONE);
                mnemonicPrivateKeyKeystoreView.setHint(R.string.walle_import_wallet_message);
                break;
            case 1:
                toolBar.setVisibility(View.GONE);
                attentionView.setVisibility(View.GONE);
                mnemonicLayout.setVisibility(View.VISIBLE);
                importButton.setText(R.string.wallet_import);
                keystorePwdLayout.setVisibility(View.GONE);
                mnemonicPrivateKeyKeystoreView.setHint(R.string.walle_import_wallet_private_message);
                break;
            case 2:
                toolBar.setVisibility(View.GONE);
                attentionView.setVisibility(View.GONE);
                mnemonicLayout.setVisibility(View.VISIBLE);
                importButton.setText(R.string.wallet_import);
                mnemonicPrivateKeyKeystoreView.setHint(R.string.walle_import_wallet_key_store_message);
                keystorePwdLayout.setVisibility(View.VISIBLE);
                // Keystore import is fixed to ETH: the type text is forced and the arrow removed,
                // and getWalletType ignores taps in this mode.
                typeView.setText(ethTypeName);
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 3:
                toolBar.setVisibility(View.VISIBLE);
                attentionView.setVisibility(View.VISIBLE);
                mnemonicLayout.setVisibility(View.GONE);
                importButton.setText(R.string.wallet_create);
                // Create mode hides the mnemonic input, and updateImportButton ignores
                // mnemonicEmpty for mode 3.
                keystorePwdLayout.setVisibility(View.GONE);
                break;
        }
        // Enablement is recomputed because the required fields differ from mode to mode.
        updateImportButton();
    }

    protected void bindTextWatchers() {
        // This watcher is shared by the password and confirm fields. Any edit while the error is
        // showing restores the normal background and hides the message that validatePasswords put
        // up.
        TextWatcher errorTextWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (errorView.getVisibility() == View.VISIBLE) {
                    passwordLayout.setBackgroundResource(R.drawable.wallet_text_bg);
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        passwordView.addTextChangedListener(errorTextWatch);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the text after the edit, so the flag matches the field's
                // final content, and the button state is recomputed on every change.
                passwordEmpty = s.length() == 0;
                updateImportButton();
            }
        });

        confirmView.addTextChangedListener(errorTextWatch);
        confirmView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmEmpty = s.length() == 0;
                updateImportButton();
            }
        });

        passwordView.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));


        mnemonicPrivateKeyKeystoreView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mnemonicEmpty = s.length() == 0;
                updateImportButton();
            }
        });

        keystorePwdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keystorePwdEmpty = s.length() == 0;
                updateImportButton();
            }
        });
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        Logger.debug("OnFocusChangeListener", hasFocus, v.getY(), v.getScrollY());
        if (hasFocus) {
            // The scroll is posted 200 ms later instead of run at once, so it happens after the
            // focus change has been processed and uses the layout as it is at that time.
            scrollView.postDelayed(()-> scrollToPassword(), 200);
        }
    }

    private void scrollToPassword() {
        // The delayed runnable can fire after the fragment has detached, and then it does nothing.
        if (getActivity() == null) {
            return;
        }
        // Scroll Y is set to the password block's top minus 10, so the block sits 10 px below the
        // scroll view's visible top.
        scrollView.smoothScrollTo(0, passwordLayout.getTop() - 10);
    }

    @OnClick(R.id.rl_type)
    void getWalletType(){
        // The coin type can't be changed in keystore mode.
        if(mode == 2) return;
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddAssetsActivity.class);
        // Request code 4098 is the one onActivityResult checks for.
        startActivityForResult(intent,4098);
    }

    /**
     * Example: in mode 2 with the mnemonic, both passwords and the policy filled but the keystore
     * password empty, keystorePwdReady is false, so importReady is false and the button is
     * disabled. In mode 3 the mnemonic and keystore flags are ignored, so the passwords and the
     * policy alone enable the button.
     */
    private void updateImportButton() {
        boolean isCreate = mode == 3;
        // only the keystore mode needs the keystore password
        boolean keystorePwdReady = mode != 2 || !keystorePwdEmpty;

        boolean createReady = isCreate && !passwordEmpty && !confirmEmpty && policyView.isChecked();
        boolean importReady = !isCreate && !mnemonicEmpty && !passwordEmpty && !confirmEmpty && policyView.isChecked() && keystorePwdReady;

        importButton.setEnabled(createReady || importReady);
    }

    @OnClick(R.id.importButton)
    void onImportClick() {
        // The password check runs before any analytics or busy state, so a rejected password
        // leaves the spinner off and the form editable.
        if (!validatePasswords()) {
            return;
        }

        trackImportClick();

        // The spinner is turned on here and turned off in onImportDone, which runs on both success
        // and failure.
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(true);

        doImport();
    }

    private boolean validatePasswords() {
        int validateResult = PasswordValidator.validate(passwordView.getText(), confirmView.getText());
        // Any non-zero result gives the password box the warning background and shows errorView.
        // The shared watcher undoes both on the next edit.
        if (validateResult != 0) {
            passwordLayout.setBackgroundResource(R.drawable.wallet_warn_bg);
            errorView.setText("");
            errorView.setVisibility(View.VISIBLE);
            Analytics.trackUiEvent("Show_WrongPassword_Prompt_CreateWallet_Page");
        } else {
            return true;
        }

        // Codes 2 and 3 get a message, too short or mismatched. Any other non-zero code leaves the
        // error view shown with the empty text set above.
        switch (validateResult) {
            case 2:
                errorView.setText(getString(R.string.at_least_8_characters));
                break;
            case 3:
                errorView.setText(getString(R.string.inconsistent_passwords_entered));
                break;
        }
        return false;
    }

    private void trackImportClick() {
        switch (mode) {
            case 0:
                Analytics.trackUiEvent("Click_Start_Import_Mnemonic");
                break;
            case 1:
                Analytics.trackUiEvent("Click_Start_Import_PrivateKey");
                break;
            case 2:
                Analytics.trackUiEvent("Click_Start_Import_Keystore");
                break;
            case 3:
                // The label encodes the coin type: BTC gives "1", ETH gives "2" and any other type
                // gives "-1".
                Analytics.trackUiEventWithLabel("Click_Create_CreateWallet_Page",
                        String.valueOf(walletTypeName.equals(btcTypeName)?1:walletTypeName.equals((ethTypeName))? 2 : -1));
                break;
        }
    }

    private void doImport() {
        // WalletType.valueOf needs the type view's text to equal a WalletType constant name
        // exactly, or it throws IllegalArgumentException. A null service is not handled here but
        // in createWallet, inside the chain.
        WalletService walletService = WalletManager.getInstance().getWalletService(WalletType.valueOf(typeView.getText().toString()));
        Logger.debug("doRealImport " + WalletType.valueOf(typeView.getText().toString()) + (walletService == null ? "null" : walletService.getWalletType().name()));
        // In RxJava 2, doOnTerminate runs after onNext but before completion or error reaches the
        // subscriber. On success checkExistingWallet runs first and onImportDone second. On
        // failure onImportDone runs before handleImportError.
        addDisposable(Observable.fromCallable((Callable<Wallet>) ()-> createWallet(walletService))
                .compose(RxSchedulers.observableTransformer())
                .doOnTerminate(()-> onImportDone())
                .subscribe(wallet -> checkExistingWallet(walletService, wallet),
                        this::handleImportError));
    }

    private Wallet createWallet(WalletService walletService) throws Exception {
        // Checking inside the callable turns an unsupported coin type into an error delivered to
        // handleImportError, which shows the unknown-error toast.
        if (walletService == null) {
            throw new IllegalStateException("coin type " + typeView.getText() + " not supported.");
        }

        Wallet wallet = null;

        // Each mode calls a different service method. The keystore case passes the keystore
        // password first and the new wallet password last.
        switch (mode) {
            case 3:
                wallet = walletService.loadWallet(passwordView.getText().toString());
                break;
            case 0:
                wallet = walletService.findWallet(mnemonicPrivateKeyKeystoreView.getText().toString(), passwordView.getText().toString());
                break;
            case 1:
                wallet = walletService.importWallet(mnemonicPrivateKeyKeystoreView.getText().toString(), passwordView.getText().toString());
                break;
            case 2:
                wallet = walletService.createWallet(mnemonicPrivateKeyKeystoreView.getText().toString(), keystorePwdView.getText().toString(), passwordView.getText().toString());
                break;
        }

        // A null result, whether the service returned null or the mode was outside 0–3, is
        // reported as an unsupported mode.
        if (wallet == null) {
            throw new IllegalStateException("mode " + mode + " not supported.");
        }

        return wallet;
    }

    private void onImportDone() throws Exception {
        swipeLayout.setEnabled(false);
        swipeLayout.setRefreshing(false);
        // The refresh event is posted whether the import succeeded or failed. When the duplicate
        // dialog appears, the event is posted while the dialog is still open, before any save.
        RxBus.getInstance().post(new RefreshWalletsEvent());
    }

    private void checkExistingWallet(WalletService walletService, Wallet wallet) throws Exception {
        // Duplicates are detected by address alone. A full wallet at that address brings up a
        // dialog asking whether to save again. A watch-only wallet blocks the import with a toast
        // and keeps the screen open. With no match, the wallet is saved and the screen closed.
        Wallet existingWallet = WalletManager.getInstance().getWalletDao().findByAddress(wallet.getAddress());
        boolean existsAndNotWatchMode = existingWallet != null && !existingWallet.isOnlyWatching();
        boolean existsInWatchMode = existingWallet != null && existingWallet.isOnlyWatching();

        if (existsAndNotWatchMode) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.wallet_exists_hint)
                    .setNegativeButton(android.R.string.cancel, (dialog,which)-> onDialogCancel(dialog,which))
                    .setPositiveButton(android.R.string.yes, (dialog, which)-> saveWalletOnConfirm(walletService, wallet, dialog, which))
                    .create().show();
        } else if (existsInWatchMode) {
            CustomToast.showText(mContext, getString(R.string.wallet_watch_imported_address));
        } else {
            saveWalletAndCoin(walletService, wallet);
            finishWithWallet(wallet);
        }
    }

    /**
     * The dialog's positive button takes the same save-and-finish path as the no-duplicate case.
     */
    private void saveWalletOnConfirm(WalletService walletService, Wallet wallet, DialogInterface dialog, int which) {
        saveWalletAndCoin(walletService, wallet);
        finishWithWallet(wallet);
    }

    private void handleImportError(Throwable error) throws Exception {
        // The failure is tracked before the activity check, so it is counted even after the screen
        // has gone.
        Analytics.trackUiEvent("Show_Import_failure_Prompt");
        if (getActivity() == null) {
            return;
        }

        // Only the five listed WalletException codes get a specific toast and return early. Other
        // codes and all other throwables fall through to logging and the generic message.
        if (error instanceof WalletException) {
            WalletException walletException = (WalletException)error;
            switch (walletException.getErrorCode()) {
                case WalletException.E_MNEMONIC:
                    CustomToast.showTextRes(mContext, R.string.invalid_mnemonic);
                    return;
                case WalletException.E_KEYSTORE_FORMAT:
                    CustomToast.showTextRes(mContext, R.string.keystore_format_error);
                    return;
                case WalletException.E_PASSWORD:
                    CustomToast.showTextRes(mContext, R.string.keystore_password_is_wrong);
                    return;
                case WalletException.E_PRIVATE_KEY:
                    CustomToast.showTextRes(mContext, R.string.private_invalid);
                    return;
                case WalletException.E_NETWORK:
                    CustomToast.showTextRes(mContext, R.string.network_error);
                    return;
            }
        }

        Logger.errorWithMessage("ImportWallet", error);
        CustomToast.showTextRes(mContext, R.string.unknown_error);
    }

    private void saveWalletAndCoin(WalletService walletService, Wallet wallet) {
        String name = nameView.getText().toString();
        String prefix = prefixView.getText().toString();
        // The default name is the stored wallet count plus one, added before the string
        // concatenation, so two saved wallets give "3". The final name adds the prefix, for
        // example "BTC-3" after choosing BTC.
        if(TextUtils.isEmpty(name)){
            name = WalletManager.getInstance().getWalletDao().count() + 1 + "";
        }
        wallet.setName(prefix + name);
        wallet.setIconRes(CoinDrawables.pickIconRes());
        WalletManager.getInstance().getWalletDao().insert(wallet);
        // Push registration runs asynchronously and is not awaited, so saving continues at once.
        RxSchedulers.runAsync(() -> registerWithPush(walletService, wallet)).subscribe();

        // The lookup finds the record with an empty contract for this address, the same shape
        // written below. An existing record is updated in place instead of duplicated.
        Coin coin = WalletManager.getInstance().getCoinDao().find(wallet.getAddress(), "");
        if (coin == null) {
            coin = new Coin();
        }
        coin.setAddress(wallet.getAddress());
        coin.setName(wallet.getWalletType().name());
        coin.setFullname(wallet.getWalletType().name());
        coin.setContract("");
        coin.setToken(false);
        coin.setDecimals(walletService.getDecimals2());
        WalletManager.getInstance().getCoinDao().save(coin);
        Settings.getInstance().setActiveAddress(wallet.getAddress());
    }

    private static void registerWithPush(WalletService walletService, Wallet wallet) {
        // Sends the device's push registration id to the wallet service together with this wallet.
        walletService.addNotice(JPushInterface.getRegistrationID(AppContext.getContext()), wallet);
    }

    private void finishWithWallet(Wallet wallet) {
        // The result can arrive after the fragment has detached. In that case the wallet stays
        // saved, but nothing is opened or finished.
        if (getActivity() == null) {
            return;
        }
        // After a create, the backup screen is opened with the wallet before this activity
        // finishes, while imports just finish. Both paths report RESULT_OK to the caller.
        if (mode == 3) {
            Intent intent = new Intent(getActivity(), BackupActivity.class);
            intent.putExtra("wallet", wallet);
            getActivity().startActivity(intent);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the type picker's OK result with data updates the type. The chosen name also
        // becomes the wallet-name prefix, so "BTC" gives "BTC-".
        if(requestCode == 4098 && resultCode == Activity.RESULT_OK && data!=null){
            walletTypeName = data.getStringExtra("name");
            typeView.setText(walletTypeName);
            prefixView.setText(walletTypeName + "-");
        }
    }

    /**
     * This is a no-op: cancelling the duplicate dialog only closes it and leaves the form as it
     * was.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
    }
}
