/*
 * Connects a PriceAlertHistoryActivity to its layout. It looks up the toolbar, list, refresh
 * layout and content container by id and stores them in the activity's bound fields. unbind
 * reverses this once by nulling the same four fields.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class PriceAlertHistoryActivity_ViewBinding implements Unbinder {
  private PriceAlertHistoryActivity target;

  public PriceAlertHistoryActivity_ViewBinding(PriceAlertHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if source lacks the id or holds a view of
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PriceAlertHistoryActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.llContent = null;

  }
}
