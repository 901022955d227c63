/*
 * Shows the user's favorites, both plain coin symbols and exchange pairs, loaded from the server
 * 30 at a time, with live prices and sortable price and change columns. initData loads page one,
 * pull-to-refresh reloads it and load-more fetches the next offset. Every response passes through
 * applyList, which keeps prices already known, fills the adapter and calls requestPairPrices,
 * which subscribes symbols to CryptoCompareSocket and pairs to a PairSubscriber whose callbacks
 * update rows in place. The chosen sort lives in Settings and is reapplied after each load in
 * onFavoritesLoaded. The RxBus events "favorite" and "rate" trigger a reload or a redraw.
 */
package mobi.belraren.wallet.main_fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.Collections;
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
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.CryptoCompareSocket;
import mobi.belraren.wallet.api.PairSubscriber;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.activity.CoinDetailsActivity;
import mobi.belraren.wallet.activity.PairDetailsActivity;
import mobi.belraren.wallet.activity.SearchActivity;
import mobi.belraren.wallet.adapter.FavoriteAdapter;
import mobi.belraren.wallet.bean.CCBean;
import mobi.belraren.wallet.bean.ExchangePairsBean;
import mobi.belraren.wallet.bean.FavoriteBean;
import mobi.belraren.wallet.view.PlaceholderManager;
import mobi.belraren.wallet.view.StatusView;

public class FavoriteFragment extends BaseFragment2 {
    @BindView(R.id.recycler_favorite)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.changeView)
    TextView mChangeView;
    @BindView(R.id.priceView)
    TextView mPriceView;

    private FavoriteAdapter adapter;
    /**
     * Shown by the adapter when it has no rows; the empty state opens search and the error state
     * offers a reload.
     */
    private StatusView emptyView;

    /**
     * Pages hold 30 items each. onFavoritesResponse increments this after every load, so the next request
     * starts at (pageIndex - 1) * 30. For example, after the first page pageIndex is 2 and the
     * next offset is 30.
     */
    private int pageIndex = 1;
    /**
     * Full-screen loading placeholder over the refresh layout; onFavoritesLoaded switches it to
     * content after every load, whether it succeeded or failed.
     */
    private PlaceholderManager refreshHelper;
    /**
     * Sort states: 0 is unsorted, and compareItems reads 1 as price descending or change
     * ascending, and 2 as the reverse direction of each.
     */
    private int priceSortState, changeSortState;
    /**
     * Holds one price subscription per exchange pair; closeAll drops them before each resubscribe
     * and when the fragment is hidden.
     */
    private PairSubscriber favoriteHelper;

    @Override
    protected void initView(View view) {
        favoriteHelper = new PairSubscriber();

        emptyView = new StatusView(mContext).setEmptyText(R.string.add_favorites).setEmptyIconRes(R.mipmap.ic_favorite_add).setErrorText(R.string.no_internet_available)
                .setErrorIconRes(R.mipmap.ic_network);

        Analytics.trackUiEvent("Show_Favotites_Page");

        adapter = new FavoriteAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Must run after adapter and emptyView are created, since it registers listeners on both.
        setupListeners();
        adapter.setEmptyView(emptyView);

        refreshHelper = PlaceholderManager.create(mContext, mRefreshLayout);
        // The placeholder stays up until the first loadFavorites call finishes.
        refreshHelper.showLoading();

        mRefreshLayout.setHeaderHeight(50.0F);
        // Load-more fires only on an explicit pull-up, not when the list is scrolled to its end.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setRefreshHeader(new WalletDefaultPtrHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        // Restores the sort state saved in Settings so the header arrows match what
        // onFavoritesLoaded will apply.
        priceSortState = Settings.getInstance().getPriceSort();
        changeSortState = Settings.getInstance().getChangeSort();
        updateSortArrow(mPriceView, priceSortState);
        updateSortArrow(mChangeView, changeSortState);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, the frequent refreshItem calls from price ticks redraw rows
        // without a cross-fade.
        animator.setSupportsChangeAnimations(false);//取消动画
        mRecyclerView.setItemAnimator(animator);
    }

    /**
     * State 0 sets only the grey arrow and leaves the text color, 1 and 2 also highlight the text,
     * and any other value changes nothing.
     */
    private void updateSortArrow(TextView view, int sortState) {
        switch (sortState) {
            case 0:
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
                break;
            case 1:
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb), null);
                view.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
                break;
            case 2:
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
                view.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
                break;
        }
    }

    protected void setupListeners() {
        // The delete callback takes the row position and dispatches to deleteSymbol or deletePair.
        adapter.setOnItemClickListener((position, id) -> onDeleteClick(position, id));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));

        // The RxBus subscription is added to the fragment's disposables.
        addDisposable(RxBus.getInstance().observe(event -> onEventReceived(event)));
        // Error-state reload shows the loading placeholder again before loading page one; the
        // empty-state action opens search instead.
        emptyView.setReloadListener(() -> retryLoad());
        emptyView.setEmptyReloadListener(() -> openSearch());
    }

    private void onDeleteClick(int position, int id) {
        Analytics.trackUiEvent("Click_Delete_Favorites_Page");
        FavoriteBean.DataBean item = adapter.getData().get(position);
        // A row with no pair is a plain coin symbol; otherwise it is cancelled by exchange and
        // pair.
        if (TextUtils.isEmpty(item.getPair())) {
            deleteSymbol(item.getSymbol(),position);
        } else {
            deletePair(item.getExchange(),position,item.getPair());
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FavoriteBean.DataBean item = (FavoriteBean.DataBean) adapter.getData().get(position);

        if (TextUtils.isEmpty(item.getPair())) {
            Intent intent = new Intent(mContext, CoinDetailsActivity.class);
            intent.putExtra("symbol", item.getSymbol());
            // isRTData is set only after a live socket price reached this row, and only then is
            // the "favorite" flag passed.
            if (item.isRTData()) {
                intent.putExtra("favorite", true);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, PairDetailsActivity.class);
            intent.putExtra("exchange", item.getExchange());
            intent.putExtra("icon", item.getIcon());
            intent.putExtra("pair", item.getPair());
            // Every row here is a favorite, so the detail screen always gets status 1.
            intent.putExtra("favorite_state", 1);
            startActivity(intent);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        Analytics.trackUiEvent("Show_Refresh_icon");
        loadFirstPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    /**
     * "favorite" comes from screens that toggle favorites and triggers autoRefresh, which leads to
     * onRefresh and loadFirstPage; "rate" only redraws the rows; any other event is ignored.
     */
    private void onEventReceived(Object event) throws Exception {
        if (event.equals("favorite")) {
            Logger.debug("jdoe+++++");
            mRefreshLayout.autoRefresh();
        } else if (event.equals("rate")) {
            adapter.notifyDataSetChanged();
        }
    }

    private void retryLoad() {
        if (refreshHelper != null)
            refreshHelper.showLoading();
        loadFirstPage();
    }

    private void openSearch() {
        Intent intent = new Intent(mContext, SearchActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // The socket listener is set again each time the fragment becomes visible; subscriptions
        // start here only when rows already exist, otherwise applyList starts them after loading.
        CryptoCompareSocket.getInstance().setListener(ccBean -> updateRealtimePrice(ccBean));
        if (adapter.getData().size() > 0) {
            requestPairPrices();
        }
    }

    /**
     * Socket updates apply only to symbol rows, those missing an exchange or a pair, and every
     * such row with a matching symbol is updated.
     */
    private void updateRealtimePrice(CCBean bean) {
        // Returns early once the fragment is detached, so a late socket callback does not touch
        // the adapter.
        if (getActivity() == null)
            return;

        for (int index = 0; index < adapter.getData().size(); index++) {
            FavoriteBean.DataBean item = adapter.getData().get(index);
            if (TextUtils.isEmpty(item.getExchange()) || TextUtils.isEmpty(item.getPair())) {
                if (item.getSymbol().equals(bean.symbol)) {
                    String priceUsd = String.valueOf(bean.price);
                    String percentChange = String.valueOf(bean.change24hPercent);
                    String rightPrice = String.valueOf(bean.pair_right_price);
                    // The check compares string forms, not numbers; a row is skipped only when
                    // both price and change text are identical, and otherwise it is redrawn and
                    // marked as live data.
                    if (priceUsd.equals(item.getPrice_usd()) && percentChange.equals(item.getPercent_change_24h())) {
                        continue;
                    }

                    item.setPrice_usd(priceUsd);
                    item.setPercent_change_24h(percentChange);
                    item.setPair_right_price(rightPrice);
                    item.setRTData(true);
                    adapter.refreshItem(index);
                }
            }
        }
    }

    @OnClick(R.id.priceHeader)
    void priceHeaderClick() {
        // Cycles the stored order 0 to 1, 1 to 2 and 2 to 1, so after the first tap it alternates
        // between the two directions and never returns to unsorted; the field keeps the value read
        // before the tap.
        priceSortState = Settings.getInstance().getSortOrder("price");
        switch (priceSortState) {
            case 0:
                mPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb), null);
                Settings.getInstance().setPriceSort(1);
                break;
            case 1:
                mPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
                Settings.getInstance().setPriceSort(2);
                break;
            case 2:
                mPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb), null);
                Settings.getInstance().setPriceSort(1);
                break;
        }
        mPriceView.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));

        // Sorts the adapter's own list in place using the order just saved, not the one read
        // above.
        sortList(adapter.getData(), "price", Settings.getInstance().getPriceSort());
        adapter.notifyDataSetChanged();

        // Clearing the change sort keeps only one column sort saved, which is the one
        // onFavoritesLoaded reapplies.
        Settings.getInstance().setChangeSort(0);
        //埋点
        Analytics.trackUiEvent("Click_Price_Sorting_Favorites_Page");
        mChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mChangeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
    }

    @OnClick(R.id.changeHeader)
    void changeHeaderClick() {
        // Same cycle as priceHeaderClick, applied to the change column, and it clears the saved
        // price sort.
        changeSortState = Settings.getInstance().getSortOrder("change");
        switch (changeSortState) {
            case 0:
                mChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb), null);
                Settings.getInstance().setChangeSort(1);
                break;
            case 1:
                mChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
                Settings.getInstance().setChangeSort(2);
                break;
            case 2:
                mChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb), null);
                Settings.getInstance().setChangeSort(1);
                break;
        }
        mChangeView.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));

        sortList(adapter.getData(), "change", Settings.getInstance().getChangeSort());
        adapter.notifyDataSetChanged();

        Settings.getInstance().setPriceSort(0);
        //埋点
        Analytics.trackUiEvent("Click_Change_Sorting_Favorites_Page");
        mPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mPriceView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
    }

    @Override
    protected void onFragmentHidden() {
        super.onFragmentHidden();
        // Socket and pair subscriptions stop while the fragment is hidden; onFragmentVisible
        // starts them again.
        CryptoCompareSocket.getInstance().unsubscribe();
        favoriteHelper.closeAll();
    }

    private void loadNextPage() {
        // The offset is derived from pageIndex, so it depends on onFavoritesResponse having run for
        // every previous page.
        loadFavorites(String.valueOf((pageIndex - 1) * 30), false);
    }

    /**
     * refresh=true makes the response replace the list rather than append to it.
     */
    private void loadFirstPage() {
        pageIndex = 1;
        loadFavorites("0", true);
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from search (request 2) with no rows puts the empty view back in its empty
        // state.
        if (requestCode == 2 && adapter.getData().size() == 0) {
            emptyView.setStatusEmpty();
        }
    }

    /**
     * The row object is captured now, so the success handler can find its current position even if
     * the list moved meanwhile.
     */
    private void deleteSymbol(String symbol,int position) {
        Map<String, String> params = ParamsBuilder.getInstance().symbolDeviceParams(symbol);
        FavoriteBean.DataBean item = adapter.getData().get(position);
        addDisposable(ApiClient.getInstance().getService().cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(t -> onDeleteSymbolSuccess(adapter.getData().indexOf(item),t), FavoriteFragment::onDeleteSymbolError));
    }

    private void onDeleteSymbolSuccess(int position, ApiResult result) throws Exception {
        // The position is looked up again when the response arrives, so a reorder or reload in
        // between does not remove the wrong row.
        if (position >= 0) adapter.getData().remove(position);
        // Re-setting the list with refresh=true resubscribes prices for the remaining rows, and
        // when the last row is gone it shows the empty state.
        applyList(adapter.getData(),true);
        RxBus.getInstance().post("allcoinfragment");
        CustomToast.showGlobalTextRes(R.string.cancel_success);
    }

    private static void onDeleteSymbolError(Throwable e) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }

    /**
     * Same flow as deleteSymbol, but the cancel request is keyed by exchange and pair.
     */
    private void deletePair(String exchange,int position,String pair) {
        Map<String, String> params = ParamsBuilder.getInstance().exchangePairParams(exchange, pair);
        FavoriteBean.DataBean item = adapter.getData().get(position);
        addDisposable(ApiClient.getInstance().getService().cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(t -> onDeletePairSuccess(adapter.getData().indexOf(item),t), FavoriteFragment::onDeletePairError));
    }

    private void onDeletePairSuccess(int position, ApiResult result) throws Exception {
        if (position >= 0) adapter.getData().remove(position);
        applyList(adapter.getData(),true);
        RxBus.getInstance().post("allcoinfragment");
        CustomToast.showGlobalTextRes(R.string.cancel_success);
    }

    private static void onDeletePairError(Throwable e) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }

    //获取收藏列表
    private void loadFavorites(String startIndex, boolean refresh) {
        // The request carries the start offset as a string: "0" for the first page, (pageIndex -
        // 1) * 30 for later ones.
        Map<String, String> params = ParamsBuilder.getInstance().pageParams(startIndex);
        // doFinally runs after the success or error callback, so onFavoritesLoaded sorts the list
        // that applyList has just set.
        addDisposable(ApiClient.getInstance().getService().getFavoriteList(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(() -> onFavoritesLoaded(refresh))
                .subscribe(t -> onFavoritesResponse(refresh, t), e -> onLoadError(e)));
    }

    /**
     * Stops both refresh and load-more indicators on every completion and reapplies any saved sort
     * to the rows, including rows just appended.
     */
    private void onFavoritesLoaded(boolean refresh) throws Exception {
        refreshHelper.showContent();
        if (refresh) {
            mRefreshLayout.finishRefresh();
        }
        mRefreshLayout.finishLoadMore();

        int priceSortOrder = Settings.getInstance().getPriceSort();
        int changeSortOrder = Settings.getInstance().getChangeSort();
        // If both orders were nonzero the change sort would run last and decide the order; the
        // header clicks keep one of them at 0.
        if (priceSortOrder != 0) {
            sortList(adapter.getData(), "price", priceSortOrder);
        }
        if (changeSortOrder != 0) {
            sortList(adapter.getData(), "change", changeSortOrder);
        }

        adapter.notifyDataSetChanged();
    }

    private void onFavoritesResponse(boolean refresh, ApiResult result) throws Exception {
        // A null data field leaves both pageIndex and the list unchanged, because applyList
        // returns at once on null.
        if (result.data != null) pageIndex++;
        // Raw cast: data is assumed to be a list of FavoriteBean.DataBean.
        applyList((List) result.data, refresh);
    }

    /**
     * Only logs and switches the empty view to its error state with reload enabled; the indicators
     * are stopped in onFavoritesLoaded.
     */
    private void onLoadError(Throwable e) throws Exception {
        Logger.errorWithMessage(TAG, e);
        logRefreshCompleted();
        emptyView.setStatusError();
        emptyView.setReloadEnabled(true);
    }

    /**
     * Before showing new rows, copies price, change and right-side price from any equal row
     * already shown, so a reload does not blank prices the socket filled in.
     */
    private void applyList(List<FavoriteBean.DataBean> list, boolean refresh) {
        if (list == null) return;

        for (FavoriteBean.DataBean bean : list) {
            int index = adapter.getData().indexOf(bean);
            if (index >= 0) {
                bean.setPrice_usd(adapter.getData().get(index).getPrice_usd());
                bean.setPercent_change_24h(adapter.getData().get(index).getPercent_change_24h());
                bean.setPair_right_price(adapter.getData().get(index).getPair_right_price());
            }
        }

        int size = list.size();
        if (size == 0) {
            // The adapter shows this only when it holds no rows, so an empty load-more page leaves
            // the visible list as it was.
            emptyView.setStatusEmpty();
        }
        // An empty refresh clears the list; an empty load-more page marks the footer as having no
        // more data instead.
        if (refresh) {
            adapter.setNewData(list);
            mRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                adapter.addData(list);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mRefreshLayout.finishLoadMore();
        }

        logRefreshCompleted();

        // Resubscribes prices for the whole current list, so appended rows get live updates too.
        requestPairPrices();
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private List<FavoriteBean.DataBean> sortList(List<FavoriteBean.DataBean> arrayList, final String sort, final int order) {
        Collections.sort(arrayList, (info1, info2) -> {
            return compareItems(sort, order, info1, info2);
        });
        return arrayList;
    }

    /**
     * Parses the strings again for every comparison; a null or non-numeric price or change makes
     * Double.valueOf throw. For example, with prices "2" and "10", order 1 puts "10" first and
     * order 2 puts "2" first.
     */
    private static int compareItems(String sort, int order, FavoriteBean.DataBean info1, FavoriteBean.DataBean info2) {
        Double change1 = Double.valueOf(info1.getPercent_change_24h());
        Double change2 = Double.valueOf(info2.getPercent_change_24h());
        Double price1 = Double.valueOf(info1.getPrice_usd());
        Double price2 = Double.valueOf(info2.getPrice_usd());

        if (sort.equals("price")) {
            return order == 1 ? price2.compareTo(price1) : price1.compareTo(price2);
        } else {
            return order == 1 ? change1.compareTo(change2) : change2.compareTo(change1);
        }
    }

    /**
     * Closing the old pair subscriptions first keeps repeated calls from stacking; all symbols go
     * to the socket in one call, and each pair gets its own subscription.
     */
    private void requestPairPrices() {
        favoriteHelper.closeAll();

        List<String> symbolList = new ArrayList<>();
        for (FavoriteBean.DataBean item : adapter.getData()) {
            if (TextUtils.isEmpty(item.getExchange()) || TextUtils.isEmpty(item.getPair())) {
                symbolList.add(item.getSymbol());
            } else {
                favoriteHelper.subscribe(item.getExchange(), item.getPair(), pairBean -> updatePairPrice(item, pairBean));
            }
        }

        CryptoCompareSocket.getInstance().subscribe(symbolList.toArray(new String[symbolList.size()]));
    }

    private void updatePairPrice(FavoriteBean.DataBean item, ExchangePairsBean.DataBean pairBean) {
        // Callbacks for rows no longer in the list, after a delete or a replacing refresh, are
        // ignored.
        int index = adapter.getData().indexOf(item);
        if (index < 0)
            return;

        // The pair's 24h USD change goes into the percent-change field, and the row is redrawn
        // only when price or change text differs.
        if (!pairBean.getPrice_usd().equals(item.getPrice_usd()) || !pairBean.getPrice_change_usd_24h().equals(item.getPercent_change_24h())) {
            item.setPrice_usd(pairBean.getPrice_usd());
            item.setPercent_change_24h(pairBean.getPrice_change_usd_24h());
            item.setPair_right_price(pairBean.getPair_right_price());
            adapter.refreshItem(index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dispose is used here, while onFragmentHidden only closes the subscriptions so they can
        // be opened again.
        favoriteHelper.dispose();
    }

    private void logRefreshCompleted() {
        Analytics.trackUiEvent("Show_Refresh_completed_icon");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }
}
