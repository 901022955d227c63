/*
 * Lists the user's active price alerts with pull-to-refresh and load-more. Each alert can be
 * deleted or opened for editing in PriceAlertActivity, and the toolbar's right button opens the
 * alert history. initView loads nothing itself; instead onResume calls autoRefresh on every
 * resume, which runs the refresh listener and so reloadFirstPage. Loading, paging and deleting
 * share one pattern: pageIndex tracks the next page, each request is added with addDisposable, and
 * a doFinally step stops spinners and indicators whether the call succeeds or fails.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.PriceAlertAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.AlertSetData;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.StatusView;

public class PriceAlertListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private PriceAlertAdapter adapter;
    private StatusView statusView;

    /**
     * Reset to 1 on every refresh and advanced once per non-null page. Load-more asks for offset
     * 30 times (pageIndex minus one).
     */
    private int pageIndex = 1;

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_price_alert_list;
    }

    @Override
    protected void initView() {
        Analytics.trackUiEvent("Show_MyAlert_page");
        toolbar.setAnalyticsAction("Back_MyAlert_page");
        mRefreshLayout.setHeaderHeight(50.0F);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setRefreshHeader(new WalletDefaultPtrHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        statusView = new StatusView(mContext)
                .setEmptyText(R.string.no_price_alert)
                .setEmptyIconRes(R.drawable.alert_list_no_record)
                .setErrorText(R.string.no_internet_available)
                .setErrorIconRes(R.mipmap.ic_network);
        adapter = new PriceAlertAdapter();
        adapter.setEventName("Show_DeleteAndEdit_Popup_MyAlert_page");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setListener();
        // The status view becomes the adapter's empty view, so its empty or error state shows
        // whenever the list has no rows.
        adapter.setEmptyView(statusView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers the refresh listener set in setListener, so each return to this screen, for
        // example after editing an alert, reloads from offset 0.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void setListener() {
        toolbar.setOnRightClickListener(this::onRightClick);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemClickListener(this::onItemAction);
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);
        statusView.setReloadListener(this::onRetryClicked);
    }

    private void onRightClick(View v) {
        Analytics.trackUiEvent("Click_History_MyAlert_Page");
        startActivity(PriceAlertHistoryActivity.class);
    }

    /**
     * Opens the editor prefilled with this alert's exchange, pair, both prices and id.
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
        AlertSetData data = adapter.getData().get(position);
        Intent intent = new Intent(mContext, PriceAlertActivity.class);
        intent.putExtra("current_exchange", data.getExchange());
        intent.putExtra("current_pairs", data.getPair());
        intent.putExtra("above_price", data.getAbove_price());
        intent.putExtra("below_price", data.getBelow_price());
        intent.putExtra("alert_id", data.getId());
        startActivity(intent);
    }

    // Action 0 deletes the alert, action 1 opens it for editing.
    private void onItemAction(int position, int action) {
        // Any other action code does nothing.
        if (action == 0) {
            deleteAlert(position);
            Analytics.trackUiEvent("Click_Delete_MyAlert_Page");
        } else if (action == 1) {
            Analytics.trackUiEvent("Click_Edit_MyAlert_Page");
            // Uses the same extras as onItemClick, read from the entry at position.
            AlertSetData data = adapter.getData().get(position);
            Intent intent = new Intent(mContext, PriceAlertActivity.class);
            intent.putExtra("current_exchange", data.getExchange());
            intent.putExtra("current_pairs", data.getPair());
            intent.putExtra("above_price", data.getAbove_price());
            intent.putExtra("below_price", data.getBelow_price());
            intent.putExtra("alert_id", data.getId());
            startActivity(intent);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reloadFirstPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    private void onRetryClicked() {
        reloadFirstPage();
    }

    // Pages hold 30 entries; the offset is passed as a string.
    private void loadNextPage() {
        // Example: after the first page pageIndex is 2, so this requests offset 30; after a second
        // page it requests offset 60.
        loadAlerts(String.valueOf(30 * (pageIndex - 1)), true);
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        loadAlerts("0", false);
    }

    /**
     * Deletes one alert by id; this screen has no delete-all.
     */
    private void deleteAlert(int position) {
        loading();
        // The entry is read by position before the request and removed by the same position in
        // onDeleteSuccess, so rows must not shift meanwhile.
        AlertSetData data = (AlertSetData) adapter.getItem(position);
        Map params = ParamsBuilder.getInstance().pushDeleteParams(data.getId());
        // Errors are dropped, so a failed delete leaves the row in place and shows no toast, while
        // onDeleteFinished still hides the loading indicator.
        addDisposable(ApiClient.getInstance()
                .getService()
                .deleteAlert(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(this::onDeleteFinished)
                .subscribe(r -> onDeleteSuccess(position, r), PriceAlertListActivity::ignoreDeleteError));
    }

    private void onDeleteFinished() throws Exception {
        dismissLoading();
        dialogDismiss();
    }

    private void onDeleteSuccess(int position, ApiResult apiResult) throws Exception {
        showToast(getString(R.string.delete_success));
        // The row is removed locally; the page is not reloaded.
        adapter.remove(position);
        adapter.notifyItemChanged(position);
        // Removing the last row switches the list to the empty state.
        if (adapter.getData().size() == 0) {
            statusView.setStatusEmpty();
            Analytics.trackUiEvent("Show_Empty_MyAlert_page");
        }
    }

    private void showToast(String text) {
        CustomToast.showText(this, text);
    }

    private void loadAlerts(String index, boolean loadMore) {
        // The offset string decides the page, for example "0" for the first.
        Map params = ParamsBuilder.getInstance().pushListParams(index);
        addDisposable(ApiClient.getInstance()
                .getService()
                .getAlertList(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(() -> onLoadFinished(loadMore))
                .subscribe(r -> onLoadSuccess(loadMore, r), this::showLoadError));

    }

    /**
     * Runs after success or error. It stops both the refresh and load-more spinners and redraws
     * the list.
     */
    private void onLoadFinished(boolean loadMore) throws Exception {
        if (!loadMore) {
            mRefreshLayout.finishRefresh();
        }
        mRefreshLayout.finishLoadMore();
        adapter.notifyDataSetChanged();
    }

    private void onLoadSuccess(boolean loadMore, ApiResult apiResult) throws Exception {
        appendAlerts((List) apiResult.data, loadMore);
    }

    private void appendAlerts(List<AlertSetData> alerts, boolean loadMore) {
        // Null data leaves pageIndex as it was, so a later load-more repeats the same offset.
        if (alerts == null) {
            return;
        }
        // Advances even when the page is empty.
        pageIndex++;
        int size = alerts.size();
        if (size == 0) {
            statusView.setStatusEmpty();
            Analytics.trackUiEvent("Show_Empty_MyAlert_page");
        }

        // A refresh replaces all rows. A load-more appends the page, or marks the footer as having
        // no more data when the page is empty.
        if (!loadMore) {
            adapter.setNewData(alerts);
            mRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                adapter.addData(alerts);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mRefreshLayout.finishLoadMore();
        }
    }

    private void showLoadError(Throwable throwable) throws Exception {
        // The error state offers retry, which calls reloadFirstPage.
        statusView.setStatusError();
        statusView.setReloadEnabled(true);
    }

    /**
     * A failed delete ends only in onDeleteFinished.
     */
    private static void ignoreDeleteError(Throwable throwable) throws Exception {

    }
}
