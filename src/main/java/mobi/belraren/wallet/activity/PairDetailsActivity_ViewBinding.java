/*
 * Butter Knife binding for PairDetailsActivity. The constructor finds each required view by id,
 * casts it and stores it on the activity, then wires four views to the no-argument handlers
 * favoriteClick, averageClick, alertClick and landClick. unbind may run only once: it clears the
 * target, nulls every bound field and detaches the four listeners.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.Kline.chart.KLineView;
import mobi.belraren.wallet.view.MyToolBar;

/**
 * Binds the pair detail views by their ids (named as the fields) and the four buttons to their click methods.
 */
public class PairDetailsActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and that null makes a second unbind throw.
   */
  private PairDetailsActivity target;

  /**
   * These four references are kept apart from the activity fields so that unbind can still reach
   * the views after those fields are nulled.
   */
  private View view_mFavoriteView;
  private View view_mAverageView;
  private View view_tvAlert;
  private View view_landView;

  public PairDetailsActivity_ViewBinding(final PairDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown when the id is missing or the view
    // is of another type.
    target.mMyToolBar = Utils.findRequiredViewAsType(source, R.id.mMyToolBar, "field 'mMyToolBar'", MyToolBar.class);
    target.mAverageView = Utils.findRequiredViewAsType(source, R.id.mAverageView, "field 'mAverageView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.mPriceView, "field 'mPriceView'", TextView.class);
    target.mChangeView = Utils.findRequiredViewAsType(source, R.id.mChangeView, "field 'mChangeView'", TextView.class);
    target.mFavoriteView = Utils.findRequiredViewAsType(source, R.id.mFavoriteView, "field 'mFavoriteView'", TextView.class);
    target.mPriceUsdtView = Utils.findRequiredViewAsType(source, R.id.mPriceUsdtView, "field 'mPriceUsdtView'", TextView.class);
    target.mVolumeView = Utils.findRequiredViewAsType(source, R.id.mVolumeView, "field 'mVolumeView'", TextView.class);
    target.mOpenView = Utils.findRequiredViewAsType(source, R.id.mOpenView, "field 'mOpenView'", TextView.class);
    target.mHighView = Utils.findRequiredViewAsType(source, R.id.mHighView, "field 'mHighView'", TextView.class);
    target.mLowView = Utils.findRequiredViewAsType(source, R.id.mLowView, "field 'mLowView'", TextView.class);
    target.mCloseView = Utils.findRequiredViewAsType(source, R.id.mCloseView, "field 'mCloseView'", TextView.class);
    target.mLoadMoreBar = Utils.findRequiredViewAsType(source, R.id.mLoadMoreBar, "field 'mLoadMoreBar'", ProgressBar.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.mProgressLayout, "field 'mProgressLayout'", FrameLayout.class);
    target.mKLineView = Utils.findRequiredViewAsType(source, R.id.mKLineView, "field 'mKLineView'", KLineView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // headerView and bottomLayout are bound as plain View, so only View methods are available on
    // them without a cast.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", View.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", View.class);
    target.landView = Utils.findRequiredViewAsType(source, R.id.landView, "field 'landView'", ImageView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
    // mFavoriteView, mAverageView, tvAlert and landView are each found a second time here as click
    // targets, and both lookups return the same view.
    view = Utils.findRequiredView(source, R.id.mFavoriteView, "method 'favoriteClick'");
    view_mFavoriteView = view;
    // Each view calls its own handler without the view argument, so the handlers need no id
    // checks. The debouncing listener drops a repeat tap made before clicks are re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mAverageView, "method 'averageClick'");
    view_mAverageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.averageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlert, "method 'alertClick'");
    view_tvAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alertClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.landView, "method 'landClick'");
    view_landView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.landClick();
      }
    });
  }

  @Override
  public void unbind() {
    PairDetailsActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the destroyed layout.
    target.mMyToolBar = null;
    target.mAverageView = null;
    target.mPriceView = null;
    target.mChangeView = null;
    target.mFavoriteView = null;
    target.mPriceUsdtView = null;
    target.mVolumeView = null;
    target.mOpenView = null;
    target.mHighView = null;
    target.mLowView = null;
    target.mCloseView = null;
    target.mLoadMoreBar = null;
    target.mProgressLayout = null;
    target.mKLineView = null;
    target.mRecyclerView = null;
    target.headerView = null;
    target.bottomLayout = null;
    target.landView = null;
    target.tvAlert = null;

    // The listeners are detached through the saved views, since the activity fields for the same
    // views were nulled above.
    view_mFavoriteView.setOnClickListener(null);
    view_mFavoriteView = null;
    view_mAverageView.setOnClickListener(null);
    view_mAverageView = null;
    view_tvAlert.setOnClickListener(null);
    view_tvAlert = null;
    view_landView.setOnClickListener(null);
    view_landView = null;
  }
}
