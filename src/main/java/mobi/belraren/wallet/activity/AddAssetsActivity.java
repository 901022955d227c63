/*
 * Shows a list of assets for a wallet in one of two modes, chosen by the assetType intent extra.
 * Mode 0 lists one entry per registered wallet manager's coin type, and an item click hands the
 * name back to the caller. Mode 1 shows tokens from the local token table at once, then fetches
 * the token list from the server, stores it and reloads from the table. Toggling an entry inserts,
 * unhides or hides rows in the coin table for the wallet's address and sets the result to OK. In
 * token mode the toolbar search runs Ethereum token searches off the main thread, and an empty
 * query reloads the full list.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.ApiResult;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Token;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.util.AddressUtils;
import com.drasalor.dgwallet.wallet.EthWalletManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.DateUtils;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.adapter.AddAssetsAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.format.PreferenceHelper;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.PlaceholderManager;
import mobi.belraren.wallet.view.StatusView;

public class AddAssetsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private AddAssetsAdapter adapter;
    /**
     * Taken from the "wallet" intent extra and possibly null; toggles and the saved-coin lookup
     * are skipped without it.
     */
    private Wallet wallet;
    /**
     * Created only when assetType is nonzero; dismissProgress and onFetchComplete use it, and both
     * are reached only from the token path.
     */
    private PlaceholderManager loadingView;
    private StatusView statusView;

    /**
     * Passed to the adapter as its edit mode; in token mode it also gates loading the wallet's
     * saved coins and the daily status report.
     */
    private boolean multiMode = false;
    /**
     * Any nonzero value creates the loading placeholder in initView, but initData and initToolBar
     * act only on 0 and 1.
     */
    private int assetType = 0;  // 0 = coin, 1 = token


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored under the same key that initView reads from the intent.
        outState.putParcelable("wallet", wallet);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Wallet w = savedInstanceState.getParcelable("wallet");
        if (w != null) {
            // A wallet already set, such as the one from the intent, is kept; the saved copy only
            // fills a null field.
            if (wallet == null) {
                wallet = w;
            }
        }
    }

    @Override
    protected void initView() {
        statusView = new StatusView(this)
                .setEmptyText(R.string.search_nothing)
                .setEmptyIconRes(R.drawable.imagenosearch);
        // Starts as loading; it becomes the adapter's empty view below, and search later switches
        // it to empty or error.
        statusView.setStatusLoading();
        wallet = getIntent().getParcelableExtra("wallet");
        multiMode = getIntent().getBooleanExtra("multiMode", false);
        assetType = getIntent().getIntExtra("assetType", 0);
        if (assetType != 0) {
            Analytics.trackUiEvent("Enter_AddAssets_Page");
            loadingView = PlaceholderManager.create(mContext, recyclerView);
            loadingView.showLoading();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Divider decoration: each row gets 1dp of bottom space, and a light gray line is drawn
        // from 40 pixels in at the left to 40 pixels short of the row's right edge, in raw pixels
        // unlike the dp-based height.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves 1dp below each row for the divider drawn in onDraw.
                outRect.set(0, 0, 0, dp(1));
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                paint.setColor(0xffe5e5e5);
                if (parent.getChildCount() == 0) {
                    return;
                }
                // Stops one short of the child count, so the last attached row gets no line.
                for (int i = 0; i < parent.getChildCount() - 1; i++) {
                    View view = parent.getChildAt(i);
                    c.drawLine(40, view.getBottom(), view.getRight() - 40, view.getBottom() + dp(1), paint);
                }
            }
        });
        adapter = new AddAssetsAdapter();
        adapter.setListener(new AddAssetsAdapter.OnCoinChangeListener() {
            @Override
            public void onToggled(boolean add, Coin coin) {

                // Without a wallet there is no address to key rows by, so toggles change nothing
                // and the result stays unset.
                if (wallet == null) {
                    return;
                }
                // add or remove coin
                if (add) {
                    // A token row is created only once per contract; an existing one is left
                    // untouched, so the list's copy does not overwrite its stored metadata.
                    if (AppContext.getInstance().getTokenDao().getToken(coin.getContract()) == null) {
                        // add token to db
                        Token token = new Token();
                        token.setContract(coin.getContract());
                        token.setDecimals(coin.getDecimals());
                        token.setGas(coin.getLimit());
                        token.setIconUrl(coin.getIcon());
                        token.setName(coin.getFullname());
                        // The coin's short name becomes the token symbol and its full name the
                        // token name; gas comes from the coin's limit.
                        token.setSymbol(coin.getName());
                        AppContext.getInstance().getTokenDao().insert(token);
                    }
                    // Coin rows are keyed by wallet address plus contract: the first add inserts
                    // the adapter's Coin stamped with the address, and later adds just clear the
                    // hide flag instead of inserting a duplicate.
                    Coin cb = AppContext.getInstance().getCoinDao().getCoin(wallet.getAddress(), coin.getContract());
                    if (cb == null) {
                        coin.setAddress(wallet.getAddress());
                        AppContext.getInstance().getCoinDao().insert(coin);
                    } else {
                        cb.setHide(false);
                        AppContext.getInstance().getCoinDao().update(cb);
                    }
                } else {
                    // Removing never deletes: an existing row is marked hidden so a later add can
                    // restore it, and a coin with no row is ignored.
                    Coin cb = AppContext.getInstance().getCoinDao().getCoin(wallet.getAddress(), coin.getContract());
                    if (cb != null) {
                        // hide the coin
                        cb.setHide(true);
                        AppContext.getInstance().getCoinDao().update(cb);
                    }
                }
                // Set after every handled toggle, without data, so the caller only learns that
                // holdings may have changed.
                setResult(RESULT_OK);
            }

            @Override
            public void onItemClick(Coin coin) {
                // Returns the chosen coin's name under the "name" extra and closes the screen.
                Intent data = new Intent();
                data.putExtra("name", coin.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        adapter.setEditMode(multiMode);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(statusView);
        initToolBar();
    }

    @Override
    protected void initData() {
        // One Coin per registered wallet manager, with only its name set, taken from the manager's
        // coin-type enum name; each manager is cast to WalletService.
        if (assetType == 0) { //coin list
            List<Coin> coinList = new ArrayList<>();
            for (int i = 0; i < AppContext.getInstance().getWalletManagers().size(); i++) {
                Coin coin = new Coin();
                coin.setName(((WalletService) AppContext.getInstance().getWalletManagers().get(i)).getCoinType().name());
                coinList.add(coin);
            }
            // Filled synchronously, so this mode needs no loading placeholder.
            adapter.setNewData(coinList);
        } else if (assetType == 1) { //token list
            // Local tokens show first; the network fetch runs in parallel and, on success,
            // triggers a second local load that picks up what it stored.
            loadTokens();
            fetchTokensFromNet();
       }
    }

    private void loadTokens() {

        // Tokens are read from the DAO, turned into Coins and delivered on the main thread; the
        // placeholder hides only if the DAO stream completes.
        addDisposable(
                AppContext.getInstance().getTokenDao().queryAll()
                        .map(tokens -> toCoins(tokens))
                        .observeOn(RxSchedulers.mainThread())
                        .doOnComplete(() -> dismissProgress())
                        .subscribe(coins -> onTokensLoaded(coins))
        );
    }

    private void dismissProgress() throws Exception {
        loadingView.showContent();
    }

    private void onTokensLoaded(List coins) throws Exception {
        adapter.setNewData(coins);
        // The wallet's saved coins are read here, on the main thread, to mark selected rows and
        // feed the daily report.
        if (multiMode && wallet != null) {
            List<Coin> myCoins = AppContext.getInstance().getCoinDao().getCoins(wallet.getAddress());
            adapter.setCoins(myCoins);
            reportCoinStatus(coins, myCoins);
        }
    }

    private void fetchTokensFromNet() {
        // The request and both map steps run on the io scheduler, and only the outcome returns to
        // the main thread.
        addDisposable(ApiClient.getInstance()
                .getService().getTokens()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(result -> extractTokens(result))
                .map(list -> saveTokens(list))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onFetchComplete())
                .subscribe(done -> reloadTokens(done),
                        e -> logTokenError(e))
        );
    }

    private static List extractTokens(ApiResult result) throws Exception {
        // Each contract is rewritten in place to its checksum form before the list is stored, so
        // stored contracts share one letter case.
        for (Token token : (List<Token>) result.data) {
            token.setContract(AddressUtils.toChecksumAddress(token.getContract()));
        }
        return (List<Token>) result.data;
    }

    /**
     * Returns true only so the map step has a value to emit; reloadTokens ignores it.
     */
    private static Boolean saveTokens(List list) throws Exception {
        AppContext.getInstance().getTokenDao().insertAll(list);
        return true;
    }

    /**
     * Runs only on successful completion; on error only logTokenError runs, leaving the
     * placeholder to the local load.
     */
    private void onFetchComplete() throws Exception {
        loadingView.showContent();
    }

    private void reloadTokens(Boolean saved) throws Exception {
        // Re-queries the table, adding another subscription, so the list shows the freshly stored
        // tokens.
        loadTokens();
    }

    private static void logTokenError(Throwable e) throws Exception {
        Logger.errorWithMessage("getTokensFromNet", e);
    }

    // reports the coin states at most once a day
    private void reportCoinStatus(List<Coin> coins, List<Coin> myCoins) {
        long lastTime = PreferenceHelper.getLong("lastCoinsStateTimeMills", 0);
        // Zero means no report has been made yet. The check is per calendar day, not per 24 hours:
        // a report at 23:59 allows another at 00:01 the next day.
        if (lastTime == 0 || !DateUtils.isSameDayAsToday(DateUtils.calendarFromMillis(lastTime))) {
            // The report runs on an io worker so the preference write and label building stay off
            // the main thread.
            Schedulers.io().createWorker().schedule(() -> logCoinStatus(coins, myCoins));
        }
    }

    private static void logCoinStatus(List coins, List myCoins) {
        // The timestamp is written before the label is built, and it is this write that limits
        // later calls to one per day.
        PreferenceHelper.setLong("lastCoinsStateTimeMills", System.currentTimeMillis());
        StringBuilder labelBuilder = new StringBuilder();
        // Builds "NAME:flag;" for each listed coin, with flag 1 when myCoins contains it by
        // Coin.equals; for coins A and B with only A saved, the label is "A:1;B:0;".
        for (Coin coin : (List<Coin>) coins) {
            labelBuilder.append(coin.getName()).append(":")
                    .append(myCoins.contains(coin) ? 1 : 0)
                    .append(";");
        }
        Analytics.trackUiEventWithLabel("Currency_Status_AddAssets_Page", labelBuilder.toString());
    }

    /**
     * Wraps each token with the Coin(Token) constructor, keeping order; an empty list gives an
     * empty list.
     */
    private List<Coin> toCoins(List<Token> list) {
        List<Coin> coins = new ArrayList<>();
        for (Token token : list) {
            coins.add(new Coin(token));
        }
        return coins;
    }

    /**
     * Listeners are attached in initView and initToolBar instead.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_assets;
    }

    private void initToolBar() {
        // Hidden by default; only token mode shows the search button and wires the search text
        // listener.
        toolBar.setRightViewVisible(false);

        if (assetType == 1) {
            toolBar.setTitle(R.string.wallet_add_assets);
            toolBar.setRightViewVisible(true);
            toolBar.setSearchHint(getString(R.string.search_token));
            toolBar.setOnRightClickListener(v -> onSearchClick(v));
            toolBar.setOnEditTextListener(s -> searchToken(s));
        } else if (assetType == 0){
            toolBar.setTitle(getString(R.string.select_coin));
        }
    }

    private void onSearchClick(View v) {
        toolBar.setShowSearchView(true);
        Analytics.trackUiEvent("Click_Seach_AddAssets_Page");
    }

    private void searchToken(CharSequence s) {
        // Clearing the text rebuilds the full list through initData; search is wired only in token
        // mode, so this reloads local tokens and fetches from the server again.
        if (TextUtils.isEmpty(s)) {
            initData();
            return;
        }
        // The query runs through RxSchedulers.fromCallableAsync, the conversion to Coins runs on
        // io, and the result arrives on the main thread.
        addDisposable(RxSchedulers
                .fromCallableAsync( () -> queryTokens(s))
                .observeOn(Schedulers.io())
                .map(list -> toCoins(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showSearchResult(list),
                        e -> onSearchError(e))
        );
    }

    private List queryTokens(CharSequence s)  throws Exception{
        List tokens = new ArrayList<>();
        WalletService service = AppContext.getInstance().getWalletManager(wallet.getWalletType());
        // Only wallets whose manager is an EthWalletManager get results; any other type returns an
        // empty list, which shows the empty status.
        if (service instanceof EthWalletManager) {
            tokens.addAll(((EthWalletManager) service).searchTokens(s.toString()));
        }
        return tokens;
    }

    private void showSearchResult(List coins) throws Exception {
        adapter.setNewData(coins);
        // An empty or null result switches the status view to its empty text and icon.
        if (coins == null || coins.size() == 0) {
            statusView.setStatusEmpty();
        }
    }

    private void onSearchError(Throwable e) throws Exception {
        Logger.errorWithMessage("searchToken", e);
        // Errors leave the current list data in place and switch the status view to error.
        statusView.setStatusError();
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open search field; only a press with search hidden is
        // tracked and leaves the screen.
        if (toolBar.isSearchShown()) {
            toolBar.setShowSearchView(false);
        } else {
            Analytics.trackUiEvent("Back_AddAssets_Page");
            super.onBackPressed();
        }
    }
}
