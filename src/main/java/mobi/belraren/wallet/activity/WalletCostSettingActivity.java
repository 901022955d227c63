/*
 * Lets the user mark which coins of one wallet should have their recorded cost counted, shows a
 * running total, and on confirm writes the total and the marked coins' costs back through the
 * wallet and coin DAOs. The wallet arrives as the "wallet" extra put there by start(). initView
 * loads the coin list by that wallet's address, and the adapter's listener feeds selectCoin.
 * updateTotal and onConfirmClick share the coins, selectedCoins and totalCost fields. After a
 * save, a RefreshWalletsEvent is posted on RxBus so other screens reload.
 */
package mobi.belraren.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.dao.CoinDao;

import java.util.HashSet;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.WalletCostSettingAdapter;
import mobi.belraren.wallet.bean.RefreshWalletsEvent;
import mobi.belraren.wallet.format.BalanceFormatter;

public class WalletCostSettingActivity extends BaseActivity {

    @BindView(R.id.price_tv)
    TextView PriceTV;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.importButton)
    Button importButton;

    WalletCostSettingAdapter adapter;
    CoinDao coinDao;
    List<Coin> coins;
    private Wallet wallet;

    /**
     * Coins the user has tapped. Entries are only ever added, so a tapped coin stays selected, and
     * repeat taps collapse under the Coin's equals/hashCode.
     */
    private HashSet<Coin> selectedCoins = new HashSet<>();

    /**
     * Last sum computed by updateTotal, in display units. onConfirmClick scales it back up with
     * scaleUp before storing it on the wallet.
     */
    private double totalCost;

    public static void start(Context context, Wallet wallet) {
        Intent starter = new Intent(context, WalletCostSettingActivity.class);
        starter.putExtra("wallet", wallet);
        ContextCompat.startActivity(context, starter, null);
    }

    @Override
    protected void getIntentData(Intent intent) {
        wallet = getIntent().getParcelableExtra("wallet");
        Analytics.trackUiEvent("Show_SetTotalCost_Page");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_cost_setting;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable("wallet", wallet);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Wallet wallet = savedInstanceState.getParcelable("wallet");
        // Fills in the wallet only when the intent supplied none, so an intent wallet takes
        // priority over the saved one.
        if (wallet != null && this.wallet == null) {
            this.wallet = wallet;
        }
    }

    @Override
    protected void initView() {
        // Without a wallet there is no address to look coins up by, so the screen closes at once.
        if (wallet == null) {
            finish();
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        coinDao = AppContext.getInstance().getCoinDao();
        coins = coinDao.getCoinsByAddress(wallet.getAddress());

        // Shows the wallet's stored total, scaled down for display, until the first tap makes
        // updateTotal replace it.
        PriceTV.setText(BalanceFormatter.formatGroupedTwoDecimals(BalanceFormatter.scaleDown(wallet.getTotalCost())));

        // With a null or empty list no adapter is attached, so selectCoin never runs and
        // confirming only closes the screen.
        if (coins != null && coins.size() > 0) {
            adapter = new WalletCostSettingAdapter(coins);
            adapter.setListener(this::selectCoin);
            recyclerView.setAdapter(adapter);
        }
    }

    private void selectCoin(Coin coin) {
        selectedCoins.add(coin);

        updateTotal();
    }

    /**
     * Sums every coin of the wallet. A selected coin adds getCost() as stored, and an unselected
     * one adds scaleDown(getCost()). For example, with coin A selected and B not, the total is
     * A.getCost() + scaleDown(B.getCost()).
     */
    private void updateTotal() {
        double totalCost = 0d;
        for (Coin coin : coins) {
            if (selectedCoins.contains(coin)) {
                totalCost += coin.getCost();
            } else {
                totalCost += BalanceFormatter.scaleDown(coin.getCost());
            }
        }

        this.totalCost = totalCost;
        PriceTV.setText(BalanceFormatter.formatGroupedTwoDecimals(totalCost));
    }

    @OnClick(R.id.importButton)
    void onConfirmClick() {
        Analytics.trackUiEvent("Click_Confirm_SetTotalCost_Page");
        // When no coin was tapped nothing is written, but the screen still finishes.
        if (!selectedCoins.isEmpty()) {
            wallet.setTotalCost(BalanceFormatter.scaleUp(totalCost));

            AppContext.getInstance().getWalletDao().saveWallets(new Wallet[]{wallet});

            // Only selected coins have their cost scaled up, yet the whole list, unchanged coins
            // included, is passed to updateCoins.
            for (Coin coin : coins) {
                if (selectedCoins.contains(coin)) {
                    coin.setCost(BalanceFormatter.scaleUp(coin.getCost()));
                }
            }

            AppContext.getInstance().getCoinDao().updateCoins(coins);

            RxBus.getInstance().post(new RefreshWalletsEvent());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.trackUiEvent("Back_SetTotalCost_Page");
        super.onBackPressed();
    }
}
