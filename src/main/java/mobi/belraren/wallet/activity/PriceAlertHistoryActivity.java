/*
 * Shows the user's price alert history as a paged list with pull-to-refresh, load-more, per-item
 * delete and a delete-all button in the toolbar. initView sets up the refresh layout, the status
 * view used as the adapter's empty view and the adapter, then requests offset 0. Each network call
 * goes through ApiClient and is registered with addDisposable. Each ends in a doFinally step that
 * stops spinners and recomputes whether delete-all is shown. pageIndex is the shared paging
 * cursor: a reload resets it to 1, each non-null page result advances it, and load-more derives
 * the next offset from it.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.drasalor.dgwallet.bean.ApiResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.WalletDefaultPtrHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.AlertHistorydapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.AlertHistoryData;
import mobi.belraren.wallet.view.ConfirmDialog;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.StatusView;

public class PriceAlertHistoryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private AlertHistorydapter adapter;
    private StatusView statusView;

    /**
     * Starts at 1, so the first page's result makes it 2 and the first load-more asks for offset
     * 30.
     */
    private int pageIndex = 1;

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_price_alert_history;
    }

    @Override
    protected void initView() {
        Analytics.trackUiEvent("Show_AlertHistory_page");
        toolbar.setAnalyticsAction("Back_AlertHistory_page");
        // Hidden until a load returns entries; updateRightViewVisibility turns it on.
        toolbar.setRightViewVisible(false);
        mRefreshLayout.setHeaderHeight(50.0F);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setRefreshHeader(new WalletDefaultPtrHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        statusView = new StatusView(mContext)
                .setEmptyText(R.string.price_alert_history_empty)
                .setEmptyIconRes(R.drawable.no_alert_history)
                .setErrorText(R.string.no_internet_available)
                .setErrorIconRes(R.mipmap.ic_network);
        adapter = new AlertHistorydapter();
        adapter.setEventName("Show_Delete_Prompt_AlertHistory_page");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Must come after the adapter and statusView are created above, since it attaches
        // listeners to both.
        setListener();
        adapter.setEmptyView(statusView);
        // The first page is requested directly rather than through the refresh layout, with
        // loadMore false, so the result replaces the adapter data.
        loadAlerts("0", false);
    }

    /**
     * The delete-all button shows only when the adapter holds at least one entry. A null adapter,
     * or null or empty data, hides it.
     */
    private void updateRightViewVisibility() {
        if (adapter == null) {
            toolbar.setRightViewVisible(false);
        } else if (adapter.getData() != null && adapter.getData().size() > 0) {
            toolbar.setRightViewVisible(true);
        } else {
            toolbar.setRightViewVisible(false);
        }
    }

    @Override
    protected void setListener() {
        toolbar.setOnRightClickListener(this::onRightClick);
        adapter.setOnItemClickListener(this::onDeleteClicked);
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);
        statusView.setReloadListener(this::onRetryClicked);
    }

    /**
     * The same non-empty check keeps the confirm dialog from opening with nothing to delete, so
     * deleteAlert(-1) reached from here never sees null data.
     */
    private void onRightClick(View v) {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            confirmDeleteAll();
        }
    }

    /**
     * The action code is ignored, so any item action deletes the entry at position.
     */
    private void onDeleteClicked(int position, int action) {
        Analytics.trackUiEvent("Click_Delete_AlertHistory_Page");
        deleteAlert(position);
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

    private void confirmDeleteAll() {
        Analytics.trackUiEvent("Click_DeleteAll_AlertHistory_Page");
        Analytics.trackUiEvent("Show_DeleteAll_Popup_AlertHistory_page");
        final ConfirmDialog dialog = ConfirmDialog.newInstance(getSupportFragmentManager());
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                Analytics.trackUiEvent("Click_confirm_AlertHistory_Page");
                // -1 selects every entry. The dialog is dismissed as soon as the request starts,
                // not when it finishes.
                deleteAlert(-1);
                dialog.dismissDialog();
            }

            @Override
            public void onCancel() {
                Analytics.trackUiEvent("Click_cancel_AlertHistory_Page");
            }
        }).showDialog();
    }

    private void showToast(String text) {
        CustomToast.showText(this, text);
    }

    // Pages hold 30 entries; the offset is passed as a string.
    private void loadNextPage() {
        // Example: after two pages have arrived pageIndex is 3, so this requests offset 60.
        loadAlerts(String.valueOf(30 * (pageIndex - 1)), true);
    }

    private void reloadFirstPage() {
        // Reset before the request so that the next successful result sets pageIndex to 2, which
        // matches one page loaded.
        pageIndex = 1;
        loadAlerts("0", false);
    }

    // A negative position deletes every entry currently in the list.
    private void deleteAlert(int position) {
        // Paired with dismissLoading in onDeleteFinished, which runs on both success and failure.
        loading();
        List<String> ids = new ArrayList<>();
        if (position >= 0) {
            // Ids are read before the call and onDeleteSuccess later removes by the same position,
            // so the list must not shift while the request runs.
            AlertHistoryData item = (AlertHistoryData) adapter.getItem(position);
            ids.add(item.getId());
        } else {
            List<AlertHistoryData> data = adapter.getData();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                ids.add(data.get(i).getId());
            }
        }
        // All ids travel in one request, so delete-all is a single call whose success clears the
        // whole list.
        Map params = ParamsBuilder.getInstance().pushIdsParams(ids);
        // doFinally runs after success or error. Delete errors are dropped, which leaves the list
        // as it was.
        addDisposable(ApiClient.getInstance()
                .getService()
                .deleteAlertHistory(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(this::onDeleteFinished)
                .subscribe(r -> onDeleteSuccess(position, r), PriceAlertHistoryActivity::ignoreDeleteError));


    }

    private void onDeleteFinished() throws Exception {
        dismissLoading();
        dialogDismiss();

        // Recomputed after every delete so the delete-all button disappears once the list is
        // empty.
        updateRightViewVisibility();
    }

    private void onDeleteSuccess(int position, ApiResult apiResult) throws Exception {
        if (position >= 0) {
            adapter.remove(position);
            adapter.notifyItemChanged(position);
            if (adapter.getData().size() == 0) {
                statusView.setStatusEmpty();
                Analytics.trackUiEvent("Show_Empty_AlertHistory_page");
            }
        } else {
            // A successful call is taken to mean every entry is gone: the backing list is cleared
            // in place and the empty state is shown.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            statusView.setStatusEmpty();
            Analytics.trackUiEvent("Show_Empty_AlertHistory_page");
        }

        showToast(getString(R.string.delete_success));
        Analytics.trackUiEvent("Show_DeleteSuccess_Prompt_AlertHistory_Page");
    }

    private void loadAlerts(String index, boolean loadMore) {
        // index is the row offset as a string, for example "30" for the second page.
        Map params = ParamsBuilder.getInstance().pushPageParams(index);
        addDisposable(ApiClient.getInstance()
                .getService()
                .getAlertHistory(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(() -> onLoadFinished(loadMore))
                .subscribe(r -> onLoadSuccess(loadMore, r), this::showLoadError));

    }

    /**
     * Runs after success or error. Only a plain load stops the refresh header, while
     * finishLoadMore is called for both kinds of load.
     */
    private void onLoadFinished(boolean loadMore) throws Exception {
        if (!loadMore) {
            mRefreshLayout.finishRefresh();
        }
        mRefreshLayout.finishLoadMore();
        adapter.notifyDataSetChanged();
        updateRightViewVisibility();
    }

    private void onLoadSuccess(boolean loadMore, ApiResult apiResult) throws Exception {
        appendAlerts((List) apiResult.data, loadMore);
    }

    private void appendAlerts(List<AlertHistoryData> alerts, boolean loadMore) {
        // Null data leaves pageIndex unchanged, so the next load-more asks for the same offset
        // again.
        if (alerts == null) {
            return;
        }
        // Advances even when the page is empty.
        pageIndex++;
        int size = alerts.size();
        // An empty result switches the status view to its empty text and icon and logs the event.
        if (size == 0) {
            statusView.setStatusEmpty();
            Analytics.trackUiEvent("Show_Empty_AlertHistory_page");
        }

        if (!loadMore) {
            // A plain load replaces all current entries with this page.
            adapter.setNewData(alerts);
            mRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                adapter.addData(alerts);
            } else {
                // An empty load-more page marks the footer as having no more data.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Shows the error state with retry; the finally step still stops the spinners.
     */
    private void showLoadError(Throwable throwable) throws Exception {
        statusView.setStatusError();
        // Retry goes through onRetryClicked, which reloads from offset 0.
        statusView.setReloadEnabled(true);
    }

    /**
     * A failed delete therefore ends only in onDeleteFinished, which hides the loading indicator.
     */
    private static void ignoreDeleteError(Throwable throwable) throws Exception {

    }
}
