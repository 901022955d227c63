/*
 * Lists the stored wallets and offers entry points to import, create and watch-only wallets.
 * initView builds the adapter with an empty list and sets a StatusView as its empty view, starting
 * in the loading state. onResume then reloads the list from the wallet manager each time the page
 * becomes visible, so wallets added on the pages it opens appear on return. Tapping a row opens
 * its details, and tapping a row's backup button opens the backup page; both pass the wallet as a
 * Parcelable extra.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Wallet;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.ManageWalletAdapter;
import mobi.belraren.wallet.view.StatusView;

public class ManageWalletActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fl_empty_view)
    FrameLayout flEmptyView;

    private ManageWalletAdapter adapter;
    private StatusView statusView;

    @Override
    protected void getIntentData(Intent data) {
        Analytics.trackUiEvent("Show_ManageWallets_page");
    }

    @Override
    protected void initView() {

        // The StatusView is the adapter's empty view. It shows the loading state until the first
        // refresh, then the no-wallet text and icon if the list is empty.
        statusView = new StatusView(ManageWalletActivity.this)
                .setEmptyText(R.string.no_wallet)
                .setEmptyIconRes(R.drawable.imagenowallet);
        statusView.setStatusLoading();
        adapter = new ManageWalletAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemClickListener(this::onWalletItemClick);
        adapter.setOnItemChildClickListener(this::onWalletChildClick);
        adapter.setEmptyView(statusView);
    }

    private void onWalletItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = newIntent(WalletDetailActivity.class);
        // Reads from the adapter field, not the parameter of the same name, and casts the item to
        // Parcelable, so Wallet items must implement it. The row position is passed along as well.
        intent.putExtra("wallet", (Parcelable) this.adapter.getData().get(position));
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void onWalletChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the backup button is handled; a child click from any other view id does nothing.
        if (view.getId() == R.id.backupButton) {
            Intent intent = new Intent(this, BackupActivity.class);
            intent.putExtra("wallet", (Parcelable) this.adapter.getItem(position));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initView picks up wallet changes made while this page was
        // in the background.
        refreshWallets();
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.ll_import)
    void importWallet() {
        Analytics.trackUiEvent("Click_ImportWallet_ManageWalletsPage");
        Intent intent = new Intent();
        intent.setClass(this, ImportWalletActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_create)
    void createWallet() {
        Analytics.trackUiEvent("Click_CreateWallet_ManageWalletsPage");
        Intent intent = new Intent();
        intent.setClass(this, CreateWalletDetailActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.ll_watch)
    void watchWallet() {
        Analytics.trackUiEvent("Click_WatchWallet_ManageWalletsPage");
        Intent intent = new Intent();
        intent.setClass(mContext, WatchWalletImportActivity.class);
        startActivity(intent);
    }

    private void refreshWallets() {
        List<Wallet> wallets = AppContext.getInstance().getWalletManager().getWallets();
        // A null list from the wallet manager is handled the same way as an empty one.
        if (wallets != null && wallets.size() > 0) {
            Analytics.trackUiEventWithLabel("Show_WalletList","1");
            adapter.setNewData(wallets);
            // Fall back to the first wallet when no address is active yet
            if (TextUtils.isEmpty(Settings.getInstance().getActiveAddress())) {
                String address = wallets.get(0).getAddress();
                Settings.getInstance().setActiveAddress(address);
            }
        } else {
            Analytics.trackUiEvent("Show_NoManageWallets_page");
            // Clearing the data makes the adapter show the StatusView, which is switched here from
            // loading to empty.
            adapter.setNewData(new ArrayList<>());
            statusView.setStatusEmpty();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_wallet;
    }

    @Override
    public void onBackPressed() {
        Analytics.trackUiEvent("Back_ManageWallets_page");
        super.onBackPressed();
    }
}
