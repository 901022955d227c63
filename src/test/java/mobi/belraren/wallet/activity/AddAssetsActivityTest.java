/*
 * Robolectric tests of the add-assets screen in its two modes. In the first mode, the assets tab
 * has already stored the wallet's held tokens, and the screen is opened with the wallet and
 * multi-select extras. It lists the backend's tokens, adds and then hides USDT through a row
 * toggle, and searches the chain by name. In the second mode, the screen is opened with no extras
 * and offers a fixed list of coin types, returning the tapped one's name. The helpers read rows
 * through the list's adapter, so each test asserts on bound view holders rather than on raw data.
 */
package mobi.belraren.wallet.activity;

import static mobi.belraren.wallet.WalletsOnChain.TOKEN;
import static mobi.belraren.wallet.WalletsOnChain.await;
import static mobi.belraren.wallet.WalletsOnChain.coin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.WalletsOnChain;
import mobi.belraren.wallet.adapter.AddAssetsAdapter;
import mobi.belraren.wallet.main_fragment.AssetsTabFragment;
import mobi.belraren.wallet.view.MyToolBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding assets as the assets tab opens the screen (a wallet's tokens, several at once) and picking
 * a coin type as the import screens open it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAssetsActivityTest {
    /**
     * Lookup key for the token, used both in the token store and among the wallet's coins.
     */
    private static final String USDT = "0xdAC17F958D2ee523a2206206994597C13D831ec7";
    /**
     * A new rule instance runs around each test and supplies the `eth` wallet whose coins are
     * checked.
     */
    @Rule
    public final WalletsOnChain w = new WalletsOnChain(true);

    /**
     * Returns the adapter's coin names in list order, keeping duplicates so that a count of one
     * entry can show that no row is listed twice.
     */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Coin coin : adapter(activity).getData()) {
            names.add(coin.getName());
        }
        return names;
    }

    /**
     * Fails with a ClassCastException if the list's adapter is not an AddAssetsAdapter.
     */
    private static AddAssetsAdapter adapter(Activity activity) {
        return (AddAssetsAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    /**
     * The name must be in the list: `indexOf` gives -1 otherwise, and no holder would ever appear.
     * The method scrolls first because RecyclerView binds only rows inside its laid-out area, then
     * polls until that row's holder exists.
     */
    private static RecyclerView.ViewHolder row(Activity activity, String name) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        int position = names(activity).indexOf(name);
        list.scrollToPosition(position);
        await("the row of " + name, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsAddsHidesAndSearchesTokens() throws Exception {
        // the assets tab stores the tokens the chain says the wallet holds: TKN, and EOS, which the backend lists too
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // `commitNow` runs the fragment's start synchronously, so its chain lookup begins before
        // the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AssetsTabFragment()).commitNow();
        // Three stored coins for the wallet's address signal that the tab has finished saving what
        // the chain reports. The add screen's toggles are then drawn against those rows.
        await("the held tokens", () -> AppContext.getInstance().getCoinDao().getCoins(w.eth.getAddress()).size() == 3);
        // Opens the screen as the assets tab does, with multi-select on, asset type 1 and the
        // wallet passed along.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAssetsActivity.class)
                .putExtra("multiMode", true).putExtra("assetType", 1).putExtra("wallet", w.eth);
        Activity activity = Robolectric.buildActivity(AddAssetsActivity.class, intent).setup().get();
        // the backend's token list, stored and shown
        await("the token list", () -> names(activity).contains("USDT"));
        assertNotNull(AppContext.getInstance().getTokenDao().getToken(USDT));
        // EOS is both held and in the backend's list, yet it gets exactly one row.
        assertEquals(1, Collections.frequency(names(activity), "EOS"));
        // A held token's toggle is drawn with the "added" image, read back from the resource the
        // drawable was created from.
        assertEquals(R.drawable.wallet_addassets_true, shadowOf(((ImageView) row(activity, "EOS").itemView
                .findViewById(R.id.toggleView)).getDrawable()).getCreatedFromResId());

        // One tap adds USDT to the wallet's coins, visible, and sets the result to RESULT_OK so
        // the opener can refresh.
        row(activity, "USDT").itemView.findViewById(R.id.toggleView).performClick();
        Coin added = coin(w.eth, USDT);
        assertEquals("USDT", added.getName());
        assertFalse(added.isHide());
        // the token's own icon is kept, not the bundled one
        assertEquals("https://icons.sample.example/usdt.png", added.getIcon());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A second tap on the same toggle keeps the coin but marks it hidden, rather than deleting
        // it.
        row(activity, "USDT").itemView.findViewById(R.id.toggleView).performClick();
        assertTrue(coin(w.eth, USDT).isHide());

        // the search asks the chain for tokens by name
        MyToolBar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's right icon switches it to search, and typing into its edit text starts the
        // query.
        toolbar.findViewById(R.id.iv_right).performClick();
        toolbar.getEditText().setText("test");
        // The whole list is replaced by the single search hit, TKN, whose contract is TOKEN.
        await("the search", () -> names(activity).size() == 1 && names(activity).contains("TKN"));
        assertEquals(TOKEN, adapter(activity).getData().get(0).getContract());
    }

    /**
     * With no extras, the screen is the coin-type picker: four types in a fixed order.
     */
    @Test
    public void picksACoinType() throws Exception {
        Activity activity = Robolectric.buildActivity(AddAssetsActivity.class).setup().get();
        assertEquals("[BTC, ETH, BCH, LTC]", names(activity).toString());
        // A tap on a row finishes the screen, putting the picked name in the result intent's
        // "name" extra.
        row(activity, "ETH").itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("ETH", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}
