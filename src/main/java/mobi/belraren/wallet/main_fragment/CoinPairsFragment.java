/*
 * Shows a paged, sortable list of trading pairs for one exchange tag and lets the user open a
 * pair's details or toggle it as a favourite. The tag is chosen by the "position" argument from
 * Settings' coin tags. onFragmentVisible builds the adapter, refresh layout and listeners once,
 * then loads the first page. Pull-to-refresh, retry, bus events and sort header taps all go
 * through reloadData, and load-more goes through loadNextPage. Both reach requestPairs, whose
 * reload flag decides whether results replace or extend the list and whether a failed request
 * rolls page back. page and sortOrder are shared by every request path.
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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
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
import mobi.belraren.wallet.adapter.CoinPairsAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.CoinsPairsBean;
import mobi.belraren.wallet.view.PlaceholderManager;
import mobi.belraren.wallet.view.StatusView;

public class CoinPairsFragment extends BaseFragment2 {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.priceView)
    TextView priceView;

    @BindView(R.id.changeView)
    TextView changeView;

    @BindView(R.id.volumeView)
    TextView mVolumeView;

    /**
     * 1-based number of the last page requested. requestPairs turns it into an offset of (page -
     * 1) * 30 rows.
     */
    private int page = 1;
    private CoinPairsAdapter adapter;

    private PlaceholderManager refreshHelper;
    private StatusView statusView;

    /**
     * Each flag records whether that column's last tap chose ascending order. Tapping another
     * column does not reset it, so returning to a column continues its own toggle.
     */
    private boolean priceAscending, changeAscending, volumeAscending;
    /**
     * Sort key sent with every request. It starts as volume descending, so the first volume tap
     * switches to ascending.
     */
    private String sortOrder = "vol_desc";
    /**
     * Stays null until onFragmentVisible finds a tag at this fragment's position. While it is
     * empty, requestPairs sends nothing.
     */
    private String exchangeName;

    /**
     * The position is kept in the arguments rather than a field, so onFragmentVisible reads it
     * back from there.
     */
    public static CoinPairsFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        CoinPairsFragment fragment = new CoinPairsFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_pairs;
    }


    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

        // setupViews runs on every visibility change but returns early once the adapter exists.
        setupViews();
        int position = getArguments().getInt("position");
        List<String> tags = Settings.getInstance().getMyCoinTags();
        // A position beyond the tag list leaves exchangeName unchanged and skips loading. For a
        // fresh fragment that means no request at all.
        if (tags.size() <= position) {
            return;
        }
        exchangeName = tags.get(position);

        // The tab reloads each time it becomes visible while only the first page is loaded. Once
        // load-more has advanced page, revisiting keeps the appended rows.
        if (page <= 1) {
            reloadData();
        }
    }

    private void setupViews() {
        if (recyclerView.getAdapter() != null) {
            return;
        }

        // statusView must exist before bindListeners runs, because bindListeners attaches its
        // reload listener.
        statusView = new StatusView(mContext).setErrorText(R.string.no_internet_available).setErrorIconRes(R.mipmap.ic_network);
        adapter = new CoinPairsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        bindListeners();

        adapter.setEmptyView(statusView);
        // The loading placeholder stays until finishLoading calls showContent after the first
        // request ends.
        refreshHelper = PlaceholderManager.create(mContext, mRefreshLayout);
        refreshHelper.showLoading();

        mRefreshLayout.setHeaderHeight(50.0F);
        // With auto load-more off, the next page loads only when the user pulls the footer, which
        // calls onLoadMore.
        mRefreshLayout.setEnableAutoLoadMore(false);
        WalletDefaultPtrHeader header = new WalletDefaultPtrHeader(mContext);
        mRefreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(mContext);
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        mRefreshLayout.setRefreshFooter(footer);
    }

    private void bindListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));

        // The bus subscription is kept through addDisposable, alongside the request subscriptions.
        addDisposable(RxBus.getInstance().observe(o -> onEventReceived(o)));
        statusView.setReloadListener(() -> onRetry());

        // This two-argument listener receives favourite taps for a row, handled by
        // onFavoriteClick.
        adapter.setOnItemClickListener((position, childPosition) -> onFavoriteClick(position, childPosition));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position of -1 or one past the current data is ignored, so a tap racing a list
        // replacement cannot index out of range.
        if (position == -1 || position >= this.adapter.getData().size()) {
            return;
        }

        CoinsPairsBean.DataBean item = (CoinsPairsBean.DataBean) this.adapter.getData().get(position);

        final Intent intent = new Intent(mContext, PairDetailsActivity.class);
        intent.putExtra("exchange", item.getExchange());
        intent.putExtra("icon", item.getIcon());
        intent.putExtra("pair", item.getPair());
        // The current favourite status is passed so the details screen can start in the matching
        // state.
        intent.putExtra("favorite_state", item.getFavorite_status());
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reloadData();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    /**
     * "allcoinfragment" and "tag_coins_delete" refetch from page one. "rate" only redraws the rows
     * already loaded.
     */
    private void onEventReceived(Object o) throws Exception {
        if (o.equals("allcoinfragment")) {
            reloadData();
        }
        if (o.equals("tag_coins_delete")) {
            reloadData();
        }
        if (o.equals("rate")) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The retry hides the error state behind the loading placeholder before refetching.
     */
    private void onRetry() {
        if (refreshHelper != null) {
            refreshHelper.showLoading();
        }
        reloadData();
    }

    /**
     * A status of 0 adds the pair. Any other value removes it, for example 1 after an earlier
     * successful add.
     */
    private void onFavoriteClick(int position, int childPosition) {
        CoinsPairsBean.DataBean bean = (CoinsPairsBean.DataBean) adapter.getData().get(position);
        if (bean.getFavorite_status() == 0) {
            addFavorite(bean);
            Analytics.trackUiEvent("Click_AddFavorites_Pairs_HomePage");
        } else {
            removeFavorite(bean);
            Analytics.trackUiEvent("Click_CancelFavorites_Pairs_HomePage");
        }
    }

    /**
     * For example, when page is 1 it becomes 2 and the request asks for offset "30". The next pull
     * asks for "60".
     */
    private void loadNextPage() {
        // page is incremented before the request so the offset matches. The error path in
        // requestPairs decrements it again if the load fails.
        page++;
        // offset of the requested page, 30 pairs per page
        requestPairs(exchangeName, String.valueOf((page - 1) * 30), sortOrder, false);
    }

    @Override
    protected void initData() {
        reloadData();
    }

    private void reloadData() {
        // A reload always restarts at offset "0" with the current sortOrder, which is how sort
        // taps and refreshes drop appended pages.
        page = 1;
        requestPairs(exchangeName, "0", sortOrder, true);
    }


    @OnClick(R.id.volumeHeader)
    void volClick() {
        mVolumeView.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
        mVolumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, volumeAscending ? ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb) : ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
        sortOrder = volumeAscending ? "vol_desc" : "vol_asc";
        volumeAscending = !volumeAscending;
        reloadData();
        Analytics.trackUiEvent("Click_Vol_Sorting_All_Page");
        changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        priceView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
        changeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
        Analytics.trackUiEvent("Click_volRank_Pairs_HomePage");
    }

    @OnClick(R.id.priceHeader)
    void priceClick() {
        priceView.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, priceAscending ? ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb) : ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
        sortOrder = priceAscending ? "price_usd_desc" : "price_usd_asc";
        priceAscending = !priceAscending;
        reloadData();
        Analytics.trackUiEvent("Click_Vol_Sorting_All_Page");
        changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mVolumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mVolumeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
        changeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
        Analytics.trackUiEvent("Click_PriceRank_Pairs_HomePage");
    }

    @OnClick(R.id.changeHeader)
    void changeClick() {
        changeView.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
        changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, changeAscending ? ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb) : ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
        sortOrder = changeAscending ? "price_usd_change_desc" : "price_usd_change_asc";
        changeAscending = !changeAscending;
        reloadData();
        Analytics.trackUiEvent("Click_Change_Sorting_All_Page");
        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mVolumeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        priceView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
        changeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
        Analytics.trackUiEvent("Click_ChangeRank_Pairs_HomePage");
    }

    /**
     * Only the server call decides the outcome. The local status changes in the success handler,
     * so a failed call leaves the row as it was.
     */
    private void addFavorite(CoinsPairsBean.DataBean bean) {
        Map params = ParamsBuilder.getInstance().exchangePairParams(bean.getExchange(), bean.getPair());
        addDisposable(ApiClient.getInstance().getService().addFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(result -> onAddFavoriteSuccess(bean, result), e -> onAddFavoriteError(e)));
    }

    private void onAddFavoriteSuccess(CoinsPairsBean.DataBean bean, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        // "favorite" is posted on the bus so other screens can refresh their lists. This fragment
        // does not react to that event itself.
        RxBus.getInstance().post("favorite");
        // The row's status is flipped locally instead of refetching, and the adapter redraw shows
        // the new state.
        bean.setFavorite_status(1);
        adapter.notifyDataSetChanged();
    }

    private static void onAddFavoriteError(Throwable e) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }

    private void removeFavorite(CoinsPairsBean.DataBean bean) {
        Map params = ParamsBuilder.getInstance().exchangePairParams(bean.getExchange(), bean.getPair());
        addDisposable(ApiClient.getInstance().getService().cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(result -> onRemoveFavoriteSuccess(bean, result), e -> onRemoveFavoriteError(e)));
    }

    private void onRemoveFavoriteSuccess(CoinsPairsBean.DataBean bean, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        RxBus.getInstance().post("favorite");
        // This mirrors onAddFavoriteSuccess, returning the status to 0 so the next tap adds the
        // pair again.
        bean.setFavorite_status(0);
        adapter.notifyDataSetChanged();
    }

    private static void onRemoveFavoriteError(Throwable e) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }


    /**
     * The page argument here is the row offset string, not the page counter. It shadows the field,
     * which is why the error handler writes CoinPairsFragment.this.page.
     */
    private void requestPairs(String exchange, String page, String order, boolean reload) {
        if (TextUtils.isEmpty(exchange)) {
            return;
        }
        Map params = ParamsBuilder.getInstance().symbolPageParams(exchange, page, order);
        addDisposable(ApiClient.getInstance().getService().getCoinPairs(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(() -> finishLoading(reload))
                .subscribe(result -> onPairsLoaded(reload, result), e -> {
                    // Only a failed load-more rolls page back, so the next pull asks for the same
                    // offset. A failed reload leaves page at 1.
                    if (!reload) {
                        CoinPairsFragment.this.page--;
                    }
                    onPairsError(e);
                }));
    }

    /**
     * The refresh spinner is finished only for reloads. finishLoadMore is called on every path so
     * the footer never stays spinning.
     */
    private void finishLoading(boolean reload) throws Exception {
        refreshHelper.showContent();
        if (reload) {
            mRefreshLayout.finishRefresh();
        }
        mRefreshLayout.finishLoadMore();
    }

    private void onPairsLoaded(boolean reload, ApiResult result) throws Exception {
        // result.data is cast unchecked, so its element type rests on the service response.
        List<CoinsPairsBean.DataBean> data = (List) result.data;
        showPairs(data, reload);
    }

    private void onPairsError(Throwable e) throws Exception {
        Logger.errorWithMessage(TAG, e);
        statusView.setStatusError();
        statusView.setReloadEnabled(true);
    }

    /**
     * A reload replaces the adapter data even when data is null or empty. The empty view set in
     * setupViews then covers the list.
     */
    private void showPairs(List<CoinsPairsBean.DataBean> data, boolean reload) {
        int count = data == null ? 0 : data.size();
        if (reload) {
            adapter.setNewData(data);
            mRefreshLayout.finishRefresh();
        } else {
            // An empty page during load-more, for example after the last 30 rows, marks the footer
            // as having no more data instead of appending nothing.
            if (count > 0) {
                adapter.addData(data);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mRefreshLayout.finishLoadMore();
        }
    }
}
