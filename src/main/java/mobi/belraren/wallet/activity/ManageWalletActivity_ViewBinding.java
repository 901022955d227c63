/*
 * Binds ManageWalletActivity's list and two FrameLayouts, and attaches debouncing click listeners
 * to the import, create and watch rows, which have no fields in the activity. Because those rows
 * are not stored on the target, the binding keeps them in its own fields so unbind can detach
 * their listeners.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class ManageWalletActivity_ViewBinding implements Unbinder {
  private ManageWalletActivity target;

  private View viewImport;

  private View viewCreate;

  private View viewWatch;

  public ManageWalletActivity_ViewBinding(final ManageWalletActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.flEmptyView = Utils.findRequiredViewAsType(source, R.id.fl_empty_view, "field 'flEmptyView'", FrameLayout.class);
    // The description names only the method, so a missing ll_import id fails with a message about
    // importWallet.
    view = Utils.findRequiredView(source, R.id.ll_import, "method 'importWallet'");
    viewImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.importWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create, "method 'createWallet'");
    viewCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_watch, "method 'watchWallet'");
    viewWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watchWallet();
      }
    });
  }

  @Override
  public void unbind() {
    ManageWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before cleanup, so a second unbind fails at the check above instead of
    // clearing a second time.
    this.target = null;

    target.recyclerView = null;
    target.flContainer = null;
    target.flEmptyView = null;

    // The rows can only be reached through these saved views, so their listeners are cleared here
    // before the references are dropped.
    viewImport.setOnClickListener(null);
    viewImport = null;
    viewCreate.setOnClickListener(null);
    viewCreate = null;
    viewWatch.setOnClickListener(null);
    viewWatch = null;
  }
}
