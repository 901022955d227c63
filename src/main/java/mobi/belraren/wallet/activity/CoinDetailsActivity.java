/*
 * Shows one coin's detail page: price figures, a trend chart for a chosen period, and a paged,
 * sortable list of trading pairs. Three requests start from initData: coin details, trend data and
 * the first page of pairs, each added through addDisposable. The coinData returned by the details
 * request gates the click handlers and feeds updatePriceViews, which live ticks from
 * CryptoCompareSocket also refresh for favorited coins. The page and offset fields drive pair
 * paging. trendDataSize records whether the last trend response had data, and the currency toggles
 * check it.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.drasalor.dgwallet.bean.ApiResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.MainActivity;
import mobi.belraren.wallet.adapter.CoinDetailsAdapter;
import mobi.belraren.wallet.adapter.CoinPairsAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.CryptoCompareSocket;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.CCBean;
import mobi.belraren.wallet.bean.CoinDetailsBean;
import mobi.belraren.wallet.bean.CoinsPairsBean;
import mobi.belraren.wallet.chart.ChartHelper;
import mobi.belraren.wallet.chart.MyCombinedChart;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.DateUtils;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.CoinDetailHeaderView;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.StatusView;

/**
 * 币种详情界面
 */
public class CoinDetailsActivity extends BaseActivity {
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.mMarketsHeaderTop)
    CoinDetailHeaderView mMarketsHeaderTop;
    @BindView(R.id.mMarketsHeader)
    CoinDetailHeaderView mMarketsHeader;
    @BindView(R.id.favoritesView)
    TextView mFavoriteView;
    @BindView(R.id.inBtcView)
    TextView mInBtcView;
    @BindView(R.id.inUsdView)
    TextView mInUsdView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCombinedChart)
    MyCombinedChart mCombinedChart;
    @BindView(R.id.mBarChart)
    BarChart mBarChart;
    @BindView(R.id.mMyToolBar)
    MyToolBar mMyToolBar;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mExchangeRecycler)
    RecyclerView mExchangeRecycler;
    @BindView(R.id.progressBar)
    FrameLayout progressBar;
    @BindView(R.id.open_view)
    TextView openView;
    @BindView(R.id.high_view)
    TextView highView;
    @BindView(R.id.low_view)
    TextView lowView;
    @BindView(R.id.close_view)
    TextView closeView;
    @BindView(R.id.inCap_view)
    TextView inCapView;
    @BindView(R.id.marketCap_view)
    TextView maketCapView;
    @BindView(R.id.volume_view)
    TextView volumeView;
    @BindView(R.id.price_view)
    TextView priceView;
    @BindView(R.id.gains_view)
    TextView gainsView;
    @BindView(R.id.telegramView)
    TextView telegramView;
    @BindView(R.id.detailsView)
    TextView detailsView;

    /**
     * Labels for the period selector; the index clicked in onPeriodClick picks the start time, and
     * the request period is that index plus one.
     */
    private List<Integer> mPeriodLabels = Arrays.asList(R.string.hour, R.string.day, R.string.week,
            R.string.month, R.string.year, R.string.lft);
    private String mSymbol;
    /**
     * Taken from the "favorite" extra; only when true does the page subscribe to live ticker
     * updates.
     */
    private boolean mFavorite;
    private ChartHelper mChartHelper;
    private CoinPairsAdapter pairsAdapter;
    /**
     * Counts pair pages received, starting at 1; showPairs increments it and onLoadMore derives
     * the next offset from it.
     */
    private int page = 1;
    /**
     * Offset of the last pairs request, kept so retryPairs can repeat the same request.
     */
    private String offset = "0";
    private long startTime;
    private long endTime;
    /**
     * Starts at 2 to match the default selection at position 1 (day), since period is position
     * plus one.
     */
    private int period = 2;
    /**
     * Row count of the last trend response; zero blocks the BTC and USD toggle buttons.
     */
    private int trendDataSize;
    private CoinDetailsAdapter adapter;
    /**
     * Null until coin details arrive; click ignores all buttons while it is null.
     */
    private CoinDetailsBean.DataBean coinData;
    private boolean isBtc;
    private String percentChange24h;
    private StatusView statusView;
    /**
     * Parsed from the server's favorite_status; 0 means not favorited, and it changes only after
     * an add or cancel request succeeds.
     */
    private int favoriteStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_details;
    }

    @Override
    protected void initView() {
        Analytics.trackUiEvent("Enter_MarketsDetail_Page");
        Intent intent = getIntent();
        // The symbol extra keys every request on this page, as well as the ticker filter.
        mSymbol = intent.getStringExtra("symbol");
        mFavorite = intent.getBooleanExtra("favorite", false);
        mMyToolBar.setTitle(getString(R.string.coin_average, mSymbol, getString(R.string.average)));

        // A BTC page disables the BTC toggle further down in this method.
        isBtc = TextUtils.equals(mSymbol, "BTC");

        // Starts in the unselected style until coin details supply a chat link.
        updateTelegramView("");

        //初始化周期选择
        adapter = new CoinDetailsAdapter(mPeriodLabels);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Position 1 is the day period, matching startTime set to dayAgo below and the initial
        // period of 2.
        adapter.setSelectedPosition(1);
        //初始化交易对列表
        pairsAdapter = new CoinPairsAdapter();
        mExchangeRecycler.setAdapter(pairsAdapter);
        mExchangeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The pair list is inside mNestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the whole page.
        mExchangeRecycler.setNestedScrollingEnabled(false);

        mNestedScrollView.setFillViewport(true);
        statusView = new StatusView(mContext)
                .setErrorText(R.string.no_internet_available)
                .setErrorIconRes(R.mipmap.ic_network);
        // statusView is the list's empty view, so it shows the error, empty and reload states when
        // the list has no rows.
        pairsAdapter.setEmptyView(statusView);

        // Initial chart window is the last day, in seconds, up to now.
        endTime = DateUtils.currentTimeSeconds();
        startTime = DateUtils.dayAgo();
        mChartHelper = ChartHelper.getInstance();
        mChartHelper.initCharts(mCombinedChart, mBarChart, this);

        // Toggle styles come from the persisted Settings flags, so they are the same as on the
        // last visit.
        boolean inBtc = Settings.getInstance().isInBtc();
        styleToggleButton(mInBtcView,
                inBtc ? R.color.brightblue : R.color.bg_light_grey,
                inBtc ? R.drawable.shape_btn_bg_blue : R.drawable.shape_btn_bg_gray);
        boolean isUsd = Settings.getInstance().isInUsd();
        styleToggleButton(mInUsdView,
                isUsd ? R.color.bg_light_yellow : R.color.bg_light_grey,
                isUsd ? R.drawable.shape_btn_bg_yellow : R.drawable.shape_btn_bg_gray);
        // Charts stay hidden behind the progress bar until the trend request finishes;
        // onTrendFinished hides it.
        showLoading();

        // On the BTC page the BTC toggle is greyed and disabled whatever the saved setting says.
        if (isBtc) {
            mInBtcView.setEnabled(false);
            styleToggleButton(mInBtcView, R.color.bg_light_grey, R.drawable.shape_btn_bg_gray);
        } else {
            mInBtcView.setEnabled(true);
        }

        mSmartRefreshLayout.setHeaderHeight(50.0F);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));

        // Two headers share one sort: each listener reloads the list and copies the new sort to
        // the other header.
        mMarketsHeader.setListener(this::onHeaderSortChanged);
        mMarketsHeaderTop.setListener(this::onHeaderTopSortChanged);

        // 滚动超过列表表头时显示顶部悬浮表头
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Logger.debug("Marlow", scrollY, mMarketsHeader.getTop());
                // The top header becomes visible once the scroll position reaches the inline
                // header's top, acting as a sticky copy of it.
                mMarketsHeaderTop.setVisibility(scrollY < mMarketsHeader.getTop() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * A new sort restarts paging: page goes back to 1 and the list reloads from offset "0",
     * replacing its rows.
     */
    private void onHeaderSortChanged(String sort) {
        page = 1;
        loadPairs("0", false, sort);
        mMarketsHeaderTop.setSort(sort);
    }

    private void onHeaderTopSortChanged(String sort) {
        page = 1;
        loadPairs("0", false, sort);
        mMarketsHeader.setSort(sort);
    }

    /**
     * Hides both charts while a trend request is in flight.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        mBarChart.setVisibility(View.GONE);
        mCombinedChart.setVisibility(View.GONE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        mBarChart.setVisibility(View.VISIBLE);
        mCombinedChart.setVisibility(View.VISIBLE);
    }

    /**
     * 设置button 状态
     */
    private void styleToggleButton(TextView btn, int colorID, int iconID) {
        btn.setTextColor(ContextCompat.getColor(mContext, colorID));
        btn.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, iconID),
                null, null, null);
    }

    @Override
    protected void initData() {
        // Starts the three requests independently; their results may arrive in any order.
        loadCoinDetails();
        loadTrendData(startTime, endTime, period);
        loadPairs("0", false, mMarketsHeader.getSort());
    }

    /**
     * Fetches one page of pairs for mSymbol at the given offset and sort; isLoadMore decides
     * whether the rows append or replace.
     */
    private void loadPairs(String offset, boolean isLoadMore, String sort) {
        // Stored before the request so a retry after failure reuses this offset.
        this.offset = offset;
        Map params = ParamsBuilder.getInstance().symbolPageParams(mSymbol, this.offset, sort);
        addDisposable(ApiClient.getInstance().getService().getCoinPairs(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(CoinDetailsActivity::onPairsFinished)
                .subscribe(result -> onPairsLoaded(isLoadMore, result),
                        error -> onPairsError(isLoadMore, error)));
    }

    /**
     * Empty; the pairs request needs nothing done when it ends.
     */
    private static void onPairsFinished() throws Exception {
    }

    private void onPairsLoaded(boolean isLoadMore, ApiResult<List<CoinsPairsBean.DataBean>> result) throws Exception {
        Logger.debug("requestExchangeData:" + result.data.size());
        showPairs(result.data, isLoadMore);
    }

    /**
     * A failed load-more must stop the footer spinner; in either case the empty view switches to
     * its error state with reload enabled.
     */
    private void onPairsError(boolean isLoadMore, Throwable error) throws Exception {
        Logger.errorWithMessage("ExchangeData:", error);
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore();
        }
        statusView.setStatusError();
        statusView.setReloadEnabled(true);
    }

    /**
     * A null list returns early, so page is not advanced.
     */
    private void showPairs(List<CoinsPairsBean.DataBean> data, boolean isLoadMore) {
        if (data == null) {
            return;
        }
        // page is advanced for every non-null response, including an empty one.
        page++;
        int size = data.size();
        // The empty state only becomes visible when the adapter holds no rows, since statusView is
        // the empty view.
        if (size == 0) {
            statusView.setStatusEmpty();
        }
        // A fresh load (a sort change, a retry or the first load) replaces the list. A load-more
        // appends, or marks no more data when nothing came back.
        if (!isLoadMore) {
            pairsAdapter.setNewData(data);
        } else {
            if (size > 0) {
                pairsAdapter.addData(data);
            } else {
                // An empty load-more marks the end so the footer stops offering more;
                // finishLoadMore then closes the loading state in both cases.
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(this::onPeriodClick);
        statusView.setReloadListener(this::retryPairs);
        // Pull-to-refresh is off; the layout is used only for load-more of the pair list.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);
        pairsAdapter.setOnItemClickListener(this::onPairClick);
    }

    /**
     * Handles a period tab: it shows the loader, marks the tab, sets startTime for that period,
     * clears the chart and requests new trend data.
     */
    private void onPeriodClick(BaseQuickAdapter adapter, View view, int position) {
        showLoading();
        this.adapter.setSelectedPosition(position);
        switch (position) {
            case 0://1h
                startTime = DateUtils.hourAgo();
                Analytics.trackUiEvent("Click_OneHour");
                break;
            case 1://1d
                startTime = DateUtils.dayAgo();
                Analytics.trackUiEvent("Click_OneDay");
                break;
            case 2://1w
                startTime = DateUtils.weekAgo();
                Analytics.trackUiEvent("Click_OneWeek");
                break;
            case 3://1m
                startTime = DateUtils.monthAgo();
                Analytics.trackUiEvent("Click_OneMonth");
                break;
            case 4://1y
                startTime = DateUtils.yearAgo();
                Analytics.trackUiEvent("Click_OneYear");
                break;
            case 5://Lifetime
                // Lifetime uses the same start time as one year; only the period sent differs (6
                // instead of 5).
                startTime = DateUtils.yearAgo();
                Analytics.trackUiEvent("Click_LifeTime");
                break;
            default:
                break;
        }
        Logger.debug("mStartTime：" + startTime + " mEndTime：" + endTime);
        mChartHelper.clearChart();
        // Example: tapping the week tab (position 2) sets startTime to weekAgo and sends period 3.
        period = position + 1;
        // The end time is taken fresh here rather than from endTime, so the window ends at the
        // moment of the click.
        loadTrendData(startTime, DateUtils.currentTimeSeconds(), period);
    }

    /**
     * Repeats the last pairs request at its stored offset as a fresh load, which replaces the
     * list.
     */
    private void retryPairs() {
        loadPairs(offset, false, mMarketsHeader.getSort());
    }

    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Offsets step by 30 rows: after the first page page is 2, giving offset 30; after the
        // second it is 3, giving 60.
        loadPairs(String.valueOf((page - 1) * 30), true, mMarketsHeader.getSort());
    }

    private void onPairClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped row from the adapter and passes exchange, icon, pair and favorite state
        // to PairDetailsActivity.
        CoinsPairsBean.DataBean data = (CoinsPairsBean.DataBean) pairsAdapter.getData().get(position);
        Intent intent = new Intent(mContext, PairDetailsActivity.class);
        intent.putExtra("exchange", data.getExchange());
        intent.putExtra("icon", data.getIcon());
        intent.putExtra("pair", data.getPair());
        intent.putExtra("favorite_state", data.getFavorite_status());
        startActivity(intent);
    }

    private void loadCoinDetails() {
        Map params = ParamsBuilder.getInstance().symbolParams(mSymbol);
        addDisposable(ApiClient.getInstance().getService().getCoinDetails(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(CoinDetailsActivity::onCoinDetailsFinished)
                .subscribe(this::onCoinDetailsLoaded, this::onCoinDetailsError));
    }

    private static void onCoinDetailsFinished() throws Exception {
    }

    /**
     * Stores the details, then refreshes the chat button, price views and favorite icon from them.
     */
    private void onCoinDetailsLoaded(CoinDetailsBean result) throws Exception {
        coinData = result.getData();

        // Subscribing blanks the USD price and 24h change, so updatePriceViews below shows them
        // empty until the first tick arrives.
        if (mFavorite) {
            subscribeTicker();
        }

        updateTelegramView(coinData.getChat());

        updatePriceViews();

        // favorite_status is a string; a non-numeric value makes parseInt throw here.
        favoriteStatus = Integer.parseInt(coinData.getFavorite_status());
        if (favoriteStatus == 0) {
            Analytics.trackUiEvent("Show_CancelFavorites_MarketsDetail_Page");
            showUnfavorite();
        } else {
            Analytics.trackUiEvent("Show_AddFavorites_MarketsDetail_Page");
            showFavorite();
        }
    }

    private void onCoinDetailsError(Throwable error) throws Exception {
        Logger.errorWithMessage(TAG, error);
    }

    /**
     * An empty or null link gives the unselected, dimmed style; any text selects the view.
     */
    private void updateTelegramView(String group) {
        if (!TextUtils.isEmpty(group)) {
            telegramView.setSelected(true);
            telegramView.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        } else {
            telegramView.setSelected(false);
            telegramView.setTextColor(ContextCompat.getColor(mContext, R.color.text_false));
        }
    }

    /**
     * Renders price and 24h change together with open, high, low, close, market cap and volume
     * from coinData; called on load and on every matching tick.
     */
    private void updatePriceViews() {
        percentChange24h = coinData.getPercent_change_24h();
        UiHelper.showPercentChange(mContext, priceView, BalanceFormatter.formatCoinValue(coinData.getPrice_usd()),
                gainsView, percentChange24h, true, true);

        openView.setText(UiHelper.formatBalance(coinData.getOpen_price_usd()));
        highView.setText(UiHelper.formatBalance(coinData.getHigh_price_usd()));
        lowView.setText(UiHelper.formatBalance(coinData.getLow_price_usd()));
        closeView.setText(UiHelper.formatBalance(coinData.getClose_price_usd()));
        maketCapView.setText(UiHelper.formatTokenValue(coinData.getMarket_cap_usd()));
        volumeView.setText(UiHelper.formatTokenValue(coinData.getVolume_usd_24h()));
    }

    /**
     * Clears price and change so no stale server values show while waiting for the socket, then
     * subscribes to this symbol.
     */
    private void subscribeTicker() {
        coinData.setPrice_usd("");
        coinData.setPercent_change_24h("");
        CryptoCompareSocket.getInstance().subscribe(new String[]{mSymbol});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set on every resume; resubscribing is needed because onPause
        // unsubscribes. If details have not arrived yet, onCoinDetailsLoaded subscribes instead.
        CryptoCompareSocket.getInstance().setListener(this::onTickerUpdate);
        if (coinData != null && mFavorite) {
            subscribeTicker();
        }
    }

    /**
     * Ignores ticks before details load and ticks for other symbols; otherwise writes price and
     * change into coinData as strings and redraws.
     */
    private void onTickerUpdate(CCBean data) {
        if (coinData == null) {
            return;
        }
        if (!data.symbol.equals(mSymbol)) {
            return;
        }
        coinData.setPrice_usd(String.valueOf(data.price));
        coinData.setPercent_change_24h(String.valueOf(data.change24hPercent));

        updatePriceViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticker updates while the page is not in front; onResume starts them again.
        CryptoCompareSocket.getInstance().unsubscribe();
    }

    /**
     * Requests chart data for the window and period; aPeriod is captured so the chart is drawn
     * with the period this request asked for.
     */
    private void loadTrendData(long startTime, long endTime, int aPeriod) {
        Map params = ParamsBuilder.getInstance().chartParams(mSymbol, startTime, endTime, aPeriod);
        addDisposable(ApiClient.getInstance().getService().getTrendData(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(this::onTrendFinished)
                .subscribe(result -> onTrendLoaded(aPeriod, result),
                        this::onTrendError));
    }

    /**
     * Runs in doFinally, so the loader goes away after success and after error.
     */
    private void onTrendFinished() throws Exception {
        hideLoading();
    }

    /**
     * trendDataSize is updated before drawing; an empty response resets the charts instead of
     * drawing them.
     */
    private void onTrendLoaded(int aPeriod, ApiResult result) throws Exception {
        trendDataSize = ((List) result.data).size();
        Logger.debug("TrendDataSize：" + trendDataSize);
        if (trendDataSize == 0) {
            mChartHelper.resetCharts();
        } else {
            mChartHelper.updateChart((List) result.data, aPeriod, isBtc);
        }
    }

    /**
     * On failure the charts are cleared; trendDataSize keeps its previous value.
     */
    private void onTrendError(Throwable throwable) throws Exception {
        Logger.errorWithMessage("TrendData->error", throwable);
        mChartHelper.clearCharts();
    }

    /**
     * Handles the currency toggles, the chat link, the details page and the favorite button; all
     * do nothing until coinData is loaded.
     */
    @OnClick({R.id.inBtcView, R.id.inUsdView, R.id.telegramView, R.id.detailsView, R.id.favoritesView})
    void click(View view) {
        if (coinData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.inBtcView:
                // Toggles are ignored when the last trend response was empty, so there is no line
                // to show or hide.
                if (trendDataSize == 0) {
                    return;
                }
                // This local shadows the isBtc field and holds the saved BTC-line setting; the
                // line, the style and the setting are all flipped together.
                boolean isBtc = Settings.getInstance().isInBtc();
                if (isBtc) {
                    mChartHelper.hideBtcLine();
                    styleToggleButton(mInBtcView, R.color.bg_light_grey, R.drawable.shape_btn_bg_gray);
                } else {
                    mChartHelper.showBtcLine();
                    styleToggleButton(mInBtcView, R.color.brightblue, R.drawable.shape_btn_bg_blue);
                    Analytics.trackUiEvent("Click_BTC_pricing_MarketsDetail_Page");
                }
                Settings.getInstance().setInBtc(!isBtc);
                break;
            case R.id.inUsdView:
                if (trendDataSize == 0) {
                    return;
                }
                // Same flip as the BTC toggle, for the USD line and its saved setting.
                boolean isUsd = Settings.getInstance().isInUsd();
                if (isUsd) {
                    mChartHelper.hideUsdLine();
                    styleToggleButton(mInUsdView, R.color.bg_light_grey, R.drawable.shape_btn_bg_gray);
                } else {
                    mChartHelper.showUsdLine();
                    styleToggleButton(mInUsdView, R.color.bg_light_yellow, R.drawable.shape_btn_bg_yellow);
                    Analytics.trackUiEvent("Click_Default_pricing_MarketsDetail_Page");
                }
                Settings.getInstance().setInUsd(!isUsd);
                break;
            case R.id.telegramView:
                // Without a chat link a toast is shown and nothing opens.
                if (TextUtils.isEmpty(coinData.getChat())) {
                    CustomToast.showTextRes(this, R.string.no_tg_group);
                    Analytics.trackUiEvent("Show_NoTg_Prompt_MarketsDetail_Page");
                    return;
                }
                // Opens the chat link as a VIEW intent through MainActivity, asking for a new tab
                // and tagging it with this app's package name.
                Uri uri = Uri.parse(coinData.getChat());
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.putExtra("create_new_tab", true);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());
                mContext.startActivity(intent);
                Analytics.trackUiEvent("Click_Telegram_MarketsDetail_Page");
                break;
            case R.id.detailsView:
                // Adds the loaded coinData to this page's own extras and forwards them to
                // CoinDetailsMoreActivity.
                Bundle bundle = getIntent().getExtras();
                bundle.putSerializable("COIN_DATA", coinData);
                startActivity(CoinDetailsMoreActivity.class, bundle);
                Analytics.trackUiEvent("Click_Details_MarketsDetail_Page");
                break;
            case R.id.favoritesView:
                Map<String, Object> params = ParamsBuilder.getInstance().symbolDeviceParams(mSymbol);
                // The icon changes at once, before the request; favoriteStatus changes only when
                // the request succeeds, so a failure leaves the icon out of step until the next
                // load.
                if (favoriteStatus == 0) {
                    Analytics.trackUiEvent("Click_AddFavorites_MarketsDetail_Page");
                    showFavorite();
                    addFavorite(params);
                } else {
                    Analytics.trackUiEvent("Click_CancelFavorites_MarketsDetail_Page");
                    showUnfavorite();
                    removeFavorite(params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filled favorite icon with white text.
     */
    private void showFavorite() {
        mFavoriteView.setCompoundDrawablesRelativeWithIntrinsicBounds
                (null, ContextCompat.getDrawable(this, R.mipmap.ic_favorites_on), null, null);
        mFavoriteView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Empty favorite icon with the favorites text colour.
     */
    private void showUnfavorite() {
        mFavoriteView.setCompoundDrawablesRelativeWithIntrinsicBounds
                (null, ContextCompat.getDrawable(this, R.mipmap.ic_favorites_off), null, null);
        mFavoriteView.setTextColor(getResources().getColor(R.color.text_favorites));
    }

    /**
     * Sends the add request with the symbol and device parameters from symbolDeviceParams.
     */
    private void addFavorite(Map<String, Object> params) {
        addDisposable(ApiClient.getInstance().getService().addFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(this::onAddFavoriteSuccess, CoinDetailsActivity::onAddFavoriteError));
    }

    /**
     * Records the new state, sets RESULT_OK for the caller and posts "favorite" on RxBus so other
     * listeners can refresh.
     */
    private void onAddFavoriteSuccess(ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        favoriteStatus = 1;
        setResult(RESULT_OK);
        RxBus.getInstance().post("favorite");
    }

    /**
     * Only shows a failure toast; neither the icon nor favoriteStatus is rolled back.
     */
    private static void onAddFavoriteError(Throwable error) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }

    /**
     * Sends the cancel request with the same symbol and device parameters.
     */
    private void removeFavorite(Map<String, Object> params) {
        addDisposable(ApiClient.getInstance().getService().cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(this::onRemoveFavoriteSuccess, CoinDetailsActivity::onRemoveFavoriteError));
    }

    /**
     * Mirrors onAddFavoriteSuccess with favoriteStatus 0.
     */
    private void onRemoveFavoriteSuccess(ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        favoriteStatus = 0;
        setResult(RESULT_OK);
        RxBus.getInstance().post("favorite");
    }

    private static void onRemoveFavoriteError(Throwable error) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }
}
