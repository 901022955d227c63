/*
 * Looks up the search screen's views by id, stores them in SearchActivity's fields, and wires the
 * delete-history icon and the more link to their handler methods. unbind reverses all of this by
 * nulling every bound field and detaching both click listeners. A second unbind call throws
 * because target has already been cleared.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.FlowLayout;
import mobi.belraren.wallet.view.MyToolBar;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so unbind can remove the click listener from the delete-history icon.
   */
  private View viewDeleteHistory;

  private View viewMore;

  /**
   * Each required lookup throws with the quoted field name in its message if the id is missing or
   * the view has the wrong type.
   */
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mMyToolBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mMyToolBar'", MyToolBar.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
    target.mFlowHistory = Utils.findRequiredViewAsType(source, R.id.flow_history, "field 'mFlowHistory'", FlowLayout.class);
    target.mDefalutLayout = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'mDefalutLayout'", LinearLayout.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'mResultLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mHistoryLayout = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'mHistoryLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_history, "field 'ivDeleteHistory' and method 'deleteHistory'");
    target.ivDeleteHistory = Utils.castView(view, R.id.iv_delete_history, "field 'ivDeleteHistory'", ImageView.class);
    viewDeleteHistory = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the previous click has
    // settled, so one double tap runs deleteHistory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onMoreClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
    target.recyclerViewExchanges = Utils.findRequiredViewAsType(source, R.id.recycler_view_exchanges, "field 'recyclerViewExchanges'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target doubles as the bound flag, so a repeated unbind fails fast instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyToolBar = null;
    target.mFlowLayout = null;
    target.mFlowHistory = null;
    target.mDefalutLayout = null;
    target.mResultLayout = null;
    target.mRecyclerView = null;
    target.mHistoryLayout = null;
    target.ivDeleteHistory = null;
    target.tvMore = null;
    target.recyclerViewExchanges = null;
    target.tabLayout = null;

    // Listeners are detached so the views no longer call back into the released activity.
    viewDeleteHistory.setOnClickListener(null);
    viewDeleteHistory = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
