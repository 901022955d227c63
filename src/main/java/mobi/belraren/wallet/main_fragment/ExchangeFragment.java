/*
 * Shows one exchange's trading pairs in a pull-to-refresh list. It pages through them 30 rows at a
 * time from the API, lets the user re-sort by volume, price or change, and toggles favorites. The
 * exchange is found by indexing the saved exchange tags with the "position" argument, and the
 * views are built lazily the first time the page is shown. Every load goes through fetchPairs,
 * which hands a result to showPairs or an error to onPairsError and ends the spinners in
 * finishRefresh. The page counter, sort order and three direction flags are shared state kept in
 * step by reload, loadNextPage and the header clicks.
 */
package mobi.belraren.wallet.main_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasalor.dgwallet.bean.ApiResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.WalletDefaultPtrHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseFragment2;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.PairDetailsActivity;
import mobi.belraren.wallet.adapter.ExchangePairsAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.ExchangePairsBean.DataBean;
import mobi.belraren.wallet.view.PlaceholderManager;
import mobi.belraren.wallet.view.StatusView;

public class ExchangeFragment extends BaseFragment2 {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.priceView)
    TextView mPriceView;
    @BindView(R.id.changeView)
    TextView mChangeView;
    @BindView(R.id.volumeView)
    TextView mVolumeView;

    private ExchangePairsAdapter pairsAdapter;
    private PlaceholderManager refreshHelper;
    private StatusView statusView;

    /**
     * Last page requested, starting at 1. reload resets it to 1 and loadNextPage increments it. A
     * failed load-more decrements it again, so the next pull-up asks for the same offset.
     */
    private int page = 1;
    /**
     * Stays null until onFragmentVisible resolves a tag. TextUtils.isEmpty treats null as empty,
     * so fetchPairs sends nothing while no name is set.
     */
    private String exchangeName;
    /**
     * Each flag is true after its own header last chose an ascending order, and its next click
     * picks the opposite direction and flips it. Clicking a different header leaves the flag
     * alone, so returning to a column continues from its last direction.
     */
    private boolean volumeAscending;
    private boolean priceAscending;
    private boolean changeAscending;
    /**
     * Sort key sent with every request. It starts descending by volume, which fits the flags
     * starting false: the first click on any header asks for ascending.
     */
    private String sortOrder = "vol_desc";

    /**
     * Stores only the tab index. The exchange name is read from the saved tags when the page
     * becomes visible, so a page whose index lies past the end of that list loads nothing.
     */
    public static ExchangeFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        ExchangeFragment fragment = new ExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        initViews();
        int position = getArguments().getInt("position");
        List<String> myTags = Settings.getInstance().getMyExchangeTags();
        // If the saved tags have shrunk below this index, the method returns before exchangeName
        // is assigned, so any earlier name stays in place.
        if (myTags.size() <= position) {
            return;
        }
        exchangeName = myTags.get(position);
        if (page <= 1) {
            reload();
        }
    }

    /**
     * An attached adapter marks setup as done, so repeated visibility calls never add listeners or
     * a second bus subscription.
     */
    private void initViews() {
        if (recyclerView.getAdapter() != null) {
            return;
        }
        statusView = new StatusView(mContext).setErrorText(R.string.no_internet_available).setErrorIconRes(R.mipmap.ic_network);
        Analytics.trackUiEvent("Show_Exchange_Page");
        pairsAdapter = new ExchangePairsAdapter();
        recyclerView.setAdapter(pairsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setListeners();
        // With statusView as the empty view, an empty first page or a failed load with no rows
        // shows the status view, whose reload listener calls onRetry.
        pairsAdapter.setEmptyView(statusView);
        // The loading placeholder stays over the refresh layout until finishRefresh calls
        // showContent.
        refreshHelper = PlaceholderManager.create(mContext, mRefreshLayout);
        refreshHelper.showLoading();
        mRefreshLayout.setHeaderHeight(50f);
        // With auto load-more off, the next page is requested only by an explicit pull-up, which
        // calls onLoadMore.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setRefreshHeader(new WalletDefaultPtrHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
    }

    /**
     * Registers on both pairsAdapter and statusView, so it must run after they are created.
     * initViews keeps that order.
     */
    protected void setListeners() {
        pairsAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMore);
        // The subscription joins the fragment's disposables, and each posted object is handed to
        // onEvent.
        addDisposable(RxBus.getInstance().observe(this::onEvent));
        statusView.setReloadListener(this::onRetry);
        // This two-argument callback receives a row position and a menu index and routes to
        // favorite toggling. The three-argument one above opens the detail screen.
        pairsAdapter.setOnItemClickListener((position, menuIndex) -> onFavoriteClick(position, menuIndex));
    }

    /**
     * position indexes the adapter's current data directly. The row's pair, exchange, icon,
     * favorite state and 24h volume travel as extras.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DataBean dataBean = pairsAdapter.getData().get(position);
        Intent intent = new Intent(mContext, PairDetailsActivity.class);
        intent.putExtra("pair", dataBean.getPair());
        intent.putExtra("exchange", dataBean.getExchange());
        intent.putExtra("icon", dataBean.getIcon());
        intent.putExtra("favorite_state", dataBean.getFavorite_status());
        intent.putExtra("volume_usd_24h", dataBean.getVolume_24h());
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        Analytics.trackUiEvent("Show_Refresh_icon");
        reload();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    /**
     * "tag_exchange_delete" refetches from the first page, while "rate" only redraws the existing
     * rows without a request. Any other object, including the "favorite" this class posts itself,
     * is ignored.
     */
    private void onEvent(Object object) throws Exception {
        if (object.equals("tag_exchange_delete")) {
            reload();
        }
        if (object.equals("rate")) {
            pairsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * refreshHelper is assigned in initViews only after setListeners has registered this retry
     * listener, hence the null check before showing the loading state again.
     */
    private void onRetry() {
        if (refreshHelper != null) {
            refreshHelper.showLoading();
        }
        reload();
    }

    /**
     * A status of 0 means not a favorite and any other value means favorite. The row itself
     * changes only after the server call succeeds.
     */
    private void onFavoriteClick(int position, int menuIndex) {
        DataBean bean = pairsAdapter.getData().get(position);
        if (bean.getFavorite_status() == 0) {
            addFavorite(bean);
            Analytics.trackUiEvent("Click_AddFavorites_ExHomePage");
        } else {
            removeFavorite(bean);
            Analytics.trackUiEvent("Click_CancelFavorites_ExHomePage");
        }
    }

    /**
     * Offset "0" with refresh true makes showPairs replace the adapter's data rather than append
     * to it.
     */
    private void reload() {
        page = 1;
        fetchPairs(exchangeName, "0", sortOrder, true);
    }

    private void loadNextPage() {
        // Worked example: the first load-more moves page from 1 to 2 and requests offset (2 - 1) *
        // 30 = 30, and the next one requests 60.
        page++;
        // each page holds 30 pairs, so the offset is the count of already loaded pages
        fetchPairs(exchangeName, String.valueOf((page - 1) * 30), sortOrder, false);
    }

    @Override
    protected void initData() {
        reload();
    }

    /**
     * Sends the bean's exchange and pair to the add endpoint. The subscription is added to the
     * fragment's disposables.
     */
    private void addFavorite(DataBean bean) {
        Map<String, String> params = ParamsBuilder.getInstance().exchangePairParams(bean
                .getExchange(), bean.getPair());
        addDisposable(ApiClient.getInstance().getService().addFavorite(params).compose(RxSchedulers.flowableTransformer()).subscribe((result) -> {
            onAddFavoriteSuccess(bean, result);
        }, (error) -> {
            onAddFavoriteError(error);
        }));

    }

    /**
     * bean is the same object held in the adapter's list, so setting its status to 1 and redrawing
     * updates the row in place. "favorite" is posted on the bus for any other subscriber.
     */
    private void onAddFavoriteSuccess(DataBean bean, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        RxBus.getInstance().post("favorite");
        bean.setFavorite_status(1);
        pairsAdapter.notifyDataSetChanged();
    }

    /**
     * Only a toast is shown; the bean keeps status 0, so the row stays unfavorited.
     */
    private static void onAddFavoriteError(Throwable throwable) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }

    private void removeFavorite(DataBean bean) {
        Map<String, String> params = ParamsBuilder.getInstance().exchangePairParams(bean
                .getExchange(), bean.getPair());
        addDisposable(ApiClient.getInstance().getService().cancelFavorite(params).compose(RxSchedulers.flowableTransformer()).subscribe((result) -> {
            onRemoveFavoriteSuccess(bean, result);
        }, (error) -> {
            onRemoveFavoriteError(error);
        }));

    }

    /**
     * Mirror of the add path: the shared bean goes back to status 0 and the bus receives
     * "favorite".
     */
    private void onRemoveFavoriteSuccess(DataBean bean, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        RxBus.getInstance().post("favorite");
        bean.setFavorite_status(0);
        pairsAdapter.notifyDataSetChanged();
    }

    /**
     * The bean keeps its non-zero status on failure, so the row still shows as a favorite.
     */
    private static void onRemoveFavoriteError(Throwable throwable) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }

    /**
     * doFinally ends the spinners once the request finishes. On a failed load-more (refresh false)
     * the page counter is rolled back before onPairsError runs.
     */
    private void fetchPairs(String exchange, String offset, String orderBy, boolean refresh) {
        if (TextUtils.isEmpty(exchange)) {
            return;
        }
        Map<String, String> params = ParamsBuilder.getInstance().exchangeParams(exchange, offset,
                orderBy);
        addDisposable(ApiClient.getInstance().getService().getExchangePairs(params).compose(RxSchedulers.flowableTransformer()).doFinally(() -> {
            finishRefresh(refresh);
        }).subscribe(result -> {
            onPairsResult(refresh, result);
        }, error -> {
            if (!refresh) {
                page--;
            }
            onPairsError(error);
        }));

    }

    /**
     * Hides the loading placeholder. It ends the pull-down spinner only for a refresh but always
     * ends load-more, and logs the completion event. After a success, showPairs has already done
     * the same, so these calls and the event can occur twice for one request.
     */
    private void finishRefresh(boolean refresh) throws Exception {
        refreshHelper.showContent();
        if (refresh) {
            mRefreshLayout.finishRefresh();
        }
        mRefreshLayout.finishLoadMore();
        trackRefreshCompleted();
    }

    /**
     * result.data is cast without a check to a list of DataBean. A null list is passed on and
     * handled by showPairs.
     */
    private void onPairsResult(boolean refresh, ApiResult result) throws Exception {
        List<DataBean> newExchanges = (List<DataBean>) result.data;
        showPairs(newExchanges, refresh);
    }

    /**
     * An error only switches the empty view to its error state. Rows already loaded stay visible,
     * and the page counter is rolled back by the caller for a failed load-more.
     */
    private void onPairsError(Throwable throwable) throws Exception {
        Logger.errorWithMessage(TAG, throwable);
        statusView.setStatusError();
        statusView.setReloadEnabled(true);
        statusView.setBackground(0);
    }

    /**
     * A refresh replaces the data with whatever came back, and a null or empty list leaves the
     * status view showing. A load-more appends a non-empty page. A page of 0 rows marks the footer
     * as having no more data, and page stays incremented, e.g. at 3 after a second empty pull.
     */
    private void showPairs(List<DataBean> pairs, boolean refresh) {
        int size = pairs == null ? 0 : pairs.size();
        if (refresh) {
            pairsAdapter.setNewData(pairs);
            mRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                pairsAdapter.addData(pairs);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mRefreshLayout.finishLoadMore();
        }
        trackRefreshCompleted();
    }

    private void trackRefreshCompleted() {
        Analytics.trackUiEvent("Show_Refresh_completed_icon");
    }

    /**
     * Highlights the volume label, picks its arrow from the current flag, sets the new order,
     * flips the flag and reloads, then greys the price and change headers. Example: with
     * volumeAscending false the click shows ic_positivea, asks for "vol_asc" and sets the flag
     * true; the next click shows ic_positiveb and asks for "vol_desc".
     */
    @OnClick(R.id.volumeHeader)
    void volumeClick() {
        mVolumeView.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
        mVolumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, volumeAscending ? ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb) : ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
        sortOrder = volumeAscending ? "vol_desc" : "vol_asc";
        volumeAscending = !volumeAscending;
        reload();

        mChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R
                .mipmap.ic_positive_grey), null);
        mChangeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));

        mPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R
                .mipmap.ic_positive_grey), null);
        mPriceView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
        Analytics.trackUiEvent("Click_volRank_ExHomePage");


    }

    /**
     * Same pattern for price: a false flag yields "price_usd_asc" and ic_positivea, and the volume
     * and change headers are greyed.
     */
    @OnClick(R.id.priceHeader)
    void priceClick() {
        mPriceView.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
        mPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, priceAscending ? ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb) : ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
        sortOrder = priceAscending ? "price_usd_desc" : "price_usd_asc";
        priceAscending = !priceAscending;
        reload();

        mChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R
                .mipmap.ic_positive_grey), null);
        mChangeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));

        mVolumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mVolumeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
        Analytics.trackUiEvent("Click_PriceRank_ExHomePage");
    }

    /**
     * Same pattern for change, written as an if/else. A false flag yields "price_usd_change_asc",
     * and price and volume are greyed.
     */
    @OnClick(R.id.changeHeader)
    void changeClick() {
        mChangeView.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
        mChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, changeAscending ? ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb) : ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
        if (changeAscending) {
            sortOrder = "price_usd_change_desc";
        } else {
            sortOrder = "price_usd_change_asc";
        }
        changeAscending = !changeAscending;
        reload();

        mPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R
                .mipmap.ic_positive_grey), null);
        mPriceView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));

        mVolumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R
                .mipmap.ic_positive_grey), null);
        mVolumeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));

        Analytics.trackUiEvent("Click_ChangeRank_ExHomePage");
    }
}
