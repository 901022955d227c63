/*
 * Shows one wallet's card (name, address, total and QR image) and offers actions that depend on
 * whether the wallet is watch-only: rename, backup, change password, export private key or
 * keystore, set bought price, show the receiving code, and delete. The wallet comes from the
 * "wallet" intent extra and is replaced by a saved-state copy or by the wallet ChangePassActivity
 * returns, so later actions use the newest copy. A WalletService chosen in initView by wallet type
 * does the key and storage work. Changes are persisted through the DAOs and then announced with a
 * RefreshWalletsEvent on RxBus.
 */
package mobi.belraren.wallet.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.exception.WalletException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.RefreshWalletsEvent;
import mobi.belraren.wallet.format.BackgroundResources;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.view.DeleteWatchingWalletConfirmDialog;
import mobi.belraren.wallet.view.ExportPrivateKeyDialog;
import mobi.belraren.wallet.view.PasswordInputDialog;
import mobi.belraren.wallet.view.ReceivingCodeDialog;
import mobi.belraren.wallet.view.SingleLineTextArrowView;
import mobi.belraren.wallet.view.TextInputDialog;

public class WalletDetailActivity extends BaseActivity {
    @BindView(R.id.imageIV)
    ImageView imageIV;
    @BindView(R.id.titleView)
    TextView nameTV;
    @BindView(R.id.combined_layout1)
    View exportLayout;
    @BindView(R.id.bgView)
    View bgView;
    @BindView(R.id.ll_export_private_key)
    SingleLineTextArrowView exportPrivateKeyView;
    @BindView(R.id.ll_export_keystore)
    SingleLineTextArrowView exportKeyStoreView;
    @BindView(R.id.set_bought_price)
    SingleLineTextArrowView setBoughtPriceView;
    @BindView(R.id.edit_wallet_name)
    SingleLineTextArrowView editNameView;
    @BindView(R.id.combined_layout2)
    View editLayout;
    @BindView(R.id.addressView)
    TextView tvAddressWallet;
    @BindView(R.id.assetView)
    TextView tvNumCoin;
    @BindView(R.id.tv_delete_wallet)
    TextView tvDeleteWallet;
    @BindView(R.id.ll_backup_wallet)
    SingleLineTextArrowView backupView;
    @BindView(R.id.copy_wallet_address)
    SingleLineTextArrowView copyAddressView;
    @BindView(R.id.change_password)
    SingleLineTextArrowView changePsdView;
    @BindView(R.id.edit_wallet_name_separate)
    SingleLineTextArrowView editNameForWatchView;
    /**
     * Captured from the wallet in initView. It decides which action groups updateEditVisibility
     * shows.
     */
    private boolean onlyWatching;

    private Wallet wallet;
    private WalletService walletService;
    /**
     * Index of this card in the calling list, defaulting to 0. It only selects the card background
     * resource.
     */
    private int position;

    @Override
    protected void getIntentData(Intent intent) {
        Analytics.trackUiEvent("Show_WalletsCards_page");
        wallet = getIntent().getParcelableExtra("wallet");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both save overloads store the wallet, so it survives whichever path the platform calls.
        outState.putParcelable("wallet", wallet);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable("wallet", wallet);
    }

    /**
     * The saved wallet replaces the intent's, which predates a password change on this screen.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Wallet wallet = savedInstanceState.getParcelable("wallet");
        // A bundle without a wallet leaves the intent's wallet in place.
        if (wallet != null) {
            this.wallet = wallet;
        }
    }

    @Override
    protected void initView() {
        if (wallet == null) {
            finish();
            return;
        }

        onlyWatching = wallet.isOnlyWatching();
        updateEditVisibility();
        // The service is picked by wallet type, and every key, mnemonic, delete and notice
        // operation on this screen goes through it.
        walletService = AppContext.getInstance().getWalletService(wallet.getWalletType());

        // Keystore export is offered only for ETH wallets. Every other type hides that row.
        if (wallet.getWalletType() != WalletType.ETH) {
            exportKeyStoreView.setVisibility(View.GONE);
        }

        // The backup row appears only when the service reports a mnemonic for this wallet.
        backupView.setVisibility(walletService.hasMnemonic(wallet) ? View.VISIBLE : View.GONE);
        tvAddressWallet.setText(wallet.getAddress());
        tvNumCoin.setText(BalanceFormatter.updateWalletTotal(wallet));
        nameTV.setText(wallet.getName());
        bgView.setBackgroundResource(BackgroundResources.getCardBackgroundRes(position));
        imageIV.setImageResource(R.drawable.ic_qrcode_demo_small);
    }

    private void updateEditVisibility() {
        // Watch-only wallets hide the export and edit groups and show a standalone rename row
        // instead. Both rename rows are bound to onEditWalletName.
        if (onlyWatching) {
            exportLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            editNameForWatchView.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            exportLayout.setVisibility(View.VISIBLE);
            editNameForWatchView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.edit_wallet_name, R.id.edit_wallet_name_separate})
    void onEditWalletName() {
        Analytics.trackUiEvent("Click_EditWalletName");
        TextInputDialog dialog = TextInputDialog.newInstance(getSupportFragmentManager());
        String oldName = wallet.getName();
        // Names are capped at 20 characters; the dialog is centred.
        dialog.setInitialText(oldName).setMaxLength(20).setGravity(Gravity.CENTER).setListener(name -> {
            editWalletName(dialog, name);
        }).show();
    }

    /**
     * An empty name is returned without touching the wallet or the DAO, so the dialog stays open
     * and onNameEntered shows an alert. A non-empty name is set on the wallet in place and saved
     * before the dialog closes.
     */
    private void editWalletName(TextInputDialog dialog, String name) {
        addDisposable(
                RxSchedulers.fromCallableAsync(() -> {
                    if (TextUtils.isEmpty(name)) {
                        return name;
                    }

                    wallet.setName(name);
                    AppContext.getInstance().getWalletDao().saveWallets(new Wallet[]{wallet});

                    return name;
                }).subscribe(result -> {
                    if (!TextUtils.isEmpty(result)) {
                        // Dismissed in the result handler, after the wallet is saved.
                        dialog.dismissDialog();
                    }
                    onNameEntered(result);
                })
        );
    }

    private void onNameEntered(String name) throws Exception {
        // The empty case shows a plain alert and skips the toast and the refresh event.
        if (TextUtils.isEmpty(name)) {
            new AlertDialog.Builder(WalletDetailActivity.this)
                    .setMessage(R.string.wallet_name_empty)
                    .setNegativeButton(android.R.string.ok, null)
                    .create()
                    .show();
            return;
        }
        nameTV.setText(name);

        CustomToast.showGlobalTextRes(R.string.wallet_name_edit_success);

        // Other screens listening on RxBus reload their wallet lists to pick up the new name.
        RxBus.getInstance().post(new RefreshWalletsEvent());
    }


    @OnClick(R.id.ll_backup_wallet)
    void onExportBackup() {
        Analytics.trackUiEvent("Click_Backup_WalletsCards_page");
        Intent intent = new Intent(WalletDetailActivity.this, BackupActivity.class);
        // The current wallet object is handed to the backup screen as the "wallet" extra.
        intent.putExtra("wallet", wallet);
        startActivity(intent);
    }

    @OnClick(R.id.tv_delete_wallet)
    void onDeleteWallet() {
        Analytics.trackUiEvent("Click_DeleteWallet");
        // Watch-only wallets are removed after a simple confirmation with no password. Other
        // wallets go through PasswordInputDialog and decryptAndDelete.
        if (wallet.isOnlyWatching()) {
            DeleteWatchingWalletConfirmDialog.newInstance(getSupportFragmentManager(), this::deleteWalletAsync).show();
        } else {
            PasswordInputDialog dialog = PasswordInputDialog.newInstance(getSupportFragmentManager());
            dialog.setGravity(Gravity.CENTER)
                    .setAlertText(getString(R.string.delete_wallet_tip_1))
                    .setSubtitle(getString(R.string.delete_wallet_tip_2))
                    .setListener(new PasswordInputDialog.PasswordInputListener() {
                        @Override
                        public void onConfirm(String password) {
                            Analytics.trackUiEvent("Click_Confirm_DeleteWallet_Popup");
                            // The loading indicator is shown on subscribe and dismissed on
                            // terminate, so it clears on both success and error.
                            addDisposable(
                                    RxSchedulers.fromCallableAsync(()->deleteWithPassword(password))
                                            .doOnSubscribe(this::showDeleteLoading)
                                            .doOnTerminate(this::dismissDeleteLoading)
                                            .subscribe(deleted -> onDeleteSuccess(dialog, deleted),
                                                    throwable -> onDeleteError(dialog, throwable)));
                        }

                        // Returns true only when decryptAndDelete completes; any failure arrives
                        // as an exception in onDeleteError. The push notice is removed using the
                        // JPush registration ID only after the delete step returns.
                        private Boolean deleteWithPassword(String password) throws Exception {
                            walletService.decryptAndDelete(wallet, password);
                            walletService.removeNotice(JPushInterface.getRegistrationID(AppContext.getContext()) ,wallet);
                            return true;
                        }

                        private void showDeleteLoading(Disposable disposable) throws Exception {
                            loading();
                        }

                        private void dismissDeleteLoading() throws Exception {
                            dismissLoading();
                        }

                        private void onDeleteSuccess(PasswordInputDialog dialog,Boolean deleted) throws Exception {
                            dialog.dismissDialog();
                            CustomToast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                            // The true flag on the refresh event is the same one posted by the
                            // watch-only path.
                            RxBus.getInstance().post(new RefreshWalletsEvent(true));
                            finish();
                        }

                        private void onDeleteError(PasswordInputDialog dialog,Throwable throwable) throws Exception {
                            // A WalletException with E_PASSWORD keeps the dialog open and marks
                            // the password wrong. Any other error shows a toast and closes the
                            // dialog.
                            if (throwable instanceof WalletException
                                    && ((WalletException) throwable).getErrorCode() == WalletException.E_PASSWORD) {
                                dialog.showWrongPassword();
                                return;
                            }
                            CustomToast.makeText(mContext,R.string.unknown_error,Toast.LENGTH_SHORT).show();
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onCancel() {
                            Analytics.trackUiEvent("Click_Cancel_DeleteWallet_Popup");
                        }
                    }).show();
        }
        // Tracked after either dialog is shown, so both delete paths log it.
        Analytics.trackUiEvent("Show_DeleteWallet_Popup");
    }

    private void deleteWalletAsync() {
        addDisposable(
                Observable.fromCallable((Callable<Boolean>) this::deleteWalletInternal)
                        .compose(RxSchedulers
                                .observableTransformer())
                        .doOnSubscribe((Consumer<Disposable>) this::showDeleteLoading)
                        .subscribe(this::onDeleteResult, WalletDetailActivity::logDeleteError));
    }

    private Boolean deleteWalletInternal() throws Exception {
        // removeFromDatabase returns the affected row count, and the notice removal runs whatever
        // that count is.
        int affectedRow = walletService.removeFromDatabase(wallet);
        walletService.removeNotice(JPushInterface.getRegistrationID(AppContext.getContext()) ,wallet);
        // For example, affectedRow = 1 gives true and the screen finishes. 0 gives false, and
        // onDeleteWallet is called again, which reopens the confirmation dialog.
        boolean deleted = affectedRow != 0;
        Logger.debug("OperateWallet", "affectedRow = " + affectedRow);
        if(!deleted){
            onDeleteWallet();
        }
        return deleted;
    }


    /**
     * Matches Consumer<Disposable> for doOnSubscribe. The disposable itself is not used.
     */
    private void showDeleteLoading(Disposable disposable) throws Exception {
        loading();
    }

    private void onDeleteResult(Boolean deleted) throws Exception {
        // A false result does nothing here, because deleteWalletInternal has already restarted the
        // confirmation flow.
        if (deleted) {
            RxBus.getInstance().post(new RefreshWalletsEvent(true));
            dismissLoading();
            finish();
        }
    }

    private static void logDeleteError(Throwable throwable) throws Exception {
        Logger.errorWithMessage("OperateWallet", throwable);
    }

    @OnClick(R.id.change_password)
    void onChangePassword() {
        Analytics.trackUiEvent( "Click_ChangePassword");

        Intent intent = newIntent(ChangePassActivity.class);
        intent.putExtra("wallet", wallet);
        // Request code 4100 is matched in onActivityResult to pick up the wallet returned after a
        // password change.
        startActivityForResult(intent, 4100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request, a cancelled result or a non-OK result leaves the current wallet
        // unchanged.
        if (requestCode != 4100 || resultCode != RESULT_OK) {
            return;
        }

        // Replaces the held wallet, so later exports and deletes use the copy ChangePassActivity
        // returned.
        wallet = data.getParcelableExtra("wallet");
    }

    @OnClick(R.id.ll_export_private_key)
    void onExportPrivateKey() {
        Analytics.trackUiEvent("Click_ExportPrivateKey");
        PasswordInputDialog dialog = PasswordInputDialog.newInstance(getSupportFragmentManager());
        dialog.setGravity(Gravity.CENTER)
                .setListener(new PasswordInputDialog.PasswordInputListener() {

                    @Override
                    public void onConfirm(String password) {
                        // The password dialog is hidden rather than dismissed while exporting, so
                        // it can be shown again if the password was wrong.
                        dialog.getDialog().hide();
                        addDisposable(
                                RxSchedulers.fromCallableAsync(() -> exportPrivateKeyWithPassword(password))
                                        .subscribe(string -> showPrivateKey(dialog, string),
                                                throwable -> onExportError(dialog, throwable)));
                    }

                    // The string returned by exportKeystore is what showPrivateKey passes to the
                    // export dialog.
                    private String exportPrivateKeyWithPassword(String password) throws Exception {
                        return walletService.exportKeystore(wallet, password);
                    }

                    private void showPrivateKey(PasswordInputDialog dialog,String string) throws Exception {
                        dialog.dismissDialog();
                        ExportPrivateKeyDialog.newInstance(getSupportFragmentManager())
                                .setPrivateKey(string)
                                .setListener(this::copyPrivateKey)
                                .showDialog();
                        Analytics.trackUiEvent("Show_ExportPrivateKey_Popup");
                    }

                    // Only shows the toast and logs the event. The privateKey argument is not used
                    // here.
                    private void copyPrivateKey(String privateKey) {
                        CustomToast.showText(mContext, getString(R.string.copy_success));
                        Analytics.trackUiEvent("Click_CopyPrivateKey");
                    }

                    private void onExportError(PasswordInputDialog dialog, Throwable throwable) throws Exception {
                        if (throwable instanceof WalletException
                                && ((WalletException) throwable).getErrorCode() == WalletException.E_PASSWORD) {
                            // On a wrong password, the hidden dialog is shown again with the
                            // error. Any other error dismisses it and shows a toast.
                            dialog.getDialog().show();
                            dialog.showWrongPassword();
                            return;
                        }
                        dialog.dismissDialog();
                        CustomToast.makeText(mContext, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    @OnClick(R.id.ll_export_keystore)
    void onExportKeyStore() {
        Analytics.trackUiEvent("Click_ExportKeystore");
        Intent intent = newIntent(ExportKeyStoreActivity.class);
        intent.putExtra("wallet", wallet);
        startActivity(intent);
    }

    @OnClick({R.id.bgView, R.id.copy_wallet_address})
    void onCopyWalletAddress() {
        Analytics.trackUiEvent("Click_CopyAddress_WalletsCards_page");
        ReceivingCodeDialog.newInstance(wallet).showIn(getSupportFragmentManager());
    }

    @OnClick(R.id.set_bought_price)
    void onSetBoughtPrice() {
        Analytics.trackUiEvent("Click_SetTotalCost");
        // Opens the cost-setting screen with the wallet as currently held here.
        WalletCostSettingActivity.start(mContext, wallet);
    }

    @Override
    protected void setListener() {

    }

}
