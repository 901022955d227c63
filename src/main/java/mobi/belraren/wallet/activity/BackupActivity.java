/*
 * Asks for the wallet password as soon as the views are set up, then exports the mnemonic through
 * the WalletService for the wallet's type and enables the backup button only after the words are
 * on screen. A wrong password keeps the dialog open for another try. Cancelling, or any other
 * failure, closes the screen. Confirming deletes the mnemonic file, posts RefreshWalletsEvent on
 * RxBus and shows the finish fragment.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.exception.WalletException;

import java.io.File;

import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.RefreshWalletsEvent;
import mobi.belraren.wallet.main_fragment.BackupFinishFragment;
import mobi.belraren.wallet.view.PasswordInputDialog;

/**
 * Backs up a wallet's mnemonic (extra "wallet"): after the wallet password the SDK decrypts the
 * words and the screen shows them; once the user has written them down the device's copy is
 * dropped, so the wallet no longer needs a backup, and BackupFinishFragment ends the screen.
 */
public class BackupActivity extends BaseActivity {
    private Wallet wallet;
    private WalletService service;
    private TextView mnemonicView;
    private View backupButton;

    @Override
    protected void getIntentData(Intent intent) {
        // initView reads this wallet's type and paths, so the extra has to be present.
        wallet = intent.getParcelableExtra("wallet");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup;
    }

    @Override
    protected void initView() {
        mnemonicView = findViewById(R.id.mnemonicView);
        backupButton = findViewById(R.id.backupButton);
        backupButton.setOnClickListener(view -> onBackupDone());
        service = AppContext.getInstance().getWalletService(wallet.getWalletType());
        PasswordInputDialog dialog = PasswordInputDialog.newInstance(getSupportFragmentManager());
        dialog.setGravity(Gravity.CENTER).setListener(new PasswordInputDialog.PasswordInputListener() {
            @Override
            public void onConfirm(String password) {
                // Every confirm starts a new export. A wrong password leaves the dialog up, so the
                // user can confirm again and start another export.
                addDisposable(RxSchedulers.fromCallableAsync(() -> service.exportMnemonic(wallet, password))
                        .subscribe(words -> showWords(dialog, words), error -> onPasswordError(dialog, error)));
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }

    private void showWords(PasswordInputDialog dialog, String words) {
        dialog.dismissDialog();
        mnemonicView.setText(words);
        // The button is enabled here, once the words are visible, so the mnemonic file cannot be
        // deleted before the user has seen them.
        backupButton.setEnabled(true);
    }

    private void onPasswordError(PasswordInputDialog dialog, Throwable error) {
        // Only a WalletException with E_PASSWORD counts as a retryable wrong password. It returns
        // before finish, and the dialog stays open.
        if (error instanceof WalletException && ((WalletException) error).getErrorCode() == WalletException.E_PASSWORD) {
            dialog.showWrongPassword();
            return;
        }
        CustomToast.showTextRes(mContext, R.string.unknown_error);
        dialog.dismissDialog();
        finish();
    }

    private void onBackupDone() {
        // The mnemonic file is deleted before the event is posted, so wallet lists that refresh on
        // RefreshWalletsEvent see the file gone.
        new File(wallet.getMnemonicPath()).delete();
        RxBus.getInstance().post(new RefreshWalletsEvent());
        new BackupFinishFragment().show(getSupportFragmentManager(), "backupFinish");
    }
}
