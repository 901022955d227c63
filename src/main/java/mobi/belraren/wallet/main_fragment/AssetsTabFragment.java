/*
 * Drives the wallet assets tab: it reads the stored wallets from the local DAO and shows either a
 * no-wallet screen with create, import and watch actions, or a snapping horizontal carousel of
 * wallet cards above the coin list of the selected wallet. The selection is held in currentWallet
 * and its coin rows in coins; selectWallet and the carousel's idle-scroll handler both go through
 * updateBalance(Wallet, boolean), which redraws the header and list and then either starts a
 * pull-to-refresh or runs the throttled background balance load. After a balance load, per-coin
 * prices are fetched and the price socket is subscribed so live USD quotes update coins in place.
 * setupViews must run before loadWallets, because the adapters it creates are used by every later
 * step.
 */
package mobi.belraren.wallet.main_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Token;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.wallet.EthWalletManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.WalletDefaultPtrHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.base.BaseFragment2;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.AddAssetsActivity;
import mobi.belraren.wallet.activity.AssetDetailsActivity;
import mobi.belraren.wallet.activity.CreateWalletDetailActivity;
import mobi.belraren.wallet.activity.ImportWalletActivity;
import mobi.belraren.wallet.activity.SendActivity;
import mobi.belraren.wallet.activity.WalletCostSettingActivity;
import mobi.belraren.wallet.activity.WalletDetailActivity;
import mobi.belraren.wallet.activity.WatchWalletImportActivity;
import mobi.belraren.wallet.adapter.AssetsAdapter;
import mobi.belraren.wallet.adapter.WalletsAdapter;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.CryptoCompareSocket;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.CCBean;
import mobi.belraren.wallet.bean.CoinDetailsBean;
import mobi.belraren.wallet.bean.RefreshWalletsEvent;
import mobi.belraren.wallet.format.BackgroundResources;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.GuideDialogs;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.AssetsHomeCoordinatorLayout;
import mobi.belraren.wallet.view.AssetsHomeRecyclerView;
import mobi.belraren.wallet.view.MyToolBar;

/**
 * 资产tab
 */

public class AssetsTabFragment extends BaseFragment2 {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.walletsView)
    AssetsHomeRecyclerView walletsView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.topView)
    View topView;
    @BindView(R.id.rl_assets_main)
    AssetsHomeCoordinatorLayout rl_assets_main;
    @BindView(R.id.rl_assets_no_wallet)
    View rl_assets_no_wallet;

    @BindView(R.id.tv_money2)
    TextView tv_money2;
    @BindView(R.id.tv_wallet_name2)
    TextView tv_wallet_name2;
    @BindView(R.id.rl_value2)
    RelativeLayout rlValue2;

    @BindView(R.id.recycler_view)
    RecyclerView walletDetailListRecyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.myToolbar)
    MyToolBar myToolBar;

    /**
     * Whether rlValue2 has been animated in, so each crossing of the 0.9 collapse threshold starts
     * only one animation.
     */
    private boolean rlValueShown = false;

    /**
     * Last floating menu shown; kept so onFragmentVisible can dismiss it when the tab comes back.
     */
    private PopupWindow menuPopup;

    /**
     * Selected wallet, set by updateBalance(Wallet, boolean) and cleared by a delete event; most
     * handlers return early while it is null.
     */
    private Wallet currentWallet;
    /**
     * Coin rows of currentWallet, replaced by a new list on every selection so a background load
     * holding the previous list keeps working on that list; copy-on-write lets the socket and
     * price loops iterate while loadTokens appends from another thread.
     */
    private CopyOnWriteArrayList<Coin> coins = new CopyOnWriteArrayList<>();

    private AssetsAdapter assetsAdapter;
    private WalletsAdapter walletsAdapter;

    /**
     * False until a balance load succeeds; loadWallets passes its negation as showLoading, so an
     * unrefreshed wallet triggers a pull-to-refresh. Reset when no wallets remain and when request
     * 0x1001 returns OK.
     */
    private boolean balanceRefreshed = false;
    /**
     * When true, the next loadWallets rebuilds the carousel through updateWallets instead of only
     * re-selecting a wallet.
     */
    private boolean firstLoad = true;
    /**
     * Set by a refresh event that has already called loadWallets; the next onFragmentVisible
     * clears it and skips a second load.
     */
    private boolean needsRefresh;
    /**
     * True while the app bar offset is at or above zero; pull-to-refresh is enabled only then.
     */
    private boolean appBarExpanded = true;
    /**
     * Re-entry guard for updateWallets.
     */
    private boolean applyingWallets;

    /**
     * Type 0 fades from transparent to opaque while scaling from half to full size around the
     * view's centre; any other type runs the reverse. fillAfter keeps the last frame, so a
     * faded-out view stays invisible without its visibility changing.
     */
    public static void animateViewScale(View view, long duration, int type) {

        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation fm;
        ScaleAnimation scaleAnimation;
        if (type == 0) {
            fm = new AlphaAnimation(0f, 1f);
            scaleAnimation = new ScaleAnimation(
                    0.5f, 1f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            fm = new AlphaAnimation(1f, 0f);
            scaleAnimation = new ScaleAnimation(
                    1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animationSet.setDuration(duration);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(fm);

        view.startAnimation(animationSet);
    }

    /**
     * The bus subscription is taken at attach time so refresh events are received even while the
     * tab is hidden; it is handed to addDisposable.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        addDisposable(RxBus.getInstance().observeType(RefreshWalletsEvent.class, this::onRefreshWalletsEvent));
    }

    /**
     * Puts the tab back into first-load state so the carousel is rebuilt. On delete the stored
     * active address is cleared so selectWallet falls back to the first wallet; needsRefresh keeps
     * the next onFragmentVisible from loading a second time.
     */
    public void onRefreshWalletsEvent(RefreshWalletsEvent o) {
        Logger.debug("OperateWallet", "RefreshEvent");
        firstLoad = true;
        needsRefresh = true;
        if (o.isDeleteWallet) {
            currentWallet = null;
            Settings.getInstance().setActiveAddress(null);
        }
        loadWallets();
    }

    /**
     * setupViews returns at once after its first run because the list adapter is then set. Unless
     * a refresh event just loaded, wallets are reloaded each time the tab is shown, which picks up
     * changes made in other screens.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        setupViews(getView());
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        Logger.debug("OperateWallet", "onFragmentVisible ----");
        if (needsRefresh) {
            needsRefresh = false;
        } else {
            loadWallets();
        }
    }

    /**
     * Reads every wallet synchronously on the calling thread. With none, the no-wallet screen is
     * shown; otherwise the first load rebuilds the carousel and later loads only re-select. The
     * socket is subscribed only once a wallet is selected, because it takes its symbols from that
     * wallet's coins.
     */
    private void loadWallets() {
            List<Wallet> wallets = AppContext.getInstance().walletDao().getAll();
        Logger.debug("wallets", wallets.toString());
            Logger.debug("OperateWallet", wallets.toString());

            if (isWalletListEmpty(wallets)) {
                balanceRefreshed = false;
                showNoWallet();
            } else {
                showWallets(wallets);
                if (firstLoad) {
                    firstLoad = false;
                    updateWallets(wallets, !balanceRefreshed);
                } else {
                    selectWallet(wallets, !balanceRefreshed);
                }
                if (currentWallet != null) {
                    subscribeCcSocket();
                }
            }
    }

    /**
     * Stops the live price stream while the tab is hidden; loadWallets subscribes again when it
     * becomes visible.
     */
    @Override
    protected void onFragmentHidden() {
        super.onFragmentHidden();
        Logger.debug("OperateWallet", "onFragmentHidden ----");
        CryptoCompareSocket.getInstance().unsubscribe();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets;
    }

    /**
     * One-time wiring, guarded by the coin list already having an adapter; the view argument is
     * not used.
     */
    private void setupViews(View view) {
        if (walletDetailListRecyclerView.getAdapter() != null) {
            return;
        }
        rl_assets_main.setRecyclerView(walletsView);
        myToolBar.setOnRightClickListener(this::onRightClick);
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setRefreshHeader(new WalletDefaultPtrHeader(mContext));
        swipeLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this::onSwipeRefresh);
        walletDetailListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        assetsAdapter = new AssetsAdapter();
        walletDetailListRecyclerView.setAdapter(assetsAdapter);
        assetsAdapter.setListener(new AssetsAdapter.OnAssetActionListener() {
            @Override
            public void onItemClick(int position, Coin coin) {
                // -1 means the row no longer has an adapter position, so the click is ignored.
                if (position == -1) {
                    return;
                }
                if (currentWallet == null) {
                    return;
                }

                // Passes the whole wallet and the row index; the clicked coin object itself is not
                // sent.
                Intent intent = new Intent(getActivity(), AssetDetailsActivity.class);
                intent.putExtra("wallet", currentWallet);
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onItemRemoved(int position, Coin coin) {
                if (position == -1) {
                    return;
                }

                // Runs hideCoin through the scheduler transformer used for other background DAO
                // work. The shown list is not changed here.
                addDisposable(Completable.fromAction(() -> hideCoin(coin))
                        .compose(RxSchedulers.completableTransformer())
                        .subscribe());
            }

            // Reloads the coin from the DAO by address and contract and marks that stored copy
            // hidden; a coin that is no longer stored is skipped.
            private void hideCoin(Coin coin) throws Exception {
                Coin c = AppContext.getInstance().coinDao().find(coin.getAddress(),
                        coin.getContract());
                if (c != null) {
                    c.setHide(true);
                    AppContext.getInstance().coinDao().update(c);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
        // Snaps the carousel one card at a time; it is attached after the adapter is set below.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        walletsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        walletsView.setNestedScrollingEnabled(false);
        walletsAdapter = new WalletsAdapter();
        walletsAdapter.setListener(new WalletsAdapter.OnWalletActionListener() {
            @Override
            public void onItemClick(int position, Wallet wallet) {
                Analytics.trackUiEvent("Click_AssetsCard_Assets_Page");
                Intent intent = new Intent(mContext, WalletDetailActivity.class);
                // Uses the adapter's wallet at the tapped position rather than currentWallet, so a
                // card that is not the selected one still opens itself.
                intent.putExtra("wallet", walletsAdapter.getWallets().get(position));
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onAddAssetsClick() {
                if (getActivity() == null) {
                    return;
                }
                if (currentWallet == null) {
                    return;
                }

                Analytics.trackUiEvent("Click_AddAssets_Assets_Page");
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddAssetsActivity.class);
                intent.putExtra("multiMode", true);
                intent.putExtra("assetType", 1);
                intent.putExtra("wallet", currentWallet);
                // onActivityResult resets balanceRefreshed when this request returns OK, so the
                // next load shows the refresh indicator.
                startActivityForResult(intent, 0x1001);
            }

            @Override
            public void onCostClick(int position) {
                if (currentWallet == null) {
                    return;
                }
                WalletCostSettingActivity.start(mContext, currentWallet);
            }
        });
        walletsView.setAdapter(walletsAdapter);
        snapHelper.attachToRecyclerView(walletsView);
        walletsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the card the snap helper centres becomes the selection:
                // header and list redraw without a forced refresh, the address is persisted so
                // later loads restore this card, and the header background follows the index.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(walletsView.getLayoutManager());
                    if (centerView == null) {
                        return;
                    }
                    int pos = walletsView.getLayoutManager().getPosition(centerView);
                    Wallet wallet = walletsAdapter.getWallets().get(pos);
                    updateBalance(wallet, false);
                    Settings.getInstance().setActiveAddress(wallet.getAddress());
                    setTopBackground(pos);
                }
            }
        });
        // Observes every bus event; onRateEvent keeps only the string "rate".
        addDisposable(RxBus.getInstance().observe(this::onRateEvent));
    }

    private void onRightClick(View view) {
        Analytics.trackUiEvent("Click_FloatingLayer_AssetsPage");
        showFloatingMenu(view);
    }

    /**
     * Fired by a pull or by autoRefresh; passes manual=true, so both throttles in the balance load
     * are bypassed.
     */
    private void onSwipeRefresh(RefreshLayout refreshLayout) {
        updateBalance(true);
    }

    /**
     * The offset is 0 when fully expanded and negative while collapsing, so alpha runs from 0 to
     * 1. Example: scroll range 300, offset -150 gives alpha 0.5.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarExpanded = verticalOffset >= 0;
        swipeLayout.setEnableRefresh(appBarExpanded);

        int scrollRange = appBarLayout.getTotalScrollRange();
        float alpha = (float) Math.abs(verticalOffset) / scrollRange;
        updateToolbarAlpha(alpha);
        updateValueVisibility(alpha);
    }

    /**
     * A "rate" event redraws the rows and header total without any reload.
     */
    private void onRateEvent(Object o) throws Exception {
        if ("rate".equals(o)) {
            refreshAdapters();
        }
    }

    /**
     * Edge-triggered: rlValue2 is animated in once alpha reaches 0.9 and out once it drops below.
     * View.INVISIBLE is non-zero, so it takes the fade-out branch of animateViewScale.
     */
    private void updateValueVisibility(float alpha) {
        if (alpha >= 0.9f) {
            if (!rlValueShown) {
                animateViewScale(rlValue2, 200, 0);
                rlValueShown = true;
            }
        } else {
            if (rlValueShown) {
                animateViewScale(rlValue2, 200, View.INVISIBLE);
                rlValueShown = false;
            }
        }
    }

    /**
     * The two toolbars crossfade. The standard one is hidden while the custom one is more than
     * 0.97 opaque; alpha 0.02 gives 0.98 and GONE, alpha 0.5 shows both at 0.5.
     */
    private void updateToolbarAlpha(float alpha) {
        myToolBar.setAlpha(1 - alpha);
        if ((1 - alpha) > 0.97) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setAlpha(alpha);
        }
    }

    /**
     * The flag is set and cleared around a synchronous call, so it only blocks calls made from
     * inside that same run.
     */
    private void updateWallets(final List<Wallet> wallets, final boolean updateBalance) {
        if (applyingWallets) {
            return;
        }
        applyingWallets = true;
        applyWallets(wallets, updateBalance);
        applyingWallets = false;
    }

    /**
     * A single wallet gets no side padding; several get 16dp on each side so neighbouring cards
     * show at the edges. The adapter is set again before the new list is given, then the stored
     * selection is applied.
     */
    private void applyWallets(final List<Wallet> wallets, boolean updateBalance) {
        if (wallets.size() == 1) {
            walletsView.setPadding(0, 0, 0, 0);
        } else {
            walletsView.setPadding(dp(16), 0, dp(16), 0);
        }
        walletsView.setAdapter(walletsAdapter);
        walletsAdapter.setWallets(wallets);
        selectWallet(wallets, updateBalance);
    }

    private boolean isWalletListEmpty(List<Wallet> wallets) {
        return wallets == null || wallets.size() == 0;
    }

    /**
     * The guide is posted to the view with a 500 ms delay, so it runs on the main thread after
     * layout, when the watch button's position can be measured.
     */
    private void showNoWallet() {
        rl_assets_no_wallet.setVisibility(View.VISIBLE);
        rl_assets_main.setVisibility(View.GONE);

        Analytics.trackUiEvent("Show_NoAssets_Page");
        Analytics.trackUiEventWithLabel("Wallet_Amount", "0");
        Analytics.setUserProperty("wallet", "无钱包");

        rl_assets_no_wallet.postDelayed(this::showWalletGuide, 500);
    }

    //按钮引导
    private void showWalletGuide() {

        if (getActivity() == null) {
            return;
        }
        if (Settings.getInstance().isGuideShown()) {
            return;
        }

        int[] location = new int[2];
        rl_assets_no_wallet.findViewById(R.id.ll_watch).getLocationInWindow(location);
        Logger.debug("Guide", location);

        View guideView = getLayoutInflater().inflate(R.layout.layout_guide_2, null);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guideView.findViewById(R.id.clickView).getLayoutParams();
        lp.topMargin = location[1];
        GuideDialogs.showGuide(getActivity(), guideView);

        Settings.getInstance().setGuideShown(true);
    }

    private void showAssetsGuide() {

        if (getActivity() == null) {
            return;
        }
        if (Settings.getInstance().isGuideShown()) {
            return;
        }
        GuideDialogs.showGuideLayout(getActivity(), R.layout.layout_guide_3);
        Settings.getInstance().setGuideShown(true);
    }

    private void showWallets(List<Wallet> wallets) {
        rl_assets_no_wallet.setVisibility(View.GONE);
        rl_assets_main.setVisibility(View.VISIBLE);

        Analytics.trackUiEvent("Show_Assets_Page");
        Analytics.trackUiEventWithLabel("Wallet_Amount", String.valueOf(wallets.size()));
        rl_assets_main.postDelayed(this::showAssetsGuide, 500);

        logWalletStatus(wallets);
    }

    /**
     * Watch mode holds only if every wallet is watch-only; a balance counts only on a wallet that
     * is not watch-only, and the loop stops at the first positive total. Example: a watch wallet
     * with funds plus an ordinary wallet at 0 gives "not watch mode, no balance".
     */
    private void logWalletStatus(List<Wallet> wallets) {
        boolean isWatchMode = true;
        boolean hasBalance = false;
        for (Wallet wallet : wallets) {
            if (!wallet.isOnlyWatching()) {
                isWatchMode = false;
                if (wallet.getTotalBalance() > 0) {
                    hasBalance = true;
                    break;
                }
            }
        }
        if (isWatchMode) {
            Analytics.setUserProperty("wallet", "观察钱包");
        } else {
            if (hasBalance) {
                Analytics.setUserProperty("wallet", "有资产");
            } else {
                Analytics.setUserProperty("wallet", "无资产");
            }
        }
    }

    /**
     * Needs a non-empty list because of get(0). An empty stored address selects and persists the
     * first wallet; an address not in the list also falls back to index 0 but leaves the stored
     * address unchanged.
     */
    private void selectWallet(List<Wallet> wallets, boolean showLoading) {
        String address = Settings.getInstance().getActiveAddress();
        if (TextUtils.isEmpty(address)) {
            address = wallets.get(0).getAddress();
            Settings.getInstance().setActiveAddress(address);
        }
        int index = 0;
        for (int i = 0; i < wallets.size(); i++) {
            if (wallets.get(i).getAddress().equals(address)) {
                index = i;
                break;
            }
        }

        updateBalance(wallets.get(index), showLoading);
        walletsView.scrollToPosition(index);
        setTopBackground(index);
    }

    /**
     * The header background is chosen by carousel index, not by wallet.
     */
    private void setTopBackground(int position) {
        topView.setBackgroundResource(BackgroundResources.getTopBackgroundRes(position));
    }

    /**
     * Replaces the coins reference with a fresh DAO read. With showLoading, autoRefresh triggers
     * onSwipeRefresh and so a forced load; without it, the throttled non-manual load runs.
     */
    private void updateBalance(Wallet wallet, boolean showLoading) {
        currentWallet = wallet;

        tv_wallet_name2.setText(wallet.getName());
        tv_money2.setText(BalanceFormatter.updateWalletTotal(wallet));

        coins = new CopyOnWriteArrayList<>(AppContext.getInstance().coinDao().getByAddress(wallet.getAddress()));
        assetsAdapter.setNewData(coins);

        if (showLoading) {
            swipeLayout.autoRefresh();
        } else {
            updateBalance(false);
        }
    }

    /**
     * fetchCurrencies only starts the requests, so doFinally runs once they are issued, not when
     * they answer; the total reported then reflects the values stored so far.
     */
    private void updateCurrencies() {
        addDisposable(RxSchedulers.runAsync(this::fetchCurrencies)
                .doFinally(this::refreshTotalBalance)
                .subscribe());
    }

    /**
     * One request per coin with a positive base balance; each reply is handled on its own and
     * refreshes the adapters separately.
     */
    private void fetchCurrencies() {
        for (final Coin coin : coins) {
            if (coin.getBaseBalance() <= 0) {
                continue;
            }
            Map<String, Object> params
                    = ParamsBuilder
                    .getInstance()
                    .symbolParams(
                            coin.getName()
                    );
            addDisposable(ApiClient
                    .getInstance()
                    .getService()
                    .getCoinDetails(params)
                    .map((Function<CoinDetailsBean, CoinDetailsBean>) b -> applyCoinDetails(coin, b))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCoinDetails, AssetsTabFragment::logCurrencyError));
        }
    }

    /**
     * Runs before the switch to the main thread. Price and 24h change are filled in only when
     * either is still zero, so values already set, such as by the socket, are kept. A value that
     * cannot be parsed throws and reaches logCurrencyError.
     */
    private static CoinDetailsBean applyCoinDetails(Coin coin, CoinDetailsBean b) throws Exception {
        if (coin.getCurrencyBalance() == 0 || coin.getChangePercent() == 0) {
            CoinDetailsBean.DataBean data = b.getData();
            BigDecimal price = new BigDecimal(data.getPrice_usd());
            BigDecimal percent = new BigDecimal(data.getPercent_change_24h());
            coin.setCurrencyBalance(price.doubleValue());
            coin.setChangePercent(percent.doubleValue());
            AppContext.getInstance().coinDao().update(coin);
        }
        return b;
    }

    private void onCoinDetails(CoinDetailsBean b) throws Exception {
        refreshAdapters();
    }

    /**
     * Logs the failure of one coin's request; the other requests go on.
     */
    private static void logCurrencyError(Throwable throwable) throws Exception {
        Logger.errorWithMessage("updateCurrency", throwable);
    }

    /**
     * Reads currentWallet at the time the price requests finish issuing, which can differ from the
     * wallet they were started for.
     */
    private void refreshTotalBalance() throws Exception {
        updateTotalBalance(currentWallet.getTotalBalance());
    }

    /**
     * Replaces the socket listener and subscribes the names of coins with a positive base balance;
     * with none, an empty array is passed.
     */
    private void subscribeCcSocket() {
        CryptoCompareSocket.getInstance().setListener(this::onCcSocketUpdate);
        List<String> symbols = new ArrayList<>();
        for (Coin coin : coins) {
            if (coin.getBaseBalance() <= 0) {
                continue;
            }
            symbols.add(coin.getName());
        }
        CryptoCompareSocket.getInstance().subscribe(symbols.toArray(new String[0]));
    }

    /**
     * Only a USD quote for a held coin with a matching name applies. Change and price are compared
     * and saved separately, so a quote that changes both writes the coin twice and refreshes
     * twice.
     */
    private void onCcSocketUpdate(CCBean b) {
        Logger.debug("OperateWallet", "CCSocket listen ----" + b.symbol);
        if (currentWallet == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        for (Coin coin : coins) {
            if (coin.getBaseBalance() <= 0) {
                continue;
            }
            if (!b.symbol.equals(coin.getName())) {
                continue;
            }
            if (!b.toSymbol.equals("USD")) {
                continue;
            }
            if (coin.getChangePercent() != b.change24hPercent) {
                coin.setChangePercent(b.change24hPercent);
                AppContext.getInstance().coinDao().update(coin);
                refreshAdapters();
            }
            if (coin.getCurrencyBalance() != b.price) {
                coin.setCurrencyBalance(b.price);
                AppContext.getInstance().coinDao().update(coin);
                refreshAdapters();
            }
        }
    }

    /**
     * The header total is recomputed from currentWallet after each redraw.
     */
    private void refreshAdapters() {
        if (getActivity() == null) {
            return;
        }
        if (currentWallet == null) {
            return;
        }
        assetsAdapter.notifyDataSetChanged();
        walletsAdapter.notifyDataSetChanged();
        tv_money2.setText(BalanceFormatter.updateWalletTotal(currentWallet));
    }

    /**
     * A non-manual call is skipped within 300000 ms of the last update: updated 4 minutes ago
     * returns, 6 minutes ago loads. Wallet and coins are captured first so switching cards
     * mid-load does not mix wallets.
     */
    private void updateBalance(final boolean manual) {
        if (currentWallet == null) {
            return;
        }
        if (!manual) {
            if ((System.currentTimeMillis() - currentWallet.getUpdateTime()) < 300000) {    //5分钟
                return;
            }
        }
        final Wallet wallet = currentWallet;
        final CopyOnWriteArrayList<Coin> walletCoins = coins;
        addDisposable(Completable.fromAction(() -> loadTokens(manual, wallet, walletCoins))
                .compose(RxSchedulers.completableTransformer())
                .doFinally(this::finishRefresh)
                .subscribe(() -> onBalanceLoaded(wallet, walletCoins), this::onBalanceError));
    }

    /**
     * Token discovery runs only for an EthWalletManager service, and only when manual or at least
     * 1800000 ms (30 minutes) after the last update. Each new token becomes a coin, is read back
     * so the row carries the stored state, and is appended to the captured list. A failure in
     * discovery is ignored, so saveCoins still runs.
     */
    private void loadTokens(boolean manual, Wallet wallet, CopyOnWriteArrayList<Coin> walletCoins) throws Exception {
        WalletService walletService = AppContext.getInstance().getWalletService(wallet.getWalletType());
        if (walletService instanceof EthWalletManager) {
            if (manual || (System.currentTimeMillis() - wallet.getUpdateTime()) >= 1800000) {
                try {
                    List<Token> tokens = ((EthWalletManager) walletService).getWalletTokens(wallet);
                    AppContext.getInstance().tokenDao().insertAll(tokens);
                    for (final Token token : tokens) {
                        if (AppContext.getInstance().coinDao().find(wallet.getAddress(),
                                token.getContract()) == null) {
                            final Coin coin = new Coin(token);
                            coin.setAddress(wallet.getAddress());
                            AppContext.getInstance().coinDao().insert(coin);
                            final Coin ret = AppContext.getInstance().coinDao().find(
                                    wallet.getAddress(), token.getContract());
                            walletCoins.add(ret);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        walletService.saveCoins(walletCoins);
    }

    /**
     * Runs in doFinally, so the spinner stops on success and on error.
     */
    private void finishRefresh() throws Exception {
        swipeLayout.finishRefresh();
    }

    /**
     * Stamps the update time that the 5 and 30 minute checks read, then persists in the background
     * before prices and socket are refreshed.
     */
    private void onBalanceLoaded(Wallet wallet, CopyOnWriteArrayList<Coin> walletCoins) throws Exception {
        assetsAdapter.notifyDataSetChanged();
        wallet.setUpdateTime(System.currentTimeMillis());
        balanceRefreshed = true;
        addDisposable(Completable.fromAction(() -> saveWalletCoins(wallet, walletCoins))
                .compose(RxSchedulers.completableTransformer())
                .subscribe());
    }

    /**
     * Wallet and coins are saved before the price fetch and socket subscription, which read the
     * stored coin state.
     */
    private void saveWalletCoins(Wallet wallet, CopyOnWriteArrayList<Coin> walletCoins) throws Exception {
        AppContext.getInstance().walletDao().update(new Wallet[]{wallet});
        AppContext.getInstance().coinDao().updateAll(walletCoins.toArray(new Coin[0]));
        updateCurrencies();
        subscribeCcSocket();
    }

    /**
     * The update time is not stamped on failure, so the next non-manual call tries again.
     */
    private void onBalanceError(Throwable throwable) throws Exception {
        swipeLayout.finishRefresh();
        Logger.errorWithMessage("updateBalance", throwable);
    }

    /**
     * Reports only once while the settings flag is set, clearing it first. The value is total
     * times the currency rate: 2.5 at rate 7 gives 17.5. "watch" is "1" for a watch-only wallet
     * and "2" otherwise.
     */
    private void updateTotalBalance(double totalValue) {
        if (!Settings.getInstance().isNeedReportBalance()) {
            return;
        }
        Settings.getInstance().setNeedReportBalance(false);
        Analytics.trackUiEventWithLabel("Assets_Status", totalValue > 0 ? "1" : "0");
        if (totalValue > 0) {
            BigDecimal rate = new BigDecimal(Settings.getInstance().getCurrencyRate());
            BigDecimal value = new BigDecimal(totalValue).multiply(rate);
            Analytics.trackUiEventWithValue("Asstets_amount", currentWallet.getAddress(), value.toString());

            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("wallet_address", currentWallet.getAddress());
            queryMap.put("assets", value.doubleValue());
            queryMap.put("watch", currentWallet.isOnlyWatching() ? "1" : "2");
            queryMap.put("platform", 1);
            addDisposable(ApiClient.getInstance().getService().reportAssets(queryMap)
                    .compose(RxSchedulers.flowableTransformer())
                    .subscribe());
            Analytics.setUserProperty("wallet", "有资产");
        }
    }

    /**
     * ButterKnife binds this to the no-wallet button; the floating menu also calls it.
     */
    @OnClick(R.id.ll_import)
    void importWallet() {
        Analytics.trackUiEvent("Click_ImportWallet_NoAssets_Page");
        Intent intent = new Intent();
        intent.setClass(getActivity(), ImportWalletActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_create)
    void createWallet() {
        Analytics.trackUiEvent("Click_CreateWallet_NoAssets_Page");
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateWalletDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_watch)
    void watchWallet() {
        Analytics.trackUiEvent("Click_WatchWallet_NoAssets_Page");
        Intent intent = new Intent();
        intent.setClass(getActivity(), WatchWalletImportActivity.class);
        startActivity(intent);
    }

    /**
     * Both the add-assets screen and openSendScan use request 0x1001, so an OK from either makes
     * the next load show the refresh indicator.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x1001) {
            if (resultCode == Activity.RESULT_OK) {
                balanceRefreshed = false;
            }
        }
    }

    /**
     * A focusable popup with a transparent background is dismissed by outside touches; each call
     * builds a new popup and overwrites menuPopup.
     */
    void showFloatingMenu(View anchor) {
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.assets_menu, null, false);
        menuPopup = new PopupWindow(menuView,
                (int) getResources().getDimension(R.dimen.menu_width),
                (int) getResources().getDimension(R.dimen.menu_height), true);
        menuPopup.setBackgroundDrawable(new ColorDrawable(0));
        menuPopup.setOutsideTouchable(true);
        menuPopup.setTouchable(true);
        menuPopup.showAsDropDown(anchor, 0, 0);

        Analytics.trackUiEvent("Show_FloatingLayer_AssetsPage");

        menuView.findViewById(R.id.watchButton).setOnClickListener(this::onWatchClick);
        menuView.findViewById(R.id.importButton).setOnClickListener(this::onImportClick);
        menuView.findViewById(R.id.createButton).setOnClickListener(this::onCreateClick);
        menuView.findViewById(R.id.scanButton).setOnClickListener(this::onScanClick);
    }

    private void onWatchClick(View view) {
        watchWallet();
        Analytics.trackUiEvent("Click_WatchWallet_FloatingLayer");
    }

    private void onImportClick(View view) {
        importWallet();
        Analytics.trackUiEvent("Click_ImportWallet_FloatingLayer");
    }

    private void onCreateClick(View view) {
        createWallet();
        Analytics.trackUiEvent("Click_CreateWallet_FloatingLayer");
    }

    private void onScanClick(View view) {
        openSendScan();
        Analytics.trackUiEvent("Click_Scan_FloatingLayer");
    }

    /**
     * Opens the send screen in scan mode for the selected wallet under the shared request code
     * 0x1001.
     */
    void openSendScan() {
        if (currentWallet == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SendActivity.class);
        intent.putExtra("wallet", currentWallet);
        intent.putExtra("startScan", true);
        startActivityForResult(intent, 0x1001);
    }
}
