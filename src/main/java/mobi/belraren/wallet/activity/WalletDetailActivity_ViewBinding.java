/*
 * Binds the wallet detail screen's views into WalletDetailActivity's fields and attaches click
 * handlers that call its methods. unbind undoes all of it. The constructor finds each view in
 * source by id and fails at once if a view is absent or of the wrong type. Each clickable view is
 * also kept in a private field so unbind can later remove its listener. Some handlers are shared:
 * bgView and the copy-address row both call onCopyWalletAddress, and both name rows call
 * onEditWalletName. unbind may run only once after construction.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.SingleLineTextArrowView;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which also marks the bindings
   * as cleared.
   */
  private WalletDetailActivity target;

  /**
   * Clickable views are kept here as well as in the activity because unbind nulls the activity
   * fields before it removes the listeners.
   */
  private View viewDeleteWallet;

  private View viewBackground;

  private View viewCopyAddress;

  private View viewSetBoughtPrice;

  private View viewExportPrivateKey;

  private View viewExportKeyStore;

  private View viewBackupWallet;

  private View viewEditName;

  private View viewChangePassword;

  private View viewEditNameForWatch;

  /**
   * source is the root searched for every id. Each required lookup throws if the id is missing,
   * and the quoted text names the field or method in that error.
   */
  public WalletDetailActivity_ViewBinding(final WalletDetailActivity target, View source) {
    this.target = target;

    View view;
    // The view with id titleView is stored in nameTV, so the field name and the layout id differ.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'nameTV'", TextView.class);
    target.imageIV = Utils.findRequiredViewAsType(source, R.id.imageIV, "field 'imageIV'", ImageView.class);
    target.tvAddressWallet = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'tvAddressWallet'", TextView.class);
    target.tvNumCoin = Utils.findRequiredViewAsType(source, R.id.assetView, "field 'tvNumCoin'", TextView.class);
    // One lookup serves both the field and the click handler; the cast through Utils.castView reuses the
    // view already found.
    view = Utils.findRequiredView(source, R.id.tv_delete_wallet, "field 'tvDeleteWallet' and method 'onDeleteWallet'");
    target.tvDeleteWallet = Utils.castView(view, R.id.tv_delete_wallet, "field 'tvDeleteWallet'", TextView.class);
    viewDeleteWallet = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // does not call onDeleteWallet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteWallet();
      }
    });
    // bgView is stored as a plain View without a cast. Tapping it does the same thing as tapping
    // the copy-address row below.
    view = Utils.findRequiredView(source, R.id.bgView, "field 'bgView' and method 'onCopyWalletAddress'");
    target.bgView = view;
    viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyWalletAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_wallet_address, "field 'copyAddressView' and method 'onCopyWalletAddress'");
    target.copyAddressView = Utils.castView(view, R.id.copy_wallet_address, "field 'copyAddressView'", SingleLineTextArrowView.class);
    viewCopyAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyWalletAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_bought_price, "field 'setBoughtPriceView' and method 'onSetBoughtPrice'");
    target.setBoughtPriceView = Utils.castView(view, R.id.set_bought_price, "field 'setBoughtPriceView'", SingleLineTextArrowView.class);
    viewSetBoughtPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetBoughtPrice();
      }
    });
    // exportLayout and editLayout are bound without click handlers, so they need no private
    // listener field.
    target.exportLayout = Utils.findRequiredView(source, R.id.combined_layout1, "field 'exportLayout'");
    view = Utils.findRequiredView(source, R.id.ll_export_private_key, "field 'exportPrivateKeyView' and method 'onExportPrivateKey'");
    target.exportPrivateKeyView = Utils.castView(view, R.id.ll_export_private_key, "field 'exportPrivateKeyView'", SingleLineTextArrowView.class);
    viewExportPrivateKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExportPrivateKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_export_keystore, "field 'exportKeyStoreView' and method 'onExportKeyStore'");
    target.exportKeyStoreView = Utils.castView(view, R.id.ll_export_keystore, "field 'exportKeyStoreView'", SingleLineTextArrowView.class);
    viewExportKeyStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExportKeyStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_backup_wallet, "field 'backupView' and method 'onExportBackup'");
    target.backupView = Utils.castView(view, R.id.ll_backup_wallet, "field 'backupView'", SingleLineTextArrowView.class);
    viewBackupWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExportBackup();
      }
    });
    target.editLayout = Utils.findRequiredView(source, R.id.combined_layout2, "field 'editLayout'");
    view = Utils.findRequiredView(source, R.id.edit_wallet_name, "field 'editNameView' and method 'onEditWalletName'");
    target.editNameView = Utils.castView(view, R.id.edit_wallet_name, "field 'editNameView'", SingleLineTextArrowView.class);
    viewEditName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditWalletName();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password, "field 'changePsdView' and method 'onChangePassword'");
    target.changePsdView = Utils.castView(view, R.id.change_password, "field 'changePsdView'", SingleLineTextArrowView.class);
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePassword();
      }
    });
    // A second name-editing row that calls the same onEditWalletName as editNameView, so both rows
    // behave alike.
    view = Utils.findRequiredView(source, R.id.edit_wallet_name_separate, "field 'editNameForWatchView' and method 'onEditWalletName'");
    target.editNameForWatchView = Utils.castView(view, R.id.edit_wallet_name_separate, "field 'editNameForWatchView'", SingleLineTextArrowView.class);
    viewEditNameForWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditWalletName();
      }
    });
  }

  @Override
  public void unbind() {
    WalletDetailActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.imageIV = null;
    target.tvAddressWallet = null;
    target.tvNumCoin = null;
    target.tvDeleteWallet = null;
    target.bgView = null;
    target.copyAddressView = null;
    target.setBoughtPriceView = null;
    target.exportLayout = null;
    target.exportPrivateKeyView = null;
    target.exportKeyStoreView = null;
    target.backupView = null;
    target.editLayout = null;
    target.editNameView = null;
    target.changePsdView = null;
    target.editNameForWatchView = null;

    // Listeners are removed through the private copies because the activity fields are already
    // null. Each anonymous listener holds target, so a listener left in place would keep the
    // activity reachable from its view.
    viewDeleteWallet.setOnClickListener(null);
    viewDeleteWallet = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewCopyAddress.setOnClickListener(null);
    viewCopyAddress = null;
    viewSetBoughtPrice.setOnClickListener(null);
    viewSetBoughtPrice = null;
    viewExportPrivateKey.setOnClickListener(null);
    viewExportPrivateKey = null;
    viewExportKeyStore.setOnClickListener(null);
    viewExportKeyStore = null;
    viewBackupWallet.setOnClickListener(null);
    viewBackupWallet = null;
    viewEditName.setOnClickListener(null);
    viewEditName = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewEditNameForWatch.setOnClickListener(null);
    viewEditNameForWatch = null;
  }
}
