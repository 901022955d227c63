package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.exception.WalletException;

import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.PasswordValidator;

/**
 * Changes a wallet's password (extra "wallet") through the SDK's unlockWallet: the new rules are
 * the create screen's, the old password must open the key file. The wallet row keeps its name and
 * costs and takes the new key file (and the words still to back up, under the new password); it
 * goes back to the caller as "wallet".
 */
public class ChangePassActivity extends BaseActivity {
    private Wallet wallet;
    private TextView oldPasswordView;
    private TextView passwordView;
    private TextView confirmView;
    private TextView errorView;

    @Override
    protected void getIntentData(Intent intent) {
        wallet = intent.getParcelableExtra("wallet");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pass;
    }

    @Override
    protected void initView() {
        oldPasswordView = findViewById(R.id.oldPasswordView);
        passwordView = findViewById(R.id.passwordView);
        confirmView = findViewById(R.id.confirmView);
        errorView = findViewById(R.id.errorView);
        findViewById(R.id.confirmButton).setOnClickListener(view -> onConfirmClick());
    }

    private void onConfirmClick() {
        // Code 0 passes and 3 means the two new entries differ. Every other code is shown as the
        // length rule.
        switch (PasswordValidator.validate(passwordView.getText(), confirmView.getText())) {
            case 0:
                break;
            case 3:
                showError(R.string.inconsistent_passwords_entered);
                return;
            default:
                showError(R.string.at_least_8_characters);
                return;
        }
        errorView.setVisibility(View.GONE);
        // The texts are read here on the main thread, so the callable never touches the views.
        String oldPassword = oldPasswordView.getText().toString();
        String password = passwordView.getText().toString();
        addDisposable(RxSchedulers.fromCallableAsync(() -> changePassword(oldPassword, password))
                .doOnSubscribe(disposable -> loading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(this::onChanged, this::onChangeError));
    }

    private Wallet changePassword(String oldPassword, String password) throws Exception {
        WalletService service = AppContext.getInstance().getWalletService(wallet.getWalletType());
        // Words not yet backed up move to the new password with the key.
        Wallet changed = service.unlockWallet(wallet, oldPassword, password);
        // Only the two paths are copied onto the row this screen was given, so its id, name and
        // costs survive the update.
        wallet.setKeyStorePath(changed.getKeyStorePath());
        wallet.setMnemonicPath(changed.getMnemonicPath());
        // The row is saved inside the same callable, so a failed save reports as an error and the
        // screen does not finish.
        AppContext.getInstance().getWalletDao().update(wallet);
        return wallet;
    }

    private void onChanged(Wallet changed) {
        CustomToast.showTextRes(mContext, R.string.wallet_change_password_success);
        setResult(RESULT_OK, new Intent().putExtra("wallet", changed));
        finish();
    }

    private void onChangeError(Throwable error) {
        // A wrong old password is shown inline and the form stays for another try. Other errors
        // only toast, and the screen also stays open.
        if (error instanceof WalletException && ((WalletException) error).getErrorCode() == WalletException.E_PASSWORD) {
            showError(R.string.keystore_password_is_wrong);
            return;
        }
        CustomToast.showTextRes(mContext, R.string.unknown_error);
    }

    private void showError(int textRes) {
        errorView.setText(textRes);
        errorView.setVisibility(View.VISIBLE);
    }
}
