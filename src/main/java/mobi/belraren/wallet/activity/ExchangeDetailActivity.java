/*
 * Shows the currencies traded on one exchange as a paged list with pull-to-refresh and pull-up
 * load-more. Intent extras give the exchange name and, unless state is 1, the rank and 24-hour
 * volume for the header. Each request asks for 30-item pages by offset (page - 1) * 30; a
 * first-page load replaces the adapter data, a later load appends, and page advances after each
 * successful response. A loading placeholder covers the list until a request finishes either way,
 * and on error the status view, used as the adapter's empty view, switches to its error state with
 * reload enabled.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drasalor.dgwallet.bean.ApiResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.WalletDefaultPtrHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.ExchangeDetailAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.ExchangeCurrencys;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.PlaceholderManager;
import mobi.belraren.wallet.view.StatusView;

public class ExchangeDetailActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	MyToolBar toolBar;
	@BindView(R.id.numberView)
	TextView numberView;
	@BindView(R.id.nameView)
	TextView nameView;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.ll_markets)
	LinearLayout marketsLayout;
	@BindView(R.id.ptrLayout)
	SmartRefreshLayout mPtrLayout;
	private PlaceholderManager refreshHelper;

	private ExchangeDetailAdapter adapter;
	/**
	 * The 1-based number of the next page to request; showList increments it and loadFirstPage
	 * resets it.
	 */
	private int page = 1;
	private StatusView statusView;
	@BindView(R.id.priceView)
	TextView priceView;
	@BindView(R.id.totalVolumeView)
	TextView totalVolumeView;
	private String exchangeName;

	@Override
	protected void initView() {
		statusView = new StatusView(mContext).setErrorText(R.string.no_internet_available).setErrorIconRes(R.mipmap.ic_network);

		Analytics.trackUiEvent("Enter_ExchangeDetail_Page");

		exchangeName = getIntent().getStringExtra("ex_name");
		int state = getIntent().getIntExtra("state", 0);
		// State 1 hides the markets header and volume and leaves the name and rank views unset;
		// any other value fills them from the extras.
		if (state == 1) {
			marketsLayout.setVisibility(View.GONE);
			totalVolumeView.setVisibility(View.GONE);
		} else {
			String rank = getIntent().getStringExtra("ex_rank");
			String totalVolume = getIntent().getStringExtra("volume_usd_24h");
			marketsLayout.setVisibility(View.VISIBLE);
			totalVolumeView.setVisibility(View.VISIBLE);

			nameView.setText(exchangeName);
			numberView.setText(rank);

			// The raw volume extra is formatted as a fiat amount with a prefix, then styled before
			// being placed in the detail string with the markets unit.
			Spannable totalVolumeFormatted = UiHelper.styleAmount(BalanceFormatter.formatFiatPrefixed(totalVolume));
			totalVolumeView.setText(getString(R.string.total_volume_detail, Settings.getInstance().getMarketsUnit(),
					totalVolumeFormatted));
		}
		priceView.setText(getString(R.string.price, Settings.getInstance().getMarketsUnit()));

		adapter = new ExchangeDetailAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter.setEmptyView(statusView);

		refreshHelper = PlaceholderManager.create(mContext, mPtrLayout);
		// The placeholder stays on loading until the first request's doFinally calls stopLoading.
		refreshHelper.showLoading();
		mPtrLayout.setHeaderHeight(50.0F);
		// With auto load-more off, the next page is fetched only when the user pulls up.
		mPtrLayout.setEnableAutoLoadMore(false);
		mPtrLayout.setRefreshHeader(new WalletDefaultPtrHeader(mContext));
		mPtrLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));

	}

	@Override
	protected void initData() {
		loadFirstPage();
	}

	@Override
	protected void setListener() {
		statusView.setReloadListener(this::reload);
		mPtrLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
		mPtrLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);
	}

	/**
	 * Used by the error view's reload action: shows the loading placeholder again and restarts
	 * from page 1.
	 */
	private void reload() {
		if (refreshHelper != null) {
			refreshHelper.showLoading();
		}
		loadFirstPage();
	}

	private void onRefresh(RefreshLayout layout) {
		Analytics.trackUiEvent("Show_Refresh_icon");
		loadFirstPage();
	}

	private void onLoadMore(RefreshLayout layout) {
		loadNextPage();
	}

	private void loadFirstPage() {
		// Resetting to 1 makes the offset "0"; page becomes 2 once that response arrives.
		page = 1;
		requestList(String.valueOf((page - 1) * 30), exchangeName, true);
	}

	private void loadNextPage() {
		// Uses the current page as is; after one successful first load page is 2, so the offset is
		// "30", and after a second it is 3 and "60".
		requestList(String.valueOf((page - 1) * 30), exchangeName, false);
	}

	/**
	 * fromCache is true only for first-page loads; it does not change the request and only selects
	 * replace versus append and which refresh indicator to finish.
	 */
	private void requestList(String start, String name, boolean fromCache) {
		final Map<String, Object> params = ParamsBuilder.getInstance().exchangeCurrencyParams(start, name);

		// doFinally runs stopLoading after success and after error, so the placeholder shows
		// content in both cases.
		addDisposable(ApiClient.getInstance().getService().getExchangeCurrencies(params)
				.compose(RxSchedulers.flowableTransformer())
				.doFinally(this::stopLoading)
				.subscribe(data -> onListLoaded(fromCache, data), err -> onListError(fromCache, err)));
	}

	private void stopLoading() throws Exception {
		refreshHelper.showContent();
	}

	private void onListLoaded(boolean fromCache, ApiResult data) throws Exception {
		// The result's data field is cast unchecked to the currency list.
		showList((List<ExchangeCurrencys.DataBean>) data.data, fromCache);
	}

	private void onListError(boolean fromCache, Throwable err) throws Exception {
		Logger.errorWithMessage(TAG, err);
		// Only a first-page load finishes the refresh indicator; the load-more indicator is
		// finished on every error.
		if (fromCache) {
			mPtrLayout.finishRefresh();
		}
		mPtrLayout.finishLoadMore();
		onRefreshComplete();

		// page is not incremented on error, so a retry asks for the same offset.
		statusView.setReloadEnabled(true);
		statusView.setStatusError();
	}

	private void showList(final List<ExchangeCurrencys.DataBean> list, boolean fromCache) {
		// page advances even for an empty or null list; quantity counts null as 0.
		page++;
		int quantity = list == null ? 0 : list.size();

		// A first-page result replaces everything in the adapter, so refresh drops previously
		// appended pages.
		if (fromCache) {
			adapter.setNewData(list);
			mPtrLayout.finishRefresh();

		} else {
			if (quantity > 0) {
				adapter.addData(list);

			} else {
				// An empty later page marks the footer as having no more data, which stops further
				// load-more attempts.
				mPtrLayout.finishLoadMoreWithNoMoreData();
			}

			mPtrLayout.finishLoadMore();
		}

		onRefreshComplete();
	}

	private void onRefreshComplete() {
		Analytics.trackUiEvent("Show_Refresh_completed_icon");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exchange_detail;
	}

}
