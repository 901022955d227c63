/*
 * Shows one trading pair's prices and a candlestick chart, and lets the user favorite the pair,
 * open its coin page, set a price alert or go full screen. initView reads the intent extras and
 * builds four interval tabs; initData then starts the pair-details request and the first k-line
 * request. A k-line response replaces both the chart data and the minute and hour interval lists
 * that the popups offer, and the chart's load-more callback fetches older candles anchored at the
 * oldest one held. While the activity is resumed, a PairSubscriber pushes ticker updates into the
 * loaded details and redraws the header. The chosen interval is stored per exchange in Settings
 * and restored on the next visit.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasalor.dgwallet.bean.ApiResult;

import java.util.ArrayList;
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
import mobi.belraren.wallet.Kline.chart.KLineView;
import mobi.belraren.wallet.Kline.model.KLineEntry;
import mobi.belraren.wallet.adapter.KLineTabAdapter;
import mobi.belraren.wallet.adapter.PopKlineTabAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.PairSubscriber;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.CoinPairsDetailsBean;
import mobi.belraren.wallet.bean.ExchangePairsBean;
import mobi.belraren.wallet.bean.KLineBean;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.DateUtils;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.DividerItemDecoration;
import mobi.belraren.wallet.view.MyToolBar;

/**
 * Fields below are bound by ButterKnife from activity_pair_details; every other field is shared
 * state read and written by the request callbacks, so callers must not assume any of it is set
 * before the matching response arrives.
 */
public class PairDetailsActivity extends BaseActivity {
    @BindView(R.id.mMyToolBar)
    MyToolBar mMyToolBar;
    @BindView(R.id.mAverageView)
    TextView mAverageView;
    @BindView(R.id.mPriceView)
    TextView mPriceView;
    @BindView(R.id.mChangeView)
    TextView mChangeView;
    @BindView(R.id.mFavoriteView)
    TextView mFavoriteView;
    @BindView(R.id.mPriceUsdtView)
    TextView mPriceUsdtView;
    @BindView(R.id.mVolumeView)
    TextView mVolumeView;
    @BindView(R.id.mOpenView)
    TextView mOpenView;
    @BindView(R.id.mHighView)
    TextView mHighView;
    @BindView(R.id.mLowView)
    TextView mLowView;
    @BindView(R.id.mCloseView)
    TextView mCloseView;

    @BindView(R.id.mLoadMoreBar)
    ProgressBar mLoadMoreBar;
    @BindView(R.id.mProgressLayout)
    FrameLayout mProgressLayout;
    @BindView(R.id.mKLineView)
    KLineView mKLineView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.headerView)
    View headerView;
    @BindView(R.id.bottomLayout)
    View bottomLayout;
    @BindView(R.id.landView)
    ImageView landView;
    @BindView(R.id.tvAlert)
    TextView tvAlert;

    /**
     * Drives the four interval tabs in fixed order: 0 minutes, 1 hours, 2 day, 3 week; its
     * selected position also decides the week-only axis setting in onKLineLoaded.
     */
    private KLineTabAdapter klineTabAdapter;

    /**
     * A new popup is built on each minute or hour tab click; the field only lets the item-click
     * listener dismiss the popup it belongs to.
     */
    private PopupWindow intervalPopup;

    private String pairSymbol;
    private String exchange;
    private String icon;
    /**
     * 0 means not a favorite and any other value means favorite; it changes only after an add or
     * cancel request emits a response.
     */
    private int favoriteState;
    /**
     * Both coins stay null unless the pair symbol contains "/", e.g. "ETH/BTC" gives base "ETH"
     * and quote "BTC".
     */
    private String baseCoin;
    private String quoteCoin;
    /**
     * Null until the details response arrives; the header, ticker updates, alert and favorite
     * actions all return early while it is null.
     */
    private CoinPairsDetailsBean.DataBean pairDetails;
    private PairSubscriber pairPoller;

    /**
     * The "1h" default is overwritten in initView by the value stored for this exchange before any
     * tab or request uses it.
     */
    private String interval = "1h";
    /**
     * One-entry placeholders so the tab labels have a first entry before the server's interval
     * list is parsed; parseIntervals later clears and refills both.
     */
    private List<String> minuteIntervals = new ArrayList<>(Arrays.asList("1m"));
    private List<String> hourIntervals = new ArrayList<>(Arrays.asList("1h"));

    /**
     * Raw candles in time order with the oldest at index 0; loadMoreKLine reads that first
     * dateline as the anchor for the next older page.
     */
    private List<KLineBean.DataBean.ListBean> klineBeans;
    /**
     * After a full load this holds every candle, but after a history page it holds only that page,
     * which is what addHistoryData receives.
     */
    private List<KLineEntry> klineEntries;

    /**
     * Set once a history page has been drawn so that the next full load calls resetChart and then
     * clears it.
     */
    private boolean initialScroll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pair_details;
    }

    @Override
    protected void initView() {
        Analytics.trackUiEvent("Enter_PairsDetail_Page");
        Analytics.trackUiEvent("Show_Alert_PairsDetail_Page");
        pairSymbol = getIntent().getStringExtra("pair");
        exchange = getIntent().getStringExtra("exchange");
        icon = getIntent().getStringExtra("icon");
        favoriteState = getIntent().getIntExtra("favorite_state", 0);

        // Splits at the first "/" only, so "A/B/C" gives base "A" and quote "B/C"; a null or
        // slash-less symbol leaves both coins null.
        if (!TextUtils.isEmpty(pairSymbol) && pairSymbol.contains("/")) {
            baseCoin = pairSymbol.substring(0, pairSymbol.indexOf("/"));
            quoteCoin = pairSymbol.substring(pairSymbol.indexOf("/") + 1);
        }

        pairPoller = new PairSubscriber();
        mMyToolBar.setAnalyticsAction("Back_PairsDetail_Page");
        mMyToolBar.setTitle(getString(R.string.coin_pairs, pairSymbol, exchange));


        if (favoriteState == 0) {
            showFavoriteOff();
            Analytics.trackUiEvent("Show_CancelFavorites_PairsDetail_Page");
        } else {
            showFavoriteOn();
            Analytics.trackUiEvent("Show_AddFavorites_PairsDetail_Page");
        }

        // Must run before setupKLineTabs, because the tab labels and the initially selected tab
        // are both derived from this interval.
        interval = Settings.getInstance().getKlineInterval(exchange);
        setupKLineTabs();
        bindLoadMore();
    }

    private void setupKLineTabs() {
        klineTabAdapter = new KLineTabAdapter(buildTabLabels());
        mRecyclerView.setAdapter(klineTabAdapter);
        // Four columns put all four tabs in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        klineTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Minute and hour tabs only open a popup and change nothing until an entry is picked;
            // day and week select, persist and reload at once.
            switch (position) {
                case 0:
                    showIntervalPopup(view, position);
                    Analytics.trackUiEvent("Click_Minutes_PairsDetail_Page");
                    break;
                case 1:
                    showIntervalPopup(view, position);
                    Analytics.trackUiEvent("Click_Hours_PairsDetail_Page");
                    break;
                case 2:
                    klineTabAdapter.setSelectedPosition(position);
                    interval = "1d";
                    Settings.getInstance().setKlineInterval(exchange,interval);
                    loadKLine("1d");
                    Analytics.trackUiEvent("Click_1Day_PairsDetail_Page");
                    break;
                case 3:
                    klineTabAdapter.setSelectedPosition(position);
                    interval = "1w";
                    Settings.getInstance().setKlineInterval(exchange,interval);
                    loadKLine("1w");
                    Analytics.trackUiEvent("Click_1Week_PairsDetail_Page");
                    break;
            }
        });
        // The selection is chosen by suffix, so any minute value such as "15m" selects tab 0; a
        // stored value matching none of these cases leaves the selection as the adapter had it.
        if (interval.endsWith("m")) {
            klineTabAdapter.setSelectedPosition(0);
        } else if (interval.endsWith("h")) {
            klineTabAdapter.setSelectedPosition(1);
        } else if (interval.equals("1d")) {
            klineTabAdapter.setSelectedPosition(2);
        } else if (interval.equals("1w")) {
            klineTabAdapter.setSelectedPosition(3);
        }
    }

    /**
     * Splits the value into count and unit, e.g. "15m" passes "15" into pop_min and "4h" passes
     * "4" into pop_hours; null, one-character values and units other than m or h, such as "3d",
     * give an empty label.
     */
    private String formatInterval(String s) {
        if (TextUtils.isEmpty(s) || s.length() < 2) {
            return "";
        }
        String count = s.substring(0, s.length() - 1);
        if (s.endsWith("m")) {
            return getString(R.string.pop_min, count);
        } else if (s.endsWith("h")) {
            return getString(R.string.pop_hours, count);
        } else if (s.equals("1d")) {
            return getString(R.string.day);
        } else if (s.equals("1w")) {
            return getString(R.string.week);
        }
        return "";
    }

    /**
     * The tab that owns the current interval shows that interval, and the other of the minute and
     * hour tabs shows the first entry of its list; e.g. interval "15m" with hours ["1h","4h"]
     * gives labels for 15 minutes, 1 hour, day and week.
     */
    private List<String> buildTabLabels() {
        List<String> labels = new ArrayList<>();
        String selected = formatInterval(interval);

        String minuteLabel;
        String hourLabel;
        if (interval.endsWith("m")) {
            minuteLabel = selected;
            hourLabel = formatFirst(hourIntervals);
            labels.add(minuteLabel);
            labels.add(hourLabel);
        } else if (interval.endsWith("h")) {
            minuteLabel = formatFirst(minuteIntervals);
            hourLabel = selected;
            labels.add(minuteLabel);
            labels.add(hourLabel);
        } else {
            // With a day or week interval, both tabs show the first entry of their lists.
            minuteLabel = formatInterval(minuteIntervals.get(0));
            hourLabel = formatInterval(hourIntervals.get(0));
            labels.add(minuteLabel);
            labels.add(hourLabel);
        }
        labels.add(formatInterval("1d"));
        labels.add(formatInterval("1w"));
        return labels;
    }

    private String formatFirst(List<String> list) {
        // Returns an empty label when the server sent no intervals of this kind.
        return list.isEmpty() ? "" : formatInterval(list.get(0));
    }

    private void showIntervalPopup(View anchor,int position) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_kline_tab_list, null, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        List<String> labels = new ArrayList<>();
        // Only positions 0 and 1 reach here, so the popup lists either the minute or the hour
        // intervals from the last k-line response.
        if (position == 0) {
            for (String s : minuteIntervals) {
                labels.add(formatInterval(s));
            }
        } else if (position == 1) {
            for (String s : hourIntervals) {
                labels.add(formatInterval(s));
            }
        }

        PopKlineTabAdapter adapter = new PopKlineTabAdapter(labels);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The height grows with the number of entries: three entries pass 3 * 31 + 29 = 122 to dp.
        // The final true makes the popup focusable.
        intervalPopup = new PopupWindow(contentView, dp(100), dp(labels.size() * 31 + 29), true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        intervalPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        intervalPopup.setOutsideTouchable(true);
        intervalPopup.setTouchable(true);
        intervalPopup.showAsDropDown(anchor, -dp(22), - dp(12));
        // Marks the tab whose popup is open; the dismiss listener below clears the mark however
        // the popup closes.
        klineTabAdapter.setArrowPosition(position);
        adapter.setOnItemClickListener((quickAdapter, itemView, itemPosition) -> {
                // The tab's selection and the interval change only when an entry is picked, not
                // when the popup opens.
                klineTabAdapter.setSelectedPosition(position);
            if (position == 0) {
                interval = minuteIntervals.get(itemPosition);
            } else if (position == 1) {
                interval = hourIntervals.get(itemPosition);
            }
            Settings.getInstance().setKlineInterval(exchange,interval);

            // The labels are rebuilt so that the tab now shows the picked entry instead of the
            // first one in its list.
            klineTabAdapter.setNewData(buildTabLabels());
            intervalPopup.dismiss();
            // Only these eight values start a request; any other picked value is still saved and
            // shown as the label, but the chart keeps its old data.
            if ("1m".equals(interval)){
                loadKLine("1m");
                Analytics.trackUiEvent("Click_1Minute_PairsDetail_Page");
            }
            else if ("5m".equals(interval)){
                loadKLine("5m");
                Analytics.trackUiEvent("Click_5Minute_PairsDetail_Page");
            }
            else if ("15m".equals(interval)){
                loadKLine("15m");
                Analytics.trackUiEvent("Click_15Minute_PairsDetail_Page");
            }
            else if ("30m".equals(interval)){
                loadKLine("30m");
                Analytics.trackUiEvent("Click_30Minute_PairsDetail_Page");
            }
            else if ("1h".equals(interval)){
                loadKLine("1h");
                Analytics.trackUiEvent("Click_1Hour_PairsDetail_Page");
            }
            else if ("2h".equals(interval)){
                loadKLine("2h");
                Analytics.trackUiEvent("Click_2Hour_PairsDetail_Page");
            }
            else if ("4h".equals(interval)){
                loadKLine("4h");
                Analytics.trackUiEvent("Click_4Hour_PairsDetail_Page");
            }
            else if ("6h".equals(interval)){
                loadKLine("6h");
                Analytics.trackUiEvent("Click_6Hour_PairsDetail_Page");
            }
        });

        intervalPopup.setOnDismissListener(this::resetTabSelection);
    }

    private void resetTabSelection() {
        klineTabAdapter.resetArrowPosition();
    }

    private void bindLoadMore() {
        mKLineView.setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * The progress bar stays visible until the page is drawn or the request ends with no data or
     * an error.
     */
    private void onLoadMore() {
        mLoadMoreBar.setVisibility(View.VISIBLE);
        loadMoreKLine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only while the activity is resumed; each update is passed to applyTicker on
        // every tick.
        pairPoller.subscribe(exchange, pairSymbol, this::applyTicker);
    }

    private void applyTicker(ExchangePairsBean.DataBean t) {
        // Ticks that arrive before the details response are dropped; only the USD price, 24h
        // change and quote-side price are copied, so volume and the open, high, low and close
        // values stay as first loaded.
        if (pairDetails != null) {
            pairDetails.setPrice_usd(t.getPrice_usd());
            pairDetails.setPrice_change_usd_24h(t.getPrice_change_usd_24h());
            pairDetails.setPair_right_price(t.getPair_right_price());
            refreshHeader();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling started in onResume; dispose in onDestroy then releases the subscriber
        // for good.
        pairPoller.closeAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pairPoller.dispose();
    }

    @Override
    protected void initData() {
        super.initData();
        // The two requests run independently, and either response may arrive first.
        loadPairDetails(pairSymbol, exchange);
        loadKLine(interval);
    }

    private void loadMoreKLine() {
        // The oldest candle's dateline is the anchor, so each page asks for candles older than
        // everything already loaded; this needs a successful full load first so that klineBeans is
        // set.
        Map<String, String> item = ParamsBuilder.getInstance()
                .klineParams(exchange, pairSymbol, interval, Long.parseLong(klineBeans.get(0).getDateline()));
        addDisposable(ApiClient.getInstance().getService().getKLineHistory(item)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(PairDetailsActivity::onKLineRequestFinished)
                .subscribe(this::onMoreKLineLoaded, this::onMoreKLineError));
    }

    /**
     * A non-empty page is prepended to klineBeans, while klineEntries is cleared so that it
     * carries only this page to the chart.
     */
    private void onMoreKLineLoaded(ApiResult<KLineBean.DataBean> t) throws Exception {
        if (t != null && t.data.getList().size() != 0) {
            klineEntries.clear();
            List<KLineBean.DataBean.ListBean> temp = t.data.getList();
            // older candles go in front of the ones already loaded
            klineBeans.addAll(0, temp);

            for (int i = 0; i < temp.size(); i++) {
                KLineEntry kLineEntry = new KLineEntry();
                kLineEntry.setOpen(Double.parseDouble(temp.get(i).getOpen_price()));
                kLineEntry.setClose(Double.parseDouble(temp.get(i).getClose_price()));
                kLineEntry.setHigh(Double.parseDouble(temp.get(i).getHigh_price()));
                kLineEntry.setLow(Double.parseDouble(temp.get(i).getLow_price()));
                kLineEntry.setVolume((long) Double.parseDouble(temp.get(i).getVolume()));
                // Volume and date are parsed as doubles and truncated to long, e.g. "1234.9"
                // becomes 1234.
                kLineEntry.setDate((long) Double.parseDouble(temp.get(i).getDateline()));
                klineEntries.add(kLineEntry);
            }

            // Drawing waits 1.5 seconds; renderKLineChart checks whether the activity is finishing
            // because the delayed call can run after the user has left.
            mKLineView.postDelayed(this::renderKLineChart, 1500);
        } else {
            // An empty page ends the load-more state and hides the bar without changing the chart.
            mKLineView.finishLoadMore();
            mLoadMoreBar.setVisibility(View.GONE);
        }
    }

    private void renderKLineChart() {
        if (isFinishing()) {
            return;
        }
        mKLineView.addHistoryData(klineEntries);
        mKLineView.finishLoadMore();
        mLoadMoreBar.setVisibility(View.GONE);
        // Makes the next full load reset the chart's view after the history pages it has just
        // appended.
        initialScroll = true;
    }

    private void onMoreKLineError(Throwable e) throws Exception {
        Logger.errorWithMessage(TAG, e);
        mKLineView.finishLoadMore();
        mLoadMoreBar.setVisibility(View.GONE);
    }

    private void loadKLine(String interval) {
        // Stores the interval again so that loadMoreKLine pages with the interval of the data
        // actually shown.
        this.interval = interval;
        // The chart is hidden until the doFinally callback shows it again, whether the request
        // succeeds or fails.
        showProgress();
        // A full load is anchored at the current time, so it returns the newest page for the
        // interval.
        long current = DateUtils.currentTimeSeconds();
        Map<String, String> item = ParamsBuilder.getInstance()
                .klineParams(exchange, pairSymbol, interval, current);
        // Rapid tab switches start several requests, and each response replaces the chart data, so
        // the one that finishes last is what stays on screen.
        addDisposable(ApiClient.getInstance().getService().getKLineHistory(item)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(this::onKLineFetchFinished)
                .subscribe(this::onKLineLoaded, this::onKLineLoadFailed));

    }

    private static void onKLineRequestFinished() throws Exception {
    }

    private void onKLineFetchFinished() throws Exception {
        showChart();
    }

    private void onKLineLoaded(ApiResult<KLineBean.DataBean> t) throws Exception {
        if (t != null && t.data.getList().size() != 0) {
            // A full load replaces klineBeans and klineEntries outright, discarding any older
            // pages fetched earlier.
            klineEntries = new ArrayList<>();
            klineBeans = t.data.getList();
            // The server's interval list is parsed on every successful load, so the popups offer
            // whatever the latest response names.
            parseIntervals(t.data.getInterval());

            for (int i = 0; i < klineBeans.size(); i++) {
                KLineEntry kLineEntry = new KLineEntry();
                kLineEntry.setOpen(Double.parseDouble(klineBeans.get(i).getOpen_price()));
                kLineEntry.setClose(Double.parseDouble(klineBeans.get(i).getClose_price()));
                kLineEntry.setHigh(Double.parseDouble(klineBeans.get(i).getHigh_price()));
                kLineEntry.setLow(Double.parseDouble(klineBeans.get(i).getLow_price()));
                kLineEntry.setVolume((long) Double.parseDouble(klineBeans.get(i).getVolume()));
                kLineEntry.setDate((long) Double.parseDouble(klineBeans.get(i).getDateline()));
                klineEntries.add(kLineEntry);
            }

            int position = klineTabAdapter.getSelectedPosition();
            // The axis-minimum flag is true only while the week tab is selected.
            mKLineView.setAxisMinimum(position == 3);
            mKLineView.setData(klineEntries);
            if (initialScroll) {
                mKLineView.resetChart();
                initialScroll = false;
            }
        } else {
            // An empty list and a failed request both leave the chart in its empty state.
            mKLineView.setEmpty();
            Analytics.trackUiEvent("Enter_Empty_PairsDetail_Page");
        }
    }

    private void onKLineLoadFailed(Throwable e) throws Exception {
        Logger.errorWithMessage(TAG, e);
        mKLineView.setEmpty();
    }

    /**
     * Both lists are cleared before refilling. If the server sends no minute or no hour entries,
     * buildTabLabels shows an empty label for that tab.
     */
    private void parseIntervals(String list) {
        // For example "1m, 5m,1h,1d" gives minutes [1m, 5m] and hours [1h]; entries are trimmed,
        // and "1d" and "1w" are dropped because only the m and h suffixes are kept.
        String[] parts = list.split(",");
        minuteIntervals.clear();
        hourIntervals.clear();
        for (String s : parts) {
            s = s.trim();
            if (s.endsWith("m")) {
                minuteIntervals.add(s);
            } else if (s.endsWith("h")) {
                hourIntervals.add(s);
            }
        }
    }

    private void showProgress() {
        mProgressLayout.setVisibility(View.VISIBLE);
        mKLineView.setVisibility(View.GONE);
    }

    private void showChart() {
        mProgressLayout.setVisibility(View.GONE);
        mKLineView.setVisibility(View.VISIBLE);
    }

    private void loadPairDetails(String pair, String exchangeId) {
        Map<String, String> item = ParamsBuilder.getInstance().pairParams(pair, exchangeId);
        addDisposable(ApiClient.getInstance().getService().getPairDetails(item)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(PairDetailsActivity::onPairRequestFinished)
                .subscribe(this::onPairDetailsLoaded, this::onPairDetailsError));
    }

    private static void onPairRequestFinished() throws Exception {
    }

    private void onPairDetailsLoaded(ApiResult<CoinPairsDetailsBean.DataBean> t) throws Exception {
        // The data may be null, in which case refreshHeader does nothing and later ticks are
        // ignored.
        pairDetails = t.data;
        refreshHeader();
    }

    private void onPairDetailsError(Throwable e) throws Exception {
        Logger.errorWithMessage(TAG, e);
    }

    /**
     * Called after the details load and on every ticker update, so it redraws every field from
     * pairDetails each time.
     */
    private void refreshHeader() {
        if (pairDetails == null) {
            return;
        }

        // The details icon is loaded into the average view.
        ImageLoader.loadIcon(mAverageView, pairDetails.getIcon());
        UiHelper.showPercentChange(mContext, mPriceView,
                BalanceFormatter.formatCoinValue(pairDetails.getPrice_usd()), mChangeView,
                pairDetails.getPrice_change_usd_24h(), true, true);
        // The quote coin may be null when the pair symbol had no "/".
        UiHelper.showRatePrice(mContext, mPriceUsdtView,
                pairDetails.getPair_right_price(),
                quoteCoin, pairDetails.getPrice_change_usd_24h());
        mVolumeView.setText(BalanceFormatter.formatCoinValue(pairDetails.getVolume_24h()));
        mOpenView.setText(UiHelper.formatDecimal(pairDetails.getOpen_price()));
        mHighView.setText(UiHelper.formatDecimal(pairDetails.getHigh_price()));
        mLowView.setText(UiHelper.formatDecimal(pairDetails.getLow_price()));
        mCloseView.setText(UiHelper.formatDecimal(pairDetails.getClose_price()));
    }

    @OnClick(R.id.mFavoriteView)
    void favoriteClick() {
        // With no details loaded yet, both branches return without sending a request, although the
        // click is still tracked.
        if (favoriteState == 0) {
            addFavorite();
            Analytics.trackUiEvent("Click_AddFavorites_PairsDetail_Page");
        } else {
            removeFavorite();
            Analytics.trackUiEvent("Click_CancelFavorites_PairsDetail_Page");
        }
    }

    @OnClick(R.id.mAverageView)
    void averageClick() {
        Intent intent = new Intent(this, CoinDetailsActivity.class);
        // Sends a null symbol when the pair symbol had no "/".
        intent.putExtra("symbol", baseCoin);
        startActivity(intent);
        Analytics.trackUiEvent("Click_Average_PairsDetail_Page");
    }

    @OnClick(R.id.tvAlert)
    void alertClick() {
        if (pairDetails == null) {
            return;
        }
        Analytics.trackUiEvent("Click_Alert_PairsDetail_Page");
        Intent intent = new Intent(mContext, PriceAlertActivity.class);
        intent.putExtra("current_pairs", pairDetails.getPair());
        intent.putExtra("current_exchange", pairDetails.getExchange());
        startActivity(intent);
    }

    @OnClick(R.id.landView)
    void landClick(){
        // Any requested orientation other than portrait counts as full screen, so unless portrait
        // was requested the first click switches to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Full screen also hides the toolbar, header and bottom layout so that the chart fills
            // the screen; the portrait branch restores all three.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mMyToolBar.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            landView.setImageResource(R.mipmap.ic_cr);
            Analytics.trackUiEvent("Show_FullScreen_Pairs_page");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mMyToolBar.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            landView.setImageResource(R.mipmap.ic_br);
            Analytics.trackUiEvent("CLICK_FULLSCREEN_PAIRS_PAGE");
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back first returns to portrait instead of closing the screen.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            landClick();
        } else {
            super.onBackPressed();
        }
    }
    private void showFavoriteOn() {
        mFavoriteView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_favorites_on), null, null);
        mFavoriteView.setTextColor(getResources().getColor(R.color.white));
    }

    private void showFavoriteOff() {
        mFavoriteView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_favorites_off), null, null);
        mFavoriteView.setTextColor(getResources().getColor(R.color.text_favorites));

    }

    private void addFavorite() {
        if (pairDetails == null) {
            return;
        }

        // Identifies the favorite by the exchange and pair returned by the server, not by the
        // intent extras.
        Map<String, String> item = ParamsBuilder.getInstance().exchangePairParams(pairDetails.getExchange(), pairDetails.getPair());
        addDisposable(ApiClient.getInstance().getService().addFavorite(item)
                .compose(RxSchedulers.flowableTransformer())
                .doOnNext(t -> markFavorited())
                .subscribe(PairDetailsActivity::showAddFavoriteSuccess, PairDetailsActivity::showAddFavoriteFailure));
    }

    private void markFavorited() throws Exception {
        favoriteState = 1;
        showFavoriteOn();
    }

    private static void showAddFavoriteSuccess(ApiResult t) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        // Posts "favorite" on the RxBus after each successful add, and the cancel path posts the
        // same event.
        RxBus.getInstance().post("favorite");
    }

    private static void showAddFavoriteFailure(Throwable e) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }

    private void removeFavorite() {
        if (pairDetails == null) {
            return;
        }

        Map<String, String> item = ParamsBuilder.getInstance().exchangePairParams(pairDetails.getExchange(), pairDetails.getPair());
        // Mirrors addFavorite: favoriteState returns to 0 only when the cancel request emits a
        // response.
        addDisposable(ApiClient.getInstance().getService().cancelFavorite(item)
                .compose(RxSchedulers.flowableTransformer())
                .doOnNext(t -> markUnfavorited())
                .subscribe(PairDetailsActivity::showRemoveFavoriteSuccess, PairDetailsActivity::showRemoveFavoriteFailure));
    }

    private void markUnfavorited() throws Exception {
        favoriteState = 0;
        showFavoriteOff();
    }

    private static void showRemoveFavoriteSuccess(ApiResult t) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        RxBus.getInstance().post("favorite");
    }

    private static void showRemoveFavoriteFailure(Throwable e) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }
}
