/*
 * Adds a watch-only wallet from an address the user types. The import button is enabled only while
 * the policy box is checked and the address field is non-empty. This is rechecked on every address
 * edit and every checkbox click. The coin type comes back from AddAssetsActivity through
 * onActivityResult, which sets the type label and the name prefix. On import, the address is
 * checked against the selected type and against stored wallets. It is then created and saved
 * inside a Completable, with the swipe spinner shown until success closes the screen or an error
 * shows a toast.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.util.AddressUtils;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.RefreshWalletsEvent;
import mobi.belraren.wallet.format.CoinDrawables;
import mobi.belraren.wallet.view.PolicyAgreeingView;

public class WatchWalletImportActivity extends BaseActivity {

  @BindView(R.id.typeView)
  TextView typeView;
  @BindView(R.id.addressView)
  EditText addressView;
  @BindView(R.id.prefixView)
  TextView prefixView;
  @BindView(R.id.nameView)
  TextView nameView;
  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout swipeLayout;
  @BindView(R.id.policyLayout)
  PolicyAgreeingView policyView;
  @BindView(R.id.importButton)
  Button importButton;
  /**
   * Holds a WalletType constant name used to validate the address. It starts as ETH and is
   * replaced by the name returned from the type picker.
   */
  private String selectedType;
  /**
   * Starts as true to match the empty field, so the button stays disabled until something is
   * typed.
   */
  private boolean addressEmpty = true;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_watch_wallet;
  }

  @Override
  protected void initView() {
    Analytics.trackUiEvent("Show_WatchWallet_Page");
    importButton.setEnabled(false);
    selectedType = WalletType.ETH.name();
    swipeLayout.setColorSchemeResources(R.color.colorPrimary);
    // The SwipeRefreshLayout serves only as a progress spinner. It is disabled so the user cannot
    // pull it, and it is enabled only while an import runs.
    swipeLayout.setEnabled(false);

    policyView.setOnCheckBoxClick(view -> onPolicyCheckChanged(view));
    addressView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Recomputed after every edit, including pastes and deletions, so the button state tracks
        // the field exactly.
        addressEmpty = s.length() == 0;
        updateImportButton();
      }
    });
  }

  private void onPolicyCheckChanged(View view) {
    updateImportButton();
  }

  @OnClick(R.id.rl_type)
  void getWalletType() {
    Intent i = new Intent();
    i.setClass(mContext, AddAssetsActivity.class);
    // The same request code, 4098, is matched in onActivityResult to pick up the chosen type.
    startActivityForResult(i, 4098);
  }

  @OnClick(R.id.importButton)
  void onImportClick() {
    Analytics.trackUiEvent("Click_import_WatchWallet_Page");
    String address = addressView.getText().toString();
    // An address that does not fit the selected type is refused with a toast, and nothing is
    // created.
    if (!AddressUtils
        .isValidAddressForType(address, WalletType.valueOf(selectedType))) {
      CustomToast.showText(mContext, getString(R.string.wallet_watch_wrong_address));
      return;
    }

    // An address already stored as a wallet is refused, so the same address cannot be imported
    // twice.
    boolean exist = AppContext.getInstance().getWalletDao().findByAddress(address) != null;
    if (exist) {
      CustomToast.showText(mContext, getString(R.string.wallet_watch_imported_address));
      return;
    }

    // fromAction defers importWatchWallet until subscription. doOnSubscribe shows the spinner
    // before the action runs, doOnComplete finishes the screen, and any exception thrown while
    // importing goes to onImportError.
    addDisposable(Completable.fromAction(() -> importWatchWallet(address))
        .compose(RxSchedulers.completableTransformer())
        .doOnSubscribe(this::showImportProgress)
        .doOnComplete(this::onImportSuccess)
        .subscribe(WatchWalletImportActivity::noOp, this::onImportError));
  }

  private void importWatchWallet(String address) throws Exception {
    // The service is chosen from the text shown in typeView, so that label must hold a WalletType
    // constant name; otherwise valueOf throws and the import ends in onImportError.
    WalletService service = AppContext.getInstance()
        .getWalletService(WalletType.valueOf(typeView.getText().toString()));
    saveWatchWallet(service, service.createWatchWallet(address));
  }

  private void showImportProgress(Disposable disposable) throws Exception {
    swipeLayout.setEnabled(true);
    swipeLayout.setRefreshing(true);
  }

  private void onImportSuccess() throws Exception {
    swipeLayout.setEnabled(false);
    swipeLayout.setRefreshing(false);
    RxBus.getInstance().post(new RefreshWalletsEvent());
    finish();
  }

  private void onImportError(Throwable throwable) throws Exception {
    swipeLayout.setEnabled(false);
    swipeLayout.setRefreshing(false);
    Logger.errorWithMessage("ImportWatchWallet", throwable);
    CustomToast.showTextRes(mContext, R.string.unknown_error);
  }

  /**
   * Names the wallet, for example prefix "ETH-" with an empty name and 2 stored wallets gives
   * "ETH-3". It then stores the wallet, starts push registration in the background without waiting
   * for it, and writes the matching coin record.
   */
  private void saveWatchWallet(WalletService service, Wallet wallet) {
    String name = nameView.getText().toString();
    // Without a user-given name the wallet is named after its position in the list
    String walletName = TextUtils.isEmpty(name)
        ? String.valueOf(AppContext.getInstance().getWalletDao().count().intValue() + 1)
        : name;
    wallet.setName(prefixView.getText().toString() + walletName);
    wallet.setIconRes(CoinDrawables.pickIconRes());
    AppContext.getInstance().getWalletDao().insert(new Wallet[]{wallet});
    RxSchedulers.runInBackground(() -> {
      registerPush(service, wallet);
    }).subscribe();
    // An existing coin record for this address is updated in place. Otherwise a new record is
    // created.
    Coin coin = AppContext.getInstance().getCoinDao().findCoin(wallet.getAddress(), "");
    if (coin == null) {
      coin = new Coin();
    }
    coin.setAddress(wallet.getAddress());
    coin.setName(wallet.getWalletType().name());
    coin.setFullname(wallet.getWalletType().name());
    coin.setContract("");
    // The record describes the wallet's own coin rather than a token, with decimals taken from the
    // wallet's service.
    coin.setToken(false);
    coin.setDecimals(service.getDecimals());
    AppContext.getInstance().getCoinDao().saveCoin(coin);
    Settings.getInstance().addWalletAddress(wallet.getAddress());
  }

  private static void registerPush(WalletService service, Wallet wallet) {
    service.bindPushId(JPushInterface.getRegistrationID(AppContext.getContext()), wallet);
  }

  private void updateImportButton() {
    // Both conditions must hold. Unchecking the policy box disables the button even when an
    // address is filled in.
    importButton.setEnabled(policyView.isChecked() && !addressEmpty);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results, other request codes and a missing intent leave the type unchanged.
    if (requestCode == 4098 && resultCode == RESULT_OK && data != null) {
      selectedType = data.getStringExtra("name");
      typeView.setText(selectedType);
      // For example, "BTC" becomes the prefix "BTC-", which saveWatchWallet puts in front of the
      // wallet name.
      prefixView.setText(selectedType + "-");
    }
  }

  @Override
  public void onBackPressed() {
    Analytics.trackUiEvent("Back_WatchWallet_Page");
    super.onBackPressed();
  }

  /**
   * Does nothing on completion because doOnComplete has already handled success.
   */
  private static void noOp() throws Exception {

  }
}
