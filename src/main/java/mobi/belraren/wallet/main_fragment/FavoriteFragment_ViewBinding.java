/*
 * Looks up the favorites screen's list, refresh layout and two text views by resource id and
 * stores them in the fragment's fields. It then wires the price and change header views to the
 * fragment's click methods. The constructor runs against an inflated view. unbind() undoes all of
 * it once, and a second call throws because target has already been nulled.
 */
package mobi.belraren.wallet.main_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import mobi.belraren.telegram.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  /**
   * The header views have no field in the fragment. They are kept here only so unbind() can detach
   * their listeners.
   */
  private View priceHeaderView;

  private View changeHeaderView;

  public FavoriteFragment_ViewBinding(final FavoriteFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_favorite, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mChangeView = Utils.findRequiredViewAsType(source, R.id.changeView, "field 'mChangeView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'mPriceView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.priceHeader, "method 'priceHeaderClick'");
    priceHeaderView = view;
    // The debouncing listener drops clicks that arrive before the main thread has finished
    // handling the current one, so a fast double tap calls priceHeaderClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.priceHeaderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeHeader, "method 'changeHeaderClick'");
    changeHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeHeaderClick();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mChangeView = null;
    target.mPriceView = null;

    priceHeaderView.setOnClickListener(null);
    priceHeaderView = null;
    changeHeaderView.setOnClickListener(null);
    changeHeaderView = null;
  }
}
