/*
 * Builds a history on the ledger first, ten bitcoin payments and one ether send, then opens
 * TransactionRecordActivity with the BTC wallet active and walks through it. It checks the ten-row
 * first page, loading the older funding row, a search by address prefix, leaving search, a row's
 * detail with its fee and explorer link, and switching to the ETH wallet. rows and tapRow read and
 * tap the list. openDetail goes from a row to its detail screen and on to the web page that the
 * transaction number links to, and returns that page's URL.
 */
package mobi.belraren.wallet.activity;

import static mobi.belraren.wallet.WalletsOnChain.ETH_TO;
import static mobi.belraren.wallet.WalletsOnChain.PASSWORD;
import static mobi.belraren.wallet.WalletsOnChain.await;
import static mobi.belraren.wallet.WalletsOnChain.coin;
import static mobi.belraren.wallet.WalletsOnChain.service;
import static mobi.belraren.wallet.WalletsOnChain.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.drasalor.dgwallet.bean.BTCTx;
import com.drasalor.dgwallet.bean.Tx;
import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.wallet.BitcoinWallet;
import com.drasalor.dgwallet.wallet.EthWalletManager;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigInteger;
import java.util.List;

import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.WalletsOnChain;
import mobi.belraren.wallet.adapter.TxLogAdapter;
import mobi.belraren.wallet.view.MyToolBar;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The transaction history as the mine tab opens it (no extras, the active wallet), its pages,
 * search and wallet switch, and the detail screen's fee and explorer link.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionRecordActivityTest {
    @Rule
    public final WalletsOnChain w = new WalletsOnChain();

    /**
     * Reads the list adapter's current data, which changes as pages load, searches run and wallets
     * switch.
     */
    private static List<Tx> rows(Activity activity) {
        return ((TxLogAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static void tapRow(Activity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A row only has a view holder once it is laid out, so the tap waits for it.
        await("the row", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the detail of a row; returns the explorer page it links to. */
    private static String openDetail(Activity activity, int position, String fee) throws Exception {
        tapRow(activity, position);
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(TransactionRecordDetailActivity.class, toDetail).setup().get();
        // The detail fills in its fee asynchronously. The wait matches the fee exactly, so a wrong
        // fee shows up as a timeout rather than a failed assert.
        await("the fee " + fee, () -> fee.equals(text(detail.getWindow().getDecorView(), R.id.tv_gas_fee)));
        // Tapping the transaction number opens WebViewActivity, which is then built by hand so the
        // URL it loads can be read.
        detail.findViewById(R.id.ll_trade_number).performClick();
        await("the click", () -> true);
        Intent toExplorer = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), toExplorer.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(WebViewActivity.class, toExplorer).setup().get().findViewById(R.id.webView);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void pagesSearchesSwitchesWalletsAndOpensDetails() throws Exception {
        BitcoinWallet btc = (BitcoinWallet) service(WalletType.BTC);
        EthWalletManager eth = (EthWalletManager) service(WalletType.ETH);
        // A fixed private key gives a second address that differs from both wallet addresses, so
        // the search below finds only the one payment to it.
        String other = ECKey.fromPrivate(BigInteger.valueOf(8)).toAddress(MainNetParams.get()).toBase58();
        // The slow tier fixes the fee that the detail later shows.
        btc.getFee().setCurrent(btc.getFee().getSlow());
        btc.signTransaction(w.btc, PASSWORD, "0.01", other);
        // These nine payments come after the one to other, so the newest row goes to btcTo.
        for (int i = 0; i < 9; i++) {
            btc.signTransaction(w.btc, PASSWORD, "0.01", w.btcTo);
        }
        eth.getTxFee();
        // A gas price of 20 gwei gives the fee checked on the ETH detail.
        eth.setGasPrice(20);
        String ethHash = eth.sendTransaction(w.eth, coin(w.eth, ""), PASSWORD, "0.5", ETH_TO, "");
        // With no extras, the screen shows the active wallet's history.
        Settings.getInstance().setActiveAddress(w.btc.getAddress());

        Activity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
        // ten to a page: the ten payments, then the funding
        await("the first page", () -> rows(activity).size() == 10);
        // Kept for its txid, which the detail's link must carry.
        BTCTx newest = (BTCTx) rows(activity).get(0);
        assertEquals(w.btcTo, newest.getTo());
        // the list's pull animations settle before the user pulls again
        SmartRefreshLayout refresh = activity.findViewById(R.id.swipeLayout);
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        // Loading more brings the eleventh and oldest row: the transfer that funded the wallet,
        // whose recipient is the wallet itself.
        refresh.autoLoadMore();
        await("the second page", () -> rows(activity).size() == 11);
        assertEquals(w.btc.getAddress(), rows(activity).get(10).getTo());

        MyToolBar toolbar = activity.findViewById(R.id.toolbar);
        // The right toolbar icon opens search; the first 12 characters of the address are enough
        // to match only that payment.
        toolbar.findViewById(R.id.iv_right).performClick();
        toolbar.getEditText().setText(other.substring(0, 12));
        await("the search", () -> rows(activity).size() == 1 && other.equals(rows(activity).get(0).getTo()));
        // back leaves the search first, reloading the first page
        activity.onBackPressed();
        await("the whole first page", () -> rows(activity).size() == 10);

        // one input, payment and change at 10 satoshis a byte
        assertEquals("https://blockchain.info/tx/" + newest.getTxid(), openDetail(activity, 0, "0.0000226 BTC"));

        // Waits again so the wallet chooser is tapped while the list is at rest.
        await("the list at rest", () -> refresh.getState() == RefreshState.None);
        activity.findViewById(R.id.imgv_choose_wallet).performClick();
        await("the wallet list", () -> ShadowDialog.getLatestDialog() != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView wallets = chooser.findViewById(R.id.recycler_view);
        await("the wallets", () -> wallets.findViewHolderForAdapterPosition(1) != null);
        // The second wallet in the chooser is the ETH one.
        wallets.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The switch is done when the newest row is the ether send.
        await("the ETH history", () -> !rows(activity).isEmpty() && ethHash.equals(rows(activity).get(0).getTxid()));
        assertEquals(w.eth.getName(), text(activity.getWindow().getDecorView(), R.id.tv_wallet_name));
        // gas used from the receipt (21000) at 20 gwei
        assertEquals("https://etherscan.io/tx/" + ethHash, openDetail(activity, 0, "0.00042 ETH"));
    }
}
