/*
 * Attaches a WalletsAdapter.ViewHolder to its card view. The constructor finds each required view
 * by id, stores it in the holder and makes addAssetsView call the holder's onAddClick, and unbind
 * undoes all of it. The add view is also kept in addAssetsViewRef, so unbind can still detach its
 * click listener after the holder fields are nulled.
 */
package mobi.belraren.wallet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class WalletsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletsAdapter.ViewHolder target;

  private View addAssetsViewRef;

  public WalletsAdapter$ViewHolder_ViewBinding(WalletsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field description when its id is missing, so a layout without
    // one of these views fails as soon as the holder is built.
    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.addAssetsView, "field 'addAssetsView' and method 'onAddClick'");
    target.addAssetsView = view;
    addAssetsViewRef = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one double tap does
    // not fire onAddClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddClick();
      }
    });
    target.assetTV = Utils.findRequiredViewAsType(source, R.id.assetView, "field 'assetTV'", TextView.class);
    target.profit24HTV = Utils.findRequiredViewAsType(source, R.id.profit_text, "field 'profit24HTV'", TextView.class);
    target.costLayout = Utils.findRequiredView(source, R.id.costLayout, "field 'costLayout'");
    target.totalCostTV = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'totalCostTV'", TextView.class);
    target.totalProfitTV = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'totalProfitTV'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletsAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.bgView = null;
    target.titleTV = null;
    target.addAssetsView = null;
    target.assetTV = null;
    target.profit24HTV = null;
    target.costLayout = null;
    target.totalCostTV = null;
    target.totalProfitTV = null;

    // The listener is removed as well, so the view no longer calls into the released holder.
    addAssetsViewRef.setOnClickListener(null);
    addAssetsViewRef = null;
  }
}
