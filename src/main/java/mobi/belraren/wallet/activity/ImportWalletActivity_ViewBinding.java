/*
 * Binds ImportWalletActivity's three tab TextViews and its toolbar. Clicks on every tab go to the
 * single onViewClick handler, which tells the tabs apart by view id. Each tab view is saved in its
 * own field so unbind can remove its listener; unbind also clears the activity's fields and may
 * run only once.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class ImportWalletActivity_ViewBinding implements Unbinder {
  private ImportWalletActivity target;

  private View viewMnemonic;

  private View viewPrivate;

  private View viewKeystore;

  public ImportWalletActivity_ViewBinding(final ImportWalletActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_mnemonic, "field 'tv_mnemonic' and method 'onViewClick'");
    target.tv_mnemonic = Utils.castView(view, R.id.tv_mnemonic, "field 'tv_mnemonic'", TextView.class);
    viewMnemonic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a TextView, as onViewClick requires, before
        // passing it on; the names and positions given to it are used only in its error message.
        target.onViewClick(Utils.castParam(v, "doClick", 0, "onViewClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private, "field 'tv_private' and method 'onViewClick'");
    target.tv_private = Utils.castView(view, R.id.tv_private, "field 'tv_private'", TextView.class);
    viewPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(Utils.castParam(v, "doClick", 0, "onViewClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keystore, "field 'tv_keystore' and method 'onViewClick'");
    target.tv_keystore = Utils.castView(view, R.id.tv_keystore, "field 'tv_keystore'", TextView.class);
    viewKeystore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(Utils.castParam(v, "doClick", 0, "onViewClick", 0, TextView.class));
      }
    });
    // The toolbar gets no handler here, because ImportWalletActivity attaches its scan listener
    // itself in initToolbar.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
  }

  @Override
  public void unbind() {
    ImportWalletActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_mnemonic = null;
    target.tv_private = null;
    target.tv_keystore = null;
    target.toolBar = null;

    // Removing each tab's listener drops the captured target reference from the view tree before
    // the saved view is released.
    viewMnemonic.setOnClickListener(null);
    viewMnemonic = null;
    viewPrivate.setOnClickListener(null);
    viewPrivate = null;
    viewKeystore.setOnClickListener(null);
    viewKeystore = null;
  }
}
