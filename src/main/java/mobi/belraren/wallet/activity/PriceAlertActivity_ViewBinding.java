/*
 * Connects a PriceAlertActivity to its inflated layout. The constructor looks up every required
 * view by id and stores it in the activity's fields. Clicks on the exchange selector, the pairs
 * row and the done button all go to the activity's single onClick method. Those three clickable
 * views are also kept here so that unbind can detach their listeners. unbind may run only once,
 * and afterwards every view field on the activity is null.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class PriceAlertActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks this binding as already released.
   */
  private PriceAlertActivity target;

  /**
   * Kept only so that unbind can remove the listener on the pairs row; the activity's own
   * llSelectPairs field is nulled separately.
   */
  private View viewSelectPairs;

  private View viewDone;

  private View viewSelectExchange;

  /**
   * The source view must contain all fourteen ids. If any id is missing or holds a view of another
   * type, ButterKnife's Utils throws with the quoted field description, so a renamed layout id
   * fails here at bind time rather than later.
   */
  public PriceAlertActivity_ViewBinding(final PriceAlertActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.tv_select_exchange, "field 'tvSelectExchange' and method 'onClick'");
    target.tvSelectExchange = Utils.castView(view, R.id.tv_select_exchange, "field 'tvSelectExchange'", TextView.class);
    viewSelectExchange = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once. The same onClick serves all three views and gets the clicked view so
    // it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPairs = Utils.findRequiredViewAsType(source, R.id.tv_pairs, "field 'tvPairs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_pairs, "field 'llSelectPairs' and method 'onClick'");
    target.llSelectPairs = Utils.castView(view, R.id.ll_select_pairs, "field 'llSelectPairs'", LinearLayout.class);
    viewSelectPairs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCurrentPairs = Utils.findRequiredViewAsType(source, R.id.tv_current_pairs, "field 'tvCurrentPairs'", TextView.class);
    target.etCurrentPercentAbove = Utils.findRequiredViewAsType(source, R.id.et_current_percent_above, "field 'etCurrentPercentAbove'", EditText.class);
    target.etCurrentPriceAbove = Utils.findRequiredViewAsType(source, R.id.et_current_price_above, "field 'etCurrentPriceAbove'", EditText.class);
    target.tvCurrentPairsAbove = Utils.findRequiredViewAsType(source, R.id.tv_current_pairs_above, "field 'tvCurrentPairsAbove'", TextView.class);
    target.etCurrentPercentBelow = Utils.findRequiredViewAsType(source, R.id.et_current_percent_below, "field 'etCurrentPercentBelow'", EditText.class);
    target.etCurrentPriceBelow = Utils.findRequiredViewAsType(source, R.id.et_current_price_below, "field 'etCurrentPriceBelow'", EditText.class);
    target.tvCurrentPairsBelow = Utils.findRequiredViewAsType(source, R.id.tv_current_pairs_below, "field 'tvCurrentPairsBelow'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PriceAlertActivity target = this.target;
    // A second unbind call fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvSelectExchange = null;
    target.tvPairs = null;
    target.llSelectPairs = null;
    target.tvCurrentPairs = null;
    target.etCurrentPercentAbove = null;
    target.etCurrentPriceAbove = null;
    target.tvCurrentPairsAbove = null;
    target.etCurrentPercentBelow = null;
    target.etCurrentPriceBelow = null;
    target.tvCurrentPairsBelow = null;
    target.tvHint = null;
    target.tvDone = null;
    target.llContent = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping a
    // reference to the activity.
    viewSelectExchange.setOnClickListener(null);
    viewSelectExchange = null;
    viewSelectPairs.setOnClickListener(null);
    viewSelectPairs = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
