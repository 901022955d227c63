/*
 * Butter Knife binding for CoinDetailsActivity. The constructor finds each required view in the
 * inflated tree by id, casts it to the field's type and stores it on the activity. It then
 * attaches a debouncing click listener to five of those views. unbind reverses this exactly once:
 * it nulls every activity field and detaches the five listeners. The layout must already be
 * inflated, because a missing id or a wrong view type throws from the lookup.
 */
package mobi.belraren.wallet.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.chart.MyCombinedChart;
import mobi.belraren.wallet.view.CoinDetailHeaderView;
import mobi.belraren.wallet.view.MyToolBar;

/**
 * Binds the coin detail views by their ids; the five bottom and toggle buttons all go to click(View).
 */
public class CoinDetailsActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and that null is how a second unbind is detected.
   */
  private CoinDetailsActivity target;

  /**
   * These five references exist only so that unbind can detach the listeners after it has nulled
   * the target's own fields for the same views.
   */
  private View view_inBtcView;
  private View view_inUsdView;
  private View view_telegramView;
  private View view_detailsView;
  private View view_favoritesView;

  public CoinDetailsActivity_ViewBinding(final CoinDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description, such as "field 'mNestedScrollView'", is used only in the exception
    // raised when the id is absent or the view has another type.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mMarketsHeaderTop = Utils.findRequiredViewAsType(source, R.id.mMarketsHeaderTop, "field 'mMarketsHeaderTop'", CoinDetailHeaderView.class);
    target.mMarketsHeader = Utils.findRequiredViewAsType(source, R.id.mMarketsHeader, "field 'mMarketsHeader'", CoinDetailHeaderView.class);
    // favoritesView, inBtcView, inUsdView, telegramView and detailsView are each bound both as a
    // field and as a click target below; both lookups return the same view.
    target.mFavoriteView = Utils.findRequiredViewAsType(source, R.id.favoritesView, "field 'mFavoriteView'", TextView.class);
    target.mInBtcView = Utils.findRequiredViewAsType(source, R.id.inBtcView, "field 'mInBtcView'", TextView.class);
    target.mInUsdView = Utils.findRequiredViewAsType(source, R.id.inUsdView, "field 'mInUsdView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCombinedChart = Utils.findRequiredViewAsType(source, R.id.mCombinedChart, "field 'mCombinedChart'", MyCombinedChart.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.mBarChart, "field 'mBarChart'", BarChart.class);
    target.mMyToolBar = Utils.findRequiredViewAsType(source, R.id.mMyToolBar, "field 'mMyToolBar'", MyToolBar.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mExchangeRecycler = Utils.findRequiredViewAsType(source, R.id.mExchangeRecycler, "field 'mExchangeRecycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", FrameLayout.class);
    target.openView = Utils.findRequiredViewAsType(source, R.id.open_view, "field 'openView'", TextView.class);
    target.highView = Utils.findRequiredViewAsType(source, R.id.high_view, "field 'highView'", TextView.class);
    target.lowView = Utils.findRequiredViewAsType(source, R.id.low_view, "field 'lowView'", TextView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close_view, "field 'closeView'", TextView.class);
    target.inCapView = Utils.findRequiredViewAsType(source, R.id.inCap_view, "field 'inCapView'", TextView.class);
    target.maketCapView = Utils.findRequiredViewAsType(source, R.id.marketCap_view, "field 'maketCapView'", TextView.class);
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.volume_view, "field 'volumeView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", TextView.class);
    target.gainsView = Utils.findRequiredViewAsType(source, R.id.gains_view, "field 'gainsView'", TextView.class);
    target.telegramView = Utils.findRequiredViewAsType(source, R.id.telegramView, "field 'telegramView'", TextView.class);
    target.detailsView = Utils.findRequiredViewAsType(source, R.id.detailsView, "field 'detailsView'", TextView.class);
    // All five click targets route to one click(View), so the activity must tell them apart by the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.inBtcView, "method 'click'");
    view_inBtcView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread
    // re-enables clicks, so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inUsdView, "method 'click'");
    view_inUsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.telegramView, "method 'click'");
    view_telegramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailsView, "method 'click'");
    view_detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favoritesView, "method 'click'");
    view_favoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CoinDetailsActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the destroyed layout.
    target.mNestedScrollView = null;
    target.mMarketsHeaderTop = null;
    target.mMarketsHeader = null;
    target.mFavoriteView = null;
    target.mInBtcView = null;
    target.mInUsdView = null;
    target.mRecyclerView = null;
    target.mCombinedChart = null;
    target.mBarChart = null;
    target.mMyToolBar = null;
    target.mSmartRefreshLayout = null;
    target.mExchangeRecycler = null;
    target.progressBar = null;
    target.openView = null;
    target.highView = null;
    target.lowView = null;
    target.closeView = null;
    target.inCapView = null;
    target.maketCapView = null;
    target.volumeView = null;
    target.priceView = null;
    target.gainsView = null;
    target.telegramView = null;
    target.detailsView = null;

    // The listeners are cleared through the saved views, because the target's references to these
    // views were nulled just above.
    view_inBtcView.setOnClickListener(null);
    view_inBtcView = null;
    view_inUsdView.setOnClickListener(null);
    view_inUsdView = null;
    view_telegramView.setOnClickListener(null);
    view_telegramView = null;
    view_detailsView.setOnClickListener(null);
    view_detailsView = null;
    view_favoritesView.setOnClickListener(null);
    view_favoritesView = null;
  }
}
