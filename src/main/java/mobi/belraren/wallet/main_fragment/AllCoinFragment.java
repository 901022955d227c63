/*
 * Shows a paged, sortable ticker list with pull-to-refresh and manual load-more, toggles a coin's
 * favorite state, and opens a detail screen for a tapped row. Every load goes through
 * requestTickers with an offset, the current sortKey and the market unit. applyTickers then
 * replaces or appends rows and advances page, which loadNextPage turns into the next offset.
 * Header clicks and the sort popup only change sortKey and header styling, then reload from the
 * first page. Bus events reload or redraw the list, and favorite changes are posted back on the
 * bus.
 */
package mobi.belraren.wallet.main_fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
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
import mobi.belraren.wallet.activity.CoinDetailsActivity;
import mobi.belraren.wallet.adapter.AllCoinAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.Tickers;
import mobi.belraren.wallet.view.PlaceholderManager;
import mobi.belraren.wallet.view.StatusView;

public class AllCoinFragment extends BaseFragment2 {

    @BindView(R.id.recyclerView)
    RecyclerView         recyclerView;
    @BindView(R.id.marketCapTextView)
    TextView             mTvVolume;
    @BindView(R.id.priceTextView)
    TextView             mTvchange;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout   mRefreshLayout;
    @BindView(R.id.nameTextView)
    TextView             mNameView;
    private AllCoinAdapter adapter;
    /**
     * Direction toggles for the volume and change headers; each click uses the current value and
     * then flips it.
     */
    private boolean volumeDescending;
    private boolean changeDescending;

    private PlaceholderManager statusHelper;
    private StatusView         statusView;
    private String             currency;
    /**
     * Next page number to fetch; set to 1 by loadFirstPage and advanced by applyTickers after each
     * successful load.
     */
    private int    page    = 1;
    /**
     * Sort order sent to the server; it starts as market cap descending, which is also the option
     * highlighted in the sort menu at first.
     */
    private String sortKey = "cap_desc";
    private PopupWindow sortPopup;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_coin;
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // finishRefresh and onTickersError use statusHelper, statusView and the adapter, which are
        // created in initAdapter.
        initAdapter();
        loadFirstPage();
    }

    private void initAdapter() {
        // Runs only once per view: a set adapter means the list, listeners and status helpers
        // already exist, and returning early keeps listeners and the bus subscription from being
        // added twice.
        if (recyclerView.getAdapter() != null) {
            return;
        }
        Analytics.trackUiEvent("Show_All_Page");
        statusView = new StatusView(mContext).setErrorText(R.string.no_internet_available).setErrorIconRes(R.mipmap.ic_network);
        currency = Settings.getInstance().getMarketsUnit();
        adapter = new AllCoinAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        bindListeners();
        // statusView is the adapter's empty view, and onTickersError switches it to the error
        // state with reloading enabled.
        adapter.setEmptyView(statusView);
        statusHelper = PlaceholderManager.create(mContext, mRefreshLayout);
        // The loading placeholder stays until finishRefresh, which runs after the request finishes
        // whether it succeeded or failed.
        statusHelper.showLoading();

        mRefreshLayout.setHeaderHeight(50.0F);
        // Load-more is manual: the footer loads the next page when pulled, not when the list
        // reaches its end.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setRefreshHeader(new WalletDefaultPtrHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));


    }

    protected void bindListeners() {
        adapter.setOnItemClickListener(( adapter1, view, position ) -> this.onItemClick(adapter1, view, position));
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> this.onRefresh(refreshLayout));
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) ( refreshLayout ) -> this.onLoadMore(refreshLayout));
        // A second item listener taking a row and child position handles the favorite toggle.
        adapter.setOnItemClickListener(( position, childPosition ) -> this.onFavoriteClick(position, childPosition));
        // onEvent receives every object posted on the bus and acts only on two string values.
        addDisposable(RxBus.getInstance().observe(event -> this.onEvent(event)));
        statusView.setReloadListener(() -> this.retryLoad());
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // The row's ticker symbol is the only data passed to the detail screen.
        Tickers.DataBean item = (Tickers.DataBean) adapter.getData().get(position);
        Intent intent = new Intent(mContext, CoinDetailsActivity.class);
        intent.putExtra("symbol", item.getSymbol());
        startActivity(intent);
    }

    private void onRefresh( RefreshLayout refreshLayout ) {
        Analytics.trackUiEvent("Show_Refresh_icon");
        loadFirstPage();
    }

    private void onLoadMore( RefreshLayout refreshLayout ) {
        loadNextPage();
    }

    private void onFavoriteClick(int position, int childPosition) {
        Tickers.DataBean item = (Tickers.DataBean) adapter.getData().get(position);
        // A favorite_status of 0 means not a favorite, so the click adds it; any other value
        // removes it.
        if (item.getFavorite_status() == 0) {
            addFavorite(item);
            Analytics.trackUiEvent("Click_AddFavorites_All_Page");
        } else {
            removeFavorite(item);
            Analytics.trackUiEvent("Click_CancelFavorites_All_Page");
        }
    }

    private void onEvent( Object event ) throws Exception {
        // A posted allcoinfragment string reloads from the first page; rate re-reads the market
        // unit and redraws the existing rows without a request.
        if (event.equals("allcoinfragment")) {
            loadFirstPage();
        }
        if (event.equals("rate")) {
            currency = Settings.getInstance().getMarketsUnit();
            adapter.notifyDataSetChanged();

        }
    }

    private void retryLoad() {

        // statusHelper is null until initAdapter has run, so the placeholder is shown only when it
        // exists.
        if (statusHelper != null) {
            statusHelper.showLoading();
        }
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resets paging so a refresh, resort or reload starts again at offset 0 and replaces the
        // list.
        page = 1;
        requestTickers("0", sortKey, true, Settings.getInstance().getMarketsUnit());
    }

    private void loadNextPage() {

        // Offsets step by 30 rows: after the first load page is 2, giving offset 30, then 3,
        // giving 60.
        int pagenumber = (page - 1) * 30;
        requestTickers(String.valueOf(pagenumber), sortKey, false, Settings.getInstance().getMarketsUnit());
    }

    private void addFavorite(Tickers.DataBean item) {
        // Both favorite calls send the same symbol and device parameters; only the endpoint
        // differs.
        Map<String, Object> params = ParamsBuilder.getInstance().symbolDeviceParams(item.getSymbol());
        addDisposable(ApiClient.getInstance().getService().addFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(( result ) -> this.onAddFavoriteSuccess(item, result), AllCoinFragment::onAddFavoriteFailure));
    }

    private void onAddFavoriteSuccess(Tickers.DataBean item, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        // Posting favorite tells other bus subscribers the favorites changed, while this row is
        // updated locally instead of reloading the list.
        RxBus.getInstance().post("favorite");
        item.setFavorite_status(1);
        adapter.notifyDataSetChanged();
    }

    private static void onAddFavoriteFailure( Throwable throwable ) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }



    private void removeFavorite(Tickers.DataBean item) {
        Map<String, Object> params = ParamsBuilder.getInstance().symbolDeviceParams(item.getSymbol());
        addDisposable(ApiClient.getInstance().getService().cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(( result ) -> this.onRemoveFavoriteSuccess(item, result), AllCoinFragment::onRemoveFavoriteFailure));
    }

    private void onRemoveFavoriteSuccess(Tickers.DataBean item, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        RxBus.getInstance().post("favorite");
        item.setFavorite_status(0);
        adapter.notifyDataSetChanged();
    }


    private static void onRemoveFavoriteFailure( Throwable e ) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }

    private void requestTickers( String offset, String order, boolean clearList, String unit ) {
        Map<String, Object> params = ParamsBuilder.getInstance().tickerParams(offset, order, unit);
        // doFinally runs finishRefresh after success, error or cancellation, so the placeholder
        // and both refresh indicators are closed in each case.
        addDisposable(ApiClient.getInstance().getService().getTickers(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(() -> this.finishRefresh(clearList))
                .subscribe(( result ) -> this.onTickersLoaded(clearList, result), this::onTickersError));
    }

    /**
     * clearList marks a first-page request, the only kind that started a pull-to-refresh;
     * load-more is closed in both cases.
     */
    private void finishRefresh(boolean clearList) throws Exception {

        statusHelper.showContent();
        if (clearList) {
            mRefreshLayout.finishRefresh();
        }
        mRefreshLayout.finishLoadMore();
    }

    private void onTickersLoaded(boolean clearList, ApiResult result) throws Exception {
        // result.data is cast unchecked to a ticker list; a null list counts as 0 rows in
        // applyTickers.
        applyTickers((List<Tickers.DataBean>) result.data, clearList);
    }

    private void onTickersError(Throwable e) throws Exception {
        // Errors are logged and reported through statusView, the empty view set in initAdapter,
        // which then offers a reload.
        Logger.errorWithMessage(TAG, e);
        onRefreshFinished();
        statusView.setStatusError();
        statusView.setReloadEnabled(true);
    }

    private void applyTickers(List<Tickers.DataBean> data, boolean clearData) {

        // page advances on every successful response, even an empty one, so the next load-more
        // asks for the following 30-row offset.
        page++;
        int size = data == null ? 0 : data.size();
        // First-page results replace the rows; later pages are appended, and an empty later page
        // marks the footer as having no more data.
        if (clearData) {
            adapter.setNewData(data);
            mRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                adapter.addData(data);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mRefreshLayout.finishLoadMore();
        }
        onRefreshFinished();
    }

    private void onRefreshFinished() {
        Analytics.trackUiEvent("Show_Refresh_completed_icon");
    }

    @OnClick(R.id.nameHeader)
    void nameClick(View v) {
        showSortMenu(v);
    }

    private void showSortMenu(View anchor) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_makets_list, null, false);

        TextView marketCapAsc = (TextView) contentView.findViewById(R.id.marketCapAsc);
        TextView marketCapDesc = (TextView) contentView.findViewById(R.id.marketCapDesc);
        TextView priceAsc = (TextView) contentView.findViewById(R.id.priceAsc);
        TextView priceDesc = (TextView) contentView.findViewById(R.id.priceDesc);

        // Highlights the menu entry for the active sort; the volume and change keys match no case,
        // so after a header sort nothing is highlighted.
        switch (sortKey) {
            case "cap_asc":
                marketCapAsc.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
                break;
            case "cap_desc":
                marketCapDesc.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
                break;
            case "price_asc":
                priceAsc.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
                break;
            case "price_desc":
                priceDesc.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
                break;
        }

        // The popup is focusable and has a transparent background so a touch outside dismisses it.
        sortPopup = new PopupWindow(contentView, (int) getResources().getDimension(R.dimen.menu_width
        ), (int) getResources().getDimension(R.dimen.menu_height_243), true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sortPopup.setOutsideTouchable(true);
        sortPopup.setTouchable(true);
        sortPopup.showAsDropDown(anchor, 0, 0);
        marketCapAsc.setOnClickListener(v -> onSortOptionClick(v));
        marketCapDesc.setOnClickListener(v -> onSortOptionClick(v));
        priceAsc.setOnClickListener(v -> onSortOptionClick(v));
        priceDesc.setOnClickListener(v -> onSortOptionClick(v));

    }

    /**
     * Switches to a market cap or price order, closes the menu and reloads from the first page.
     */
    private void onSortOptionClick( View v ) {
        switch (v.getId()) {
            case R.id.marketCapAsc:
                sortKey = "cap_asc";
                Analytics.trackUiEvent("Click_MarketCap_Ascending");
                break;
            case R.id.marketCapDesc:
                sortKey = "cap_desc";
                Analytics.trackUiEvent("Click_MarketCap_Descending");
                break;
            case R.id.priceAsc:
                sortKey = "price_asc";
                Analytics.trackUiEvent("Click_Price_Ascending");
                break;
            case R.id.priceDesc:
                sortKey = "price_desc";
                Analytics.trackUiEvent("Click_Price_Descending");
                break;
        }
        sortPopup.dismiss();
        loadFirstPage();

        // The volume and change headers go back to grey because their sorts are no longer active;
        // their direction toggles keep their values.
        mTvchange.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mTvchange.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));

        mTvVolume.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mTvVolume.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
    }

    /**
     * 交易量排序
     */
    @OnClick(R.id.marketCapHeader)
    void volumeAsc() {
        // The first click sorts ascending: volumeDescending starts false, so sortKey becomes
        // vo_asc and the flag flips to true, making the next click vo_desc.
        mTvVolume.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
        mTvVolume.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, volumeDescending ? ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb) : ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
        sortKey = volumeDescending ? "vo_desc" : "vo_asc";
        volumeDescending = !volumeDescending;
        loadFirstPage();
        Analytics.trackUiEvent("Click_Vol_Sorting_All_Page");
        // Resets the change header to grey, since only one header sort is active at a time.
        mTvchange.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mTvchange.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
    }

    /**
     * 变化排序
     */
    @OnClick(R.id.priceHeader)
    void changeDesc() {
        // Same toggle as the volume header: the first click gives ch_asc, the next ch_desc, and
        // the volume header is reset to grey.
        mTvchange.setTextColor(ContextCompat.getColor(mContext, R.color.white_color_plus));
        mTvchange.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, changeDescending ? ContextCompat.getDrawable(mContext, R.mipmap.ic_positiveb) : ContextCompat.getDrawable(mContext, R.mipmap.ic_positivea), null);
        sortKey = changeDescending ? "ch_desc" : "ch_asc";
        changeDescending = !changeDescending;
        loadFirstPage();
        Analytics.trackUiEvent("Click_Change_Sorting_All_Page");
        mTvVolume.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_positive_grey), null);
        mTvVolume.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_plus));
    }
}
