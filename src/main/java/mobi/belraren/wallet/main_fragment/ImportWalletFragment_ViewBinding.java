/*
 * Binds each annotated view of the import/create wallet fragment by resource id, casts it to its
 * field type, and hooks the import button and the type row to onImportClick and getWalletType
 * through debounced listeners. It runs against the inflated fragment view, and the fragment's view
 * code reads these fields afterward. unbind() nulls all seventeen fields and removes both
 * listeners, and it throws if called again.
 */
package mobi.belraren.wallet.main_fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.PolicyAgreeingView;

public class ImportWalletFragment_ViewBinding implements Unbinder {
  private ImportWalletFragment target;

  private View importButtonView;

  private View typeLayoutView;

  public ImportWalletFragment_ViewBinding(final ImportWalletFragment target, View source) {
    this.target = target;

    View view;
    target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.typeView, "field 'typeView'", TextView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.passwordView, "field 'passwordView'", TextView.class);
    target.confirmView = Utils.findRequiredViewAsType(source, R.id.confirmView, "field 'confirmView'", TextView.class);
    target.mnemonicPrivateKeyKeystoreView = Utils.findRequiredViewAsType(source, R.id.tv_mnemonic, "field 'mnemonicPrivateKeyKeystoreView'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", TextView.class);
    target.passwordLayout = Utils.findRequiredView(source, R.id.passwordLayout, "field 'passwordLayout'");
    target.policyView = Utils.findRequiredViewAsType(source, R.id.policyLayout, "field 'policyView'", PolicyAgreeingView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.keystorePwdLayout = Utils.findRequiredView(source, R.id.keystorePwdLayout, "field 'keystorePwdLayout'");
    target.keystorePwdView = Utils.findRequiredViewAsType(source, R.id.keystorePwdView, "field 'keystorePwdView'", EditText.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
    target.attentionView = Utils.findRequiredView(source, R.id.attentionView, "field 'attentionView'");
    target.mnemonicLayout = Utils.findRequiredView(source, R.id.mnemonicLayout, "field 'mnemonicLayout'");
    // The import button is both a field and a click target. It is found once as a plain View and
    // then cast with castView, which reports a type mismatch using the same description text.
    view = Utils.findRequiredView(source, R.id.importButton, "field 'importButton' and method 'onImportClick'");
    target.importButton = Utils.castView(view, R.id.importButton, "field 'importButton'", Button.class);
    importButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImportClick();
      }
    });
    target.prefixView = Utils.findRequiredViewAsType(source, R.id.prefixView, "field 'prefixView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_type, "method 'getWalletType'");
    // The type row has no field in the fragment. Its view is kept here only so unbind() can clear
    // its listener.
    typeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getWalletType();
      }
    });
  }

  @Override
  public void unbind() {
    ImportWalletFragment target = this.target;
    // target doubles as the bound flag. It is nulled before anything else, so a second call fails
    // at this check instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.typeView = null;
    target.passwordView = null;
    target.confirmView = null;
    target.mnemonicPrivateKeyKeystoreView = null;
    target.errorView = null;
    target.passwordLayout = null;
    target.policyView = null;
    target.swipeLayout = null;
    target.keystorePwdLayout = null;
    target.keystorePwdView = null;
    target.toolBar = null;
    target.attentionView = null;
    target.mnemonicLayout = null;
    target.importButton = null;
    target.prefixView = null;
    target.scrollView = null;

    // The listeners are removed as well as the references, so the views no longer call into the
    // fragment after unbinding.
    importButtonView.setOnClickListener(null);
    importButtonView = null;
    typeLayoutView.setOnClickListener(null);
    typeLayoutView = null;
  }
}
