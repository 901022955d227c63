/*
 * Shows one page per coin of the wallet, coins read from the coin DAO by the wallet's address, in
 * a horizontally sliding list with a snap helper. When a scroll settles, the snapped page's
 * adapter position becomes position, and that coin's name becomes the toolbar title. Send uses the
 * wallet and the coin at position, while receive needs only the wallet. Each page binding asks the
 * wallet type's WalletService for the coin's first transaction page and fills that page's list
 * when the result arrives.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Tx;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.core.WalletService;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.TxLogAdapter;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.CoinDrawables;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.view.AssetDetailLayoutManager;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.ReceivingCodeDialog;
import mobi.belraren.wallet.view.SlidingRecyclerView;
import mobi.belraren.wallet.view.TopSnapHelper;

/**
 * One coin of a wallet (extras "wallet" and "position", the coin's row on the assets tab): its
 * balance, value and latest transactions, with send and receive. The wallet's coins lie side by
 * side, one page each, and a swipe snaps to the next coin.
 */
public class AssetDetailsActivity extends BaseActivity {

    private MyToolBar toolBar;
    private SlidingRecyclerView recyclerView;
    private View sendView;

    private Wallet wallet;
    /**
     * Index of the coin shown: it comes from the intent first and then from each settled scroll,
     * and send reads it.
     */
    private int position;
    /**
     * Starts as an empty list, so the size checks work before initView replaces it with the stored
     * coins.
     */
    private List<Coin> coins = new ArrayList<>();
    private WalletService walletService;

    @Override
    protected void getIntentData(Intent intent) {
        wallet = intent.getParcelableExtra("wallet");
        position = intent.getIntExtra("position", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_details;
    }

    @Override
    protected void initView() {
        // With no wallet the activity closes before any view is looked up; setListener checks the
        // same condition, so neither method touches the views in that case.
        if (wallet == null) {
            finish();
            return;
        }
        toolBar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        sendView = findViewById(R.id.tv_send);
        walletService = AppContext.getInstance().getWalletService(wallet.getWalletType());
        coins = AppContext.getInstance().getCoinDao().getByAddress(wallet.getAddress());

        recyclerView.setLayoutManager(new AssetDetailLayoutManager(this));
        // Pages follow the order of coins, so a page's adapter position is its index in coins.
        recyclerView.setAdapter(new CoinPageAdapter(coins));
        TopSnapHelper snapHelper = new TopSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Acts only once the scroll has stopped, which is when the snap has settled on a
                // page.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View page = snapHelper.findSnapView(view.getLayoutManager());
                if (page != null) {
                    showCoin(view.getLayoutManager().getPosition(page));
                }
            }
        });
        // A watch-only wallet has no key to sign with.
        sendView.setVisibility(wallet.isOnlyWatching() ? View.GONE : View.VISIBLE);
        // An out-of-range extra falls back to 0, including any extra when the wallet has no coins;
        // showCoin then ignores 0 if the list is empty.
        if (position < 0 || position >= coins.size()) {
            position = 0;
        }
        recyclerView.scrollToPosition(position);
        // Sets the title for the starting page here instead of waiting for a scroll to settle.
        showCoin(position);
    }

    @Override
    protected void setListener() {
        if (wallet == null) {
            return;
        }
        sendView.setOnClickListener(this::onSendClick);
        findViewById(R.id.tv_receive).setOnClickListener(this::onReceiveClick);
    }

    private void showCoin(int index) {
        // Out-of-range indexes leave position and the title unchanged.
        if (index < 0 || index >= coins.size()) {
            return;
        }
        position = index;
        toolBar.setTitle(coins.get(index).getName());
    }

    private void onSendClick(View view) {
        // A wallet without coins has nothing to send, and position may be 0 even though the list
        // is empty.
        if (coins.isEmpty()) {
            return;
        }
        Analytics.trackUiEvent("Click_Send_AssetDetail_Page");
        Intent intent = new Intent(this, SendActivity.class);
        intent.putExtra(SendActivity.WALLET, wallet);
        // initView and showCoin keep position within coins, so this index is in range whenever
        // coins is non-empty.
        intent.putExtra(SendActivity.COIN, coins.get(position));
        startActivity(intent);
    }

    private void onReceiveClick(View view) {
        Analytics.trackUiEvent("Click_Receive_AssetDetail_Page");
        // Uses only the wallet, so receive works for watch-only wallets and for wallets without
        // coins.
        ReceivingCodeDialog.newInstance(wallet).showIn(getSupportFragmentManager());
    }

    /** The latest page of the coin's transactions, read off the main thread. */
    private List<Tx> loadTransactions(Coin coin) throws Exception {
        // Page 1 from the wallet service, copied into a new list that the adapter can own.
        return new ArrayList<Tx>(walletService.getTransactions(coin, 1));
    }

    private void openTransaction(BaseQuickAdapter adapter, View view, int index) {
        Intent intent = newIntent(TransactionRecordDetailActivity.class);
        // index is the row in the clicked adapter's own data, so the Tx is taken from there.
        intent.putExtra("tx", (Tx) adapter.getData().get(index));
        startActivity(intent);
    }

    /** One page per coin: icon, balance, value and its transactions. */
    private class CoinPageAdapter extends BaseQuickAdapter<Coin, BaseViewHolder> {

        CoinPageAdapter(List<Coin> coins) {
            super(R.layout.item_asset_detail, coins);
        }

        @Override
        protected void convert(BaseViewHolder holder, Coin coin) {
            // A negative result loads coin.getIcon() through ImageLoader; otherwise the resource
            // id is set directly.
            int icon = CoinDrawables.getIconRes(coin.getName());
            if (icon < 0) {
                ImageLoader.load(coin.getIcon(), holder.getView(R.id.img_logo));
            } else {
                holder.setImageResource(R.id.img_logo, icon);
            }
            holder.setText(R.id.tv_name, coin.getName());
            holder.setText(R.id.tv_count, BalanceFormatter.formatCompact(coin.getBaseBalance()));
            holder.setText(R.id.tv_value, "=" + BalanceFormatter.formatCoinBalance(coin));

            RecyclerView txView = holder.getView(R.id.rv_transactions);
            // Each bind gets a new, empty transaction adapter, so a recycled page does not show
            // the previous coin's rows while the load runs.
            TxLogAdapter txAdapter = new TxLogAdapter(new ArrayList<>());
            txAdapter.setOnItemClickListener(AssetDetailsActivity.this::openTransaction);
            txView.setLayoutManager(new LinearLayoutManager(mContext));
            txView.setAdapter(txAdapter);
            // Each bind starts its own load and registers it with addDisposable; a failure is only
            // logged, and the list stays empty.
            addDisposable(RxSchedulers.fromCallableAsync(() -> loadTransactions(coin))
                    .subscribe(txAdapter::setNewData, e -> Logger.errorWithMessage("assetTransactions", e)));
        }
    }
}
