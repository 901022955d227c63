/*
 * Finds the eight views of the exchange detail layout and assigns them to the activity's bound
 * fields. No click listeners are bound here, so unbind only clears the target reference and those
 * fields. Each lookup is required and checked against its expected class, so a missing id or wrong
 * view type fails in the constructor. unbind works once; a second call throws.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class ExchangeDetailActivity_ViewBinding implements Unbinder {
  private ExchangeDetailActivity target;

  public ExchangeDetailActivity_ViewBinding(ExchangeDetailActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.marketsLayout = Utils.findRequiredViewAsType(source, R.id.ll_markets, "field 'marketsLayout'", LinearLayout.class);
    target.mPtrLayout = Utils.findRequiredViewAsType(source, R.id.ptrLayout, "field 'mPtrLayout'", SmartRefreshLayout.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'priceView'", TextView.class);
    target.totalVolumeView = Utils.findRequiredViewAsType(source, R.id.totalVolumeView, "field 'totalVolumeView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling the stored target before clearing the fields makes a repeated unbind throw rather
    // than do nothing.
    ExchangeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.numberView = null;
    target.nameView = null;
    target.recyclerView = null;
    target.marketsLayout = null;
    target.mPtrLayout = null;
    target.priceView = null;
    target.totalVolumeView = null;
  }
}
