/*
 * Binds WatchWalletImportActivity's seven view fields and wires the import button and the type row
 * to onImportClick and getWalletType. unbind reverses all of it. The type row has no field in the
 * activity; it is looked up only to attach its listener. unbind may run only once, because target
 * is already null on a second call and it throws.
 */
package mobi.belraren.wallet.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.PolicyAgreeingView;

public class WatchWalletImportActivity_ViewBinding implements Unbinder {
  private WatchWalletImportActivity target;

  private View viewImport;

  private View viewType;

  public WatchWalletImportActivity_ViewBinding(final WatchWalletImportActivity target,
      View source) {
    this.target = target;

    View view;
    target.typeView = Utils.findRequiredViewAsType(source, R.id.typeView, "field 'typeView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", EditText.class);
    target.prefixView = Utils.findRequiredViewAsType(source, R.id.prefixView, "field 'prefixView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.policyView = Utils.findRequiredViewAsType(source, R.id.policyLayout, "field 'policyView'", PolicyAgreeingView.class);
    // One lookup supplies both the importButton field and the view that gets the click handler.
    view = Utils.findRequiredView(source, R.id.importButton, "field 'importButton' and method 'onImportClick'");
    target.importButton = Utils.castView(view, R.id.importButton, "field 'importButton'", Button.class);
    viewImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImportClick();
      }
    });
    // The type row is found only for its click handler, so the error text names just the method.
    view = Utils.findRequiredView(source, R.id.rl_type, "method 'getWalletType'");
    viewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getWalletType();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulls the fields before the listeners are removed, so the private copies are what reach the
    // views.
    WatchWalletImportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeView = null;
    target.addressView = null;
    target.prefixView = null;
    target.nameView = null;
    target.swipeLayout = null;
    target.policyView = null;
    target.importButton = null;

    // Each listener holds the activity, so removing it stops the views from keeping the activity
    // reachable.
    viewImport.setOnClickListener(null);
    viewImport = null;
    viewType.setOnClickListener(null);
    viewType = null;
  }
}
