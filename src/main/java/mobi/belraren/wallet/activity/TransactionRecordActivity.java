/*
 * Shows the transaction history of one wallet at a time in a list with pull-to-refresh and pull-up
 * paging. loadWallets picks the active wallet, falling back to the first one and saving its
 * address. selectWallet then asks the refresh layout to refresh, which reaches onRefresh and so
 * loadTransactions from page 1, while load-more asks for the next page. Each load runs
 * queryTransactions off the main thread and ends in onTransactionsLoaded or onLoadError, then
 * finishRefresh. The state these share is wallet, pageNumber and the adapter's rows; the search
 * box reuses the same loader with a keyword, and tapping a row opens the detail screen with that
 * Tx.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Tx;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.core.WalletService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.WalletDefaultPtrHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.MainActivity;
import mobi.belraren.wallet.adapter.TxLogAdapter;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.ChooseWalletDialog;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.StatusView;

/**
 * 交易记录
 */
public class TransactionRecordActivity extends BaseActivity {
    /**
     * These view fields are filled by TransactionRecordActivity_ViewBinding from the inflated
     * layout and set back to null by its unbind.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.imgv_wallet)
    ImageView imgvWallet;
    @BindView(R.id.tv_wallet_name)
    TextView tvWalletName;
    @BindView(R.id.imgv_choose_wallet)
    ImageView imgvChooseWallet;
    @BindView(R.id.ll_wallet_top)
    LinearLayout llWalletTop;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;

    /**
     * The wallet whose transactions are shown; null until loadWallets selects one, and
     * loadTransactions returns early while it is null.
     */
    private Wallet wallet;
    /**
     * Backing list handed to TxLogAdapter in initView; later code changes rows only through the
     * adapter (getData, addData).
     */
    private List<Tx> txList = new ArrayList<>();
    /**
     * All wallets from the repository, handed to the chooser dialog.
     */
    private List<Wallet> wallets = new ArrayList<>();
    private TxLogAdapter txLogAdapter;
    private StatusView statusView;
    private PopupWindow popupWindow;
    /**
     * Last page number requested; 0 means nothing requested yet, so a fresh load asks for page 1
     * and each load-more adds one.
     */
    private int pageNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_record;
    }

    @Override
    protected void getIntentData(Intent intent) {
        Analytics.trackUiEvent("Enter_TransactionRecord_Page");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        // The status view serves as the adapter's empty view and starts in the loading state until
        // the first result or error replaces it.
        statusView = new StatusView(this).setEmptyText(R.string.no_tx_log).setEmptyIconRes(R.drawable.imagenorecord);

        statusView.setStatusLoading();

        toolbar.setSearchHint(getString(R.string.search_hint_transaction_record));

        toolbar.findViewById(R.id.iv_left).setOnClickListener(this::onLeftIconClick);
        toolbar.setOnRightClickListener(this::onRightIconClick);
        toolbar.setEtDeleteClickListener(this::resetSearch);

        swipeLayout.setHeaderHeight(50.0F);
        // With auto load-more off, the next page is fetched only when the user pulls up.
        swipeLayout.setEnableAutoLoadMore(false);
        swipeLayout.setRefreshHeader(new WalletDefaultPtrHeader(mContext));
        swipeLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));

        // Every change to the search text reloads from page 1 using the whole text as the keyword.
        toolbar.setOnEditTextListener(this::filterTransactions);

        txLogAdapter = new TxLogAdapter(txList);
        recyclerView.setAdapter(txLogAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        txLogAdapter.setOnItemClickListener(this::onItemClick);
        // The casts fix which listener interface each method reference becomes.
        swipeLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        swipeLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMore);
        txLogAdapter.setEmptyView(statusView);

        // Runs last because selecting a wallet starts a refresh, which needs the adapter and the
        // listeners above to be in place.
        loadWallets();
    }

    private void onLeftIconClick(View v) {
        handleBack();
    }

    private void onRightIconClick(View v) {
        // Search mode hides the wallet header and disables pull-to-refresh, see setSearchMode.
        toolbar.setShowSearchView(true);
        setSearchMode(true);
        Analytics.trackUiEvent("Click_seach_TransactionRecord_Page");
    }

    private void resetSearch() {
        // Clearing the search box reloads page 1 with no filter.
        loadTransactions(true, "");
    }

    private void filterTransactions(CharSequence s) {
        loadTransactions(true, s.toString());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = newIntent(TransactionRecordDetailActivity.class);
        // The position indexes the adapter's current rows; the Tx travels as the "tx" extra, which
        // the detail screen reads back.
        intent.putExtra("tx", (Parcelable) txLogAdapter.getData().get(position));
        startActivity(intent);
    }

    /**
     * Refresh and load-more pass an empty keyword, so the pages they fetch are unfiltered.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadTransactions(true, "");
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadTransactions(false, "");
    }

    private void loadWallets() {
        List<Wallet> wallets = AppContext.getInstance().getWalletRepository().getWallets();
        // With no wallets there is nothing to show: a toast is shown, the keyboard hidden and the
        // screen closed.
        if (wallets == null || wallets.size() == 0) {
            CustomToast.showGlobalTextRes(R.string.no_wallet);
            mobi.belraren.common.util.DisplayUtils.hideKeyboard(toolbar);
            finish();
            return;
        }

        this.wallets = wallets;
        String address = Settings.getInstance().getActiveAddress();
        if (TextUtils.isEmpty(address)) {
            address = wallets.get(0).getAddress();
            Settings.getInstance().setActiveAddress(address);
        }

        // Stays 0 when the saved address matches no wallet, so the first wallet is shown but the
        // saved address is left as it was.
        int index = 0;
        for (int i = 0; i < wallets.size(); i++) {
            if (wallets.get(i).getAddress().equals(address)) {
                index = i;
                break;
            }
        }

        selectWallet(wallets.get(index));
    }

    private void selectWallet(Wallet wallet) {
        this.wallet = wallet;
        tvWalletName.setText(wallet.getName());
        // Starts a refresh, which ends in loadTransactions(true, "") and replaces the list with
        // the new wallet's first page.
        swipeLayout.autoRefresh();
    }

    private void loadTransactions(boolean fromStart, String keyword) {
        // The reset happens before the null check, so a fresh load always restarts paging even if
        // no wallet is set.
        if (fromStart) {
            pageNumber = 0;
        }

        if (wallet == null) {
            return;
        }
        // The page is counted here on the main thread, where a fresh load also resets it.
        final int page = ++pageNumber;

        // doFinally runs after both success and error, so the spinners always stop; page and
        // keyword are captured so the background work uses the values from this call. Example: a
        // refresh then two load-mores request pages 1, 2 and 3.
        addDisposable(RxSchedulers.fromCallableAsync(() -> queryTransactions(keyword, page))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally((Action) () -> finishRefresh(fromStart))
            .subscribe(list -> onTransactionsLoaded(fromStart, list),
               throwable -> onLoadError(fromStart, throwable)));
    }

    /**
     * Runs on a background thread. Every coin of the wallet is
     * asked for the same page number, and the merged result is sorted newest first, so an appended
     * page can interleave in time with earlier pages. The keyword matches either address
     * case-insensitively.
     */
    private List queryTransactions(String keyword, int page) throws Exception {
        // Every coin of the wallet is queried, so the result merges the transactions of all its
        // coins.
        List<Coin> coins = AppContext.getInstance().getCoinRepository().getCoins(wallet.getAddress());
        WalletService walletService = AppContext.getInstance().getWalletService(wallet.getWalletType());
        List<Tx> results = new ArrayList<>();
        for (Coin coin : coins) {
            List<? extends Tx> txList = walletService.getTransactions(coin, page);
            if (TextUtils.isEmpty(keyword)) {
                results.addAll(txList);
            } else {
                for (Tx tx : txList) {
                    // Both sides are lowercased, so the keyword "Ab" matches an address containing
                    // "ab".
                    if (tx.getFrom().toLowerCase().contains(keyword.toLowerCase())
                        || tx.getTo().toLowerCase().contains(keyword.toLowerCase())) {
                        results.add(tx);
                    }
                }
            }
        }
        Collections.sort(results, TransactionRecordActivity::compareTxByTime);
        return results;
    }

    private static int compareTxByTime(Tx tx0, Tx tx1) {
        // Arguments are compared in reverse, so a later updatedAt sorts first; Collections.sort is
        // stable, so equal times keep their merge order.
        return tx1.getUpdatedAt().compareTo(tx0.getUpdatedAt());
    }

    private void finishRefresh(boolean fromStart) throws Exception {
        // The header is stopped only for a fresh load; the footer is stopped in every case.
        if (fromStart) {
            swipeLayout.finishRefresh();
        }
        swipeLayout.finishLoadMore();
    }

    private void onTransactionsLoaded(boolean fromStart, List list) throws Exception {
        // A fresh load drops the old rows first, and an empty first page switches the empty view
        // to its "no records" state.
        if (fromStart) {
            txLogAdapter.getData().clear();
            txLogAdapter.notifyDataSetChanged();

            if (list.size() == 0) {
                statusView.setStatusEmpty();
            }
        }
        // An empty page tells the adapter there is nothing more to load; otherwise the rows are
        // appended after the current ones.
        if (list.size() == 0) {
            txLogAdapter.loadMoreEnd();
        } else {
            txLogAdapter.addData(list);
            txLogAdapter.loadMoreComplete();
        }

        // The label is "0" when no row is shown at all and "1" otherwise.
        Analytics.trackUiEventWithLabel("Show_TransactionList", txLogAdapter.getData().size() == 0 ? "0" : "1");
    }

    private void onLoadError(boolean fromStart, Throwable throwable) throws Exception {
        Logger.errorWithMessage("initWalletData", throwable);
        // A failed fresh load clears the list and shows the error state; a failed load-more keeps
        // the rows already shown.
        if (fromStart) {
            txLogAdapter.getData().clear();
            txLogAdapter.notifyDataSetChanged();

            statusView.setStatusError();
        }
        txLogAdapter.loadMoreEnd();
    }

    private void setSearchMode(boolean isSearch) {
        llWalletTop.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        // Pull-to-refresh is turned off while searching, so only the keyword listeners reload the
        // list.
        swipeLayout.setEnableRefresh(!isSearch);
        statusView.setVisibility(isSearch ? View.GONE : View.VISIBLE);
    }

    private void handleBack() {
        // Back first leaves search mode, then, when the screen was opened from a notification as
        // the root of its task, starts MainActivity in a new task that clears this one; otherwise
        // it simply finishes.
        if (toolbar.isSearchShown()) {
            toolbar.setShowSearchView(false);
            setSearchMode(false);
        } else if (getIntent().getBooleanExtra("notification", false) &&
                isTaskRoot()) {
            Intent intent = newIntent(MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the popup if it is still showing when the screen comes back.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @OnClick(R.id.imgv_choose_wallet)
    void chooseWalletClick() {
        // The dialog gets all wallets and the current one; a choice goes through onWalletChosen to
        // selectWallet, which reloads the list.
        ChooseWalletDialog.newInstance(getSupportFragmentManager())
                .setWallets(wallets)
                .setSelectedWallet(wallet)
                .setListener(this::onWalletChosen)
                .show();
    }

    private void onWalletChosen(Wallet wallet, int position) {
        selectWallet(wallet);
    }

}
