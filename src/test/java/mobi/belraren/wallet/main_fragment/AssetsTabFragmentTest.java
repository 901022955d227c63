/*
 * Robolectric test of the assets tab hosted in a plain activity. It reads the ETH price from the
 * backend the app uses, waits for the active ETH wallet's ether and token balances to be stored
 * and drawn, then follows a token row to its details and send screens. It then checks the wallet
 * card's total, opens the card's cost row and enters a bought price, and checks the cost and
 * profit the card then shows. A second test checks that a typed cost keeps its text when its row
 * is rebound and is saved scaled by the currency rate. Rows and cards are read only after the
 * helpers wait for bound holders.
 */
package mobi.belraren.wallet.main_fragment;

import static mobi.belraren.wallet.WalletsOnChain.TOKEN;
import static mobi.belraren.wallet.WalletsOnChain.await;
import static mobi.belraren.wallet.WalletsOnChain.coin;
import static mobi.belraren.wallet.WalletsOnChain.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drasalor.dgwallet.bean.Coin;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.WalletsOnChain;
import mobi.belraren.wallet.activity.AssetDetailsActivity;
import mobi.belraren.wallet.activity.SendActivity;
import mobi.belraren.wallet.activity.WalletCostSettingActivity;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.view.MyToolBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assets tab in a host activity, shown to the user as the main screen's pager shows it: wallet
 * cards, the active wallet's coin and token balances from the chain stand-in priced by the backend,
 * and the card's total cost after the bought prices are set.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTabFragmentTest {
    @Rule
    public final WalletsOnChain w = new WalletsOnChain();

    /**
     * Prefixes the chosen currency's symbol to the grouped two-decimal form, which turns 3000 into
     * "3,000.00".
     */
    private static String money(double value) {
        return Settings.getInstance().getCurrentUnitSymbol() + BalanceFormatter.formatGroupedTwoDecimals(value);
    }

    /**
     * Cards bind asynchronously, so this polls until the card at that position has a holder.
     */
    private static View card(View tab, int position) throws Exception {
        RecyclerView cards = tab.findViewById(R.id.walletsView);
        await("card " + position, () -> cards.findViewHolderForAdapterPosition(position) != null);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsBalancesPricedByTheBackendAndTheBoughtPriceOnTheCard() throws Exception {
        // Fetched through the same API the tab uses, so the expected figures match what it shows.
        double ethPrice = Double.parseDouble(ApiClient.getInstance().getService()
                .getCoinDetails(ParamsBuilder.getInstance().symbolParams("ETH")).blockingFirst().getData().getPrice_usd());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AssetsTabFragment tab = new AssetsTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.getView();

        // the active ETH wallet: its ether and the token the chain says it holds, the ether priced
        RecyclerView assets = root.findViewById(R.id.recycler_view);
        // Waits on the stored coins as well as the row count. The ether is stored under an empty
        // contract with a balance of 2.0, the token with 100.5, and the ether's currency balance
        // equals the price of one ETH.
        await("the balances and price", () -> {
            Coin ether = coin(w.eth, "");
            Coin token = coin(w.eth, TOKEN);
            return assets.getAdapter().getItemCount() == 2 && token != null && token.getBaseBalance() == 100.5
                    && ether.getBaseBalance() == 2.0 && ether.getCurrencyBalance() == ethPrice;
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = assets.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_count));
        }
        // ETH comes first and TKN second, each count shown with two decimals.
        assertEquals("[ETH 2.00, TKN 100.50]", rows.toString());

        // a row opens that coin's details, whose send names the coin
        assets.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toDetails = shadowOf(host).getNextStartedActivity();
        AssetDetailsActivity details = Robolectric.buildActivity(AssetDetailsActivity.class, toDetails).setup().get();
        await("the token's page", () -> "TKN".equals(((MyToolBar) details.findViewById(R.id.toolbar)).getTitleText().toString()));
        details.findViewById(R.id.tv_send).performClick();
        Intent toSend = shadowOf(details).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), toSend.getComponent().getClassName());
        assertEquals(TOKEN, ((Coin) toSend.getParcelableExtra(SendActivity.COIN)).getContract());
        // Two wallet cards are shown, and card 1 is the ETH wallet titled "ETH-2".
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.walletsView)).getAdapter().getItemCount());
        // The card's total is 2 ETH at the fetched price.
        await("the card's total", () -> money(2 * ethPrice).equals(text(root, R.id.tv_money2)));
        assertEquals("ETH-2", text(card(root, 1), R.id.titleView));
        // "--" shows that no cost has been set yet.
        assertEquals("--", text(card(root, 1), R.id.left_tv));

        // the card's cost row opens the bought prices; 3000 for the ether
        card(root, 1).findViewById(R.id.costLayout).performClick();
        Intent toCost = shadowOf(host).getNextStartedActivity();
        assertEquals(WalletCostSettingActivity.class.getName(), toCost.getComponent().getClassName());
        WalletCostSettingActivity cost = Robolectric.buildActivity(WalletCostSettingActivity.class, toCost).setup().get();
        RecyclerView costRows = cost.findViewById(R.id.recycle_view);
        await("the cost rows", () -> costRows.findViewHolderForAdapterPosition(0) != null);
        ((EditText) costRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_text)).setText("3000");
        assertEquals("3,000.00", text(cost.getWindow().getDecorView(), R.id.price_tv));
        cost.findViewById(R.id.importButton).performClick();
        // Import saves the cost and closes the screen.
        assertEquals(true, cost.isFinishing());

        RecyclerView cards = root.findViewById(R.id.walletsView);
        await("the card's cost", () -> cards.findViewHolderForAdapterPosition(1) != null
                && "3,000.00".equals(text(cards.findViewHolderForAdapterPosition(1).itemView, R.id.left_tv)));
        // Profit is the card's total minus the cost. For example, at 2000 per ETH it is 4000 -
        // 3000, shown as "+1,000.00"; at 1000 per ETH it is shown as "-1,000.00".
        double profit = 2 * ethPrice - 3000;
        assertEquals((profit >= 0 ? "+" : "-") + BalanceFormatter.formatGroupedTwoDecimals(Math.abs(profit)),
                text(card(root, 1), R.id.right_tv));
    }

    @Test
    public void aTypedCostStaysAsTypedWhenItsRowIsDrawnAgain() throws Exception {
        // one dollar is 7 of the chosen currency; 700 typed is 100 shown as a stored cost would be
        Settings.getInstance().setCurrencyRate("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletCostSettingActivity.class).putExtra("wallet", w.eth);
        WalletCostSettingActivity cost = Robolectric.buildActivity(WalletCostSettingActivity.class, intent).setup().get();
        RecyclerView costRows = cost.findViewById(R.id.recycle_view);
        await("the cost rows", () -> costRows.findViewHolderForAdapterPosition(0) != null);
        ((EditText) costRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_text)).setText("700");
        // Forces the edited row to rebind, which redraws its text from the adapter.
        costRows.getAdapter().notifyItemChanged(0);
        // Waits until the layout has finished and the rebound holder exists.
        await("the row drawn again", () -> !costRows.isLayoutRequested() && costRows.findViewHolderForAdapterPosition(0) != null);
        // The typed 700 stays 700, only formatted to two decimals.
        assertEquals("700.00", text(costRows.findViewHolderForAdapterPosition(0).itemView, R.id.edit_text));
        cost.findViewById(R.id.importButton).performClick();
        // After import, the ether's stored cost is 700 × 7 = 4900, within 0.001.
        assertEquals(4900, coin(w.eth, "").getCost(), 0.001);
    }
}
