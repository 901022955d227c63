/*
 * Hosts the main screen: a view pager whose first page is the TelegramFragment, driven by a bottom
 * navigation bar. onCreate seeds default favourites, coin tags and exchange tags, then either
 * shows a policy web page or calls initialize. initialize binds the views, sets up the tabs,
 * handles the launch intent, loads rates, sets the push alias and analytics identity, and may
 * clear push notice tags. Network subscriptions go into one CompositeDisposable that onDestroy
 * disposes. After a Telegram login, the activity logs in to its backend and falls back to a second
 * login call if the first is refused.
 */
package mobi.belraren.wallet;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.drasalor.dgwallet.bean.ApiResult;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.core.WalletService;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.AppContext;
import mobi.belraren.common.Logger;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.common.Settings;
import mobi.belraren.common.util.DensityUtil;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.base.BaseFragmentPagerAdapter;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.bean.PassportLoginBean;
import mobi.belraren.wallet.bean.Rate;
import mobi.belraren.wallet.component.ComponentManager;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.main_fragment.AssetsTabFragment;
import mobi.belraren.wallet.main_fragment.MarketsTabFragment;
import mobi.belraren.wallet.main_fragment.MineTabFragment;
import mobi.belraren.wallet.view.NoScrollViewPager;

import org.telegram.TelegramFragment;
import org.telegram.TelegramSDK;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LoginActivity;
import org.telegram.wallet.GroupBean;
import org.telegram.wallet.ProxyBean;

/**
 * Also acts as the Telegram page's listener and login callback; the adapter wires both when it
 * creates that page.
 */
public class MainActivity extends LaunchActivity implements TelegramFragment.TelegramListener, LoginActivity.OnLoginSuccessListener {
    @BindView(R.id.bottomNavigation)
    BottomNavigationViewEx bottomNavigation;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.testModeView)
    TextView testModeView;

    /**
     * Public and shared: addDisposable puts every request subscription here, and onDestroy
     * disposes them all at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built during field initialisation with the support fragment manager; it creates pages by
     * position and reads the show-asset setting each time it is asked for its count.
     */
    private BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment createFragment(int position) {
            // With showAsset on there are four pages: 0 TelegramFragment, 1 MarketsTabFragment, 2
            // AssetsTabFragment, 3 MineTabFragment. With it off, getCount is 3, so position 2
            // yields MineTabFragment and position 3 is never in range.
            switch (position) {
                case 0:
                    return new TelegramFragment();
                case 1:
                    return new MarketsTabFragment();
                case 2:
                    if (!Settings.getInstance().isShowAsset()) {
                        return new MineTabFragment();
                    } else {
                        return new AssetsTabFragment();
                    }
                case 3:
                    return new MineTabFragment();
                default:
                    return null;
            }
        }

        @Override
        public void onFragmentCreated(Fragment fragment, int position) {
            if (fragment instanceof TelegramFragment) {
                TelegramFragment telegramFragment = (TelegramFragment) fragment;
                telegramFragment.setTelegramListener(MainActivity.this);
                telegramFragment.setOnLoginSuccessListener(MainActivity.this);
            }
        }

        @Override
        public int getCount() {
            // Must agree with the menu chosen in initView, which tests the same flag, so that each
            // bottom item has a page.
            return Settings.getInstance().isShowAsset() ? 4 : 3;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.flushEvents();

        // A true result means the policy page now fills the screen; initialize then waits for the
        // agree button.
        if (showPolicyIfNeeded()) {
            return;
        }

        initialize();
    }

    /**
     * Reached from onCreate or, after agreement, from onPolicyAgreed. setContentView replaces the
     * policy layout, and ButterKnife.bind must follow it so the bound fields exist before initView
     * uses them.
     */
    private void initialize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        initView();
        handleLaunchIntent();

        loadRates();

        updateChineseFlag();

        //极光推送
        TLRPC.User telegramUser = UserConfig.getCurrentUser();
        // A logged-in Telegram user is identified by phone number, otherwise by a device UUID; the
        // same ID becomes the push alias and the analytics user ID.
        final String accountId;
        if (telegramUser != null) {
            accountId = telegramUser.phone;
            Analytics.setUserProperty("telegram", "已登录");
        } else {
            //用一个symbol作ID
            accountId = UiHelper.getDeviceUuid();
            Analytics.setUserProperty("telegram", "未登录");
        }
        JPushInterface.setAlias(AppContext.getContext(), 0, accountId);
        Analytics.setUserId(accountId);
        registerPush();

        Analytics.trackUiEvent("Show_TabBar");
    }

    /**
     * Seeds the default favourites, coin tags and exchange tags on every call, before the policy
     * check. Returns true only for the gp channel when the policy is not yet accepted, after
     * showing the policy page. Other channels mark the policy accepted at once, log the welcome
     * event and return false.
     */
    private boolean showPolicyIfNeeded() {
        //设置默认自选币种
        loadDefaultFavorites();
        //设置默认钱包币种
        ensureDefaultTokens();
        //设置默认交易所
        ensureDefaultExchanges();

        if (Settings.getInstance().isAgreePolicy()) {
            return false;
        }

        if ("gp".equals(Analytics.getChannel())) {
            setContentView(R.layout.activity_splash);

            WebView webView = (WebView) findViewById(R.id.webView);
            View policyLayout = findViewById(R.id.policyLayout);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // The mixed content mode and third-party cookie APIs exist only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

            }

            // Moves the web view below the status bar with a top margin equal to the status bar's
            // height.
            int statusBarHeight = DensityUtil.getStatusBarHeight(this);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;

            policyLayout.setVisibility(View.VISIBLE);

            webView.loadUrl(ServerUrls.getPolicyUrl());


            findViewById(R.id.disagreeButton).setOnClickListener(this::onPolicyDisagreed);
            findViewById(R.id.agreeButton).setOnClickListener(this::onPolicyAgreed);

            return true;
        } else {
            Settings.getInstance().setAgreePolicy(true);
            Analytics.trackUiEvent("Show_Welcome_Page");
        }

        return false;
    }

    /**
     * Goes through this class's onBackPressed, which falls back to the default back behaviour when
     * no Telegram page consumes it.
     */
    private void onPolicyDisagreed(View view) {
        onBackPressed();
    }

    /**
     * Consent is saved before initialize, so a later launch skips the policy page.
     */
    private void onPolicyAgreed(View view) {
        Settings.getInstance().setAgreePolicy(true);
        initialize();
    }

    /**
     * 加载默认自选区币种
     */
    private void loadDefaultFavorites() {
        // Runs only on first start, and the first-start flag is cleared only in the success
        // callback, so a failed request is tried again on the next launch.
        if (Settings.getInstance().isFirstStart()) {
            Map<String, String> params = ParamsBuilder.getInstance().deviceParams();
            addDisposable(ApiClient.getInstance().getService().setDefaultFavorites(params)
                    .compose(RxSchedulers.flowableTransformer())
                    .subscribe(MainActivity::onDefaultFavoriteSet, MainActivity::logFavoritesError));
        }
    }

    /**
     * 默认收藏设置成功
     */
    private static void onDefaultFavoriteSet(ApiResult result) throws Exception {
        Logger.info("MainActivity", "default favorite is ok");
        Settings.getInstance().setFirstStart(false);
    }

    /**
     * 默认收藏设置失败
     */
    private static void logFavoritesError(Throwable t) throws Exception {
        Logger.errorWithMessage("MainActivity", t);
    }

    /**
     * 设置初始化币种
     */
    private void ensureDefaultTokens() {
        // A null or empty tag list is replaced by the fixed default list; a non-empty list is kept
        // as it is.
        List<String> list = Settings.getInstance().getMyCoinTags();
        if (list != null && list.size() != 0) {
            return;
        }

        list = Arrays.asList("All", "BTC", "ETH", "XRP", "BCH", "EOS", "XLM", "LTC", "ETC", "NAS");
        Settings.getInstance().setMyCoinTags(list);
    }

    /**
     * 设置初始化交易所
     */
    private void ensureDefaultExchanges() {
        List<String> list = Settings.getInstance().getMyExchangeTags();
        if (list != null && list.size() != 0) {
            return;
        }

        list = Arrays.asList("Binance", "Huobi", "OKEx", "Bitfinex", "ZB.COM", "HitBTC", "Bit-Z");
        Settings.getInstance().setMyExchangeTags(list);
    }

    /**
     * Returns early when the push registration ID is empty, when any wallet is stored, or when
     * notice tags were already cleared. Otherwise it clears the tags for this ID through every
     * wallet service and sets the cleared flag only after that completes, so a failed run leaves
     * the flag false for the next launch.
     */
    private void registerPush() {
        final String registrationID = JPushInterface.getRegistrationID(AppContext.getContext());
        Logger.debug("RegistrationID", registrationID);
        if (TextUtils.isEmpty(registrationID)) {
            return;
        }

        if (com.drasalor.dgwallet.WalletManager.getInstance().getWalletRepository().count() > 0) {
            //已有绑定钱包, 跳过注册push
            return;
        }

        if (Settings.getInstance().isNoticeTagClear()) {
            //已注册, 或跳过注册push
            return;
        }

        addDisposable(RxSchedulers.runAsync(() ->
                clearNoticeTags(registrationID)
        ).doOnComplete(MainActivity::markNoticeTagsCleared).subscribe());
    }

    private static void clearNoticeTags(String registrationID) {
        for (WalletService service : com.drasalor.dgwallet.WalletManager.getInstance().getWalletServices()) {
            service.removeNotice(registrationID, (Wallet) null);
        }
    }

    private static void markNoticeTagsCleared() throws Exception {
        Settings.getInstance().setNoticeTagClear(true);
    }

    //中文或日文界面时打开开关
    private void updateChineseFlag() {
        // Sets the flag to true when the current language name matches any of the three localized
        // names and to false otherwise; it is worked out again on each initialize.
        String currentLanguageName = LocaleController.getCurrentLanguageName();
        if (TextUtils.equals(getString(R.string.tg_cn_long), currentLanguageName) ||
                TextUtils.equals(getString(R.string.zh_tw), currentLanguageName) ||
                TextUtils.equals(getString(R.string.ja), currentLanguageName)) {
            Settings.getInstance().setShowGains(true);
        } else {
            Settings.getInstance().setShowGains(false);
        }
    }

    /**
     * Runs through the shared scheduler transformer and is tracked by the disposables, so it is
     * cancelled if the activity is destroyed first.
     */
    private void loadRates() {
        Map<String, String> params = ParamsBuilder.getInstance().currencyParams();
        addDisposable(ApiClient.getInstance().getService().getRate(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(MainActivity::onRateLoaded, MainActivity::logRatesError));
    }

    private static void onRateLoaded(Rate rate) throws Exception {
        // Only the first entry of the response data is read; an empty list makes get(0) throw
        // inside the consumer, and RxJava passes that to logRatesError.
        String usdCnyRate = rate.getData().get(0).getRate();
        Settings.getInstance().setCurrencyRate(usdCnyRate);
    }

    private static void logRatesError(Throwable t) throws Exception {
        Logger.errorWithMessage("MainActivity", t);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which handleLaunchIntent then reads.
        setIntent(intent);
        handleLaunchIntent();
    }

    /**
     * Ignores empty and MAIN actions. For any other action it switches to the first page, and it
     * hands the intent to the Telegram page only if that page is already initialized. viewPager
     * can be null when a new intent arrives while the policy page is showing and initialize has
     * not run.
     */
    private void handleLaunchIntent() {
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action) && !Intent.ACTION_MAIN.equals(action)) {
            //1, 切换Telegram标签
            //2, 如果Telegram已初始化, 调用handleIntent
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            TelegramFragment telegramFragment = findTelegram();
            if (telegramFragment != null && telegramFragment.isTelegramInitialed()) {
                telegramFragment.handleIntent(getIntent(), false, false);
            }
        }
    }

    @Override
    public TelegramFragment findTelegram() {
        // The cast relies on createFragment always putting a TelegramFragment at position 0.
        return (TelegramFragment) pagerAdapter.getFragment(0);
    }

    /**
     * Called from initialize after binding; the intent's index extra, defaulting to 0, chooses the
     * page shown first.
     */
    @Override
    protected void initView() {
        testModeView.setVisibility(Settings.getInstance().isUseTestNet() ? View.VISIBLE : View.GONE);

        if (Settings.getInstance().isShowAsset()) {
            bottomNavigation.inflateMenu(R.menu.menu_bottom_tab);
        } else {
            bottomNavigation.inflateMenu(R.menu.menu_bottom_tab_na);
        }

        bottomNavigation.enableAnimation(false);
        bottomNavigation.enableShiftingMode(false);
        bottomNavigation.enableItemShiftingMode(false);
        bottomNavigation.setItemHeight(dp(50));
        bottomNavigation.setIconSize(18, 18);
        bottomNavigation.setTextSize(9);

        bottomNavigation.setOnNavigationItemSelectedListener(this::onBottomTabSelected);
        bottomNavigation.setupWithViewPager(viewPager);
        // Sets a null tint list for each tab index, 3 or 4 of them depending on the page count.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            bottomNavigation.setIconTintList(i, null);
        }

        // Swiping starts enabled; onViewChanged turns it off while the bottom bar is hidden.
        viewPager.setNoScroll(false);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 covers every page, so the pager keeps all of them, the Telegram page
        // included, when tabs are switched.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug("onPageSelected", position);
                bottomNavigation.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
    }

    /**
     * While the bottom bar is hidden, any item other than chat is refused by returning false.
     * Otherwise the matching analytics event is logged and returning true accepts the selection;
     * ids not listed simply return true.
     */
    private boolean onBottomTabSelected(MenuItem item) {
        if (item.getItemId() != R.id.chat && bottomNavigation.getVisibility() != View.VISIBLE) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.chat:
                Analytics.trackUiEvent("Click_Chart_TabBar");
                break;
            case R.id.assets:
                Analytics.trackUiEvent("Click_Assets_TabBar");
                break;
            case R.id.markets:
                Analytics.trackUiEvent("Click_Markets_TabBar");
                break;
            case R.id.mine:
                Analytics.trackUiEvent("Click_Me_TabBar");
                break;
        }

        return true;
    }

    @Override
    public void onViewChanged(boolean visible) {
        // Always goes back to the first page before showing or hiding the bar, so the bar is never
        // hidden while another page is shown; hiding also locks swiping.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
        if (visible) {
            viewPager.setNoScroll(false);
            bottomNavigation.setVisibility(View.VISIBLE);
        } else {
            viewPager.setNoScroll(true);
            bottomNavigation.setVisibility(View.GONE);
        }
    }

    @Override
    public Flowable<List<ProxyBean>> getProxyList() {
        // Unlike the other calls, no scheduler transformer is applied and nothing is added to the
        // disposables; subscribing is left to the caller.
        return ApiClient.getInstance().getService().getProxyList()
                .map(MainActivity::unwrapData);
    }

    private static List unwrapData(ApiResult result) throws Exception {
        return (List) result.data;
    }

    @Override
    public void onBackPressed() {
        // The Telegram page gets the first chance at back; the activity handles it only when that
        // page is missing or returns false.
        TelegramFragment telegramFragment = findTelegram();
        if (telegramFragment == null || !telegramFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches group data only while TelegramSDK holds none, so fetching stops once one
        // succeeds. ComponentManager is set up on every resume and released in onDestroy.
        if (TelegramSDK.get().getGroupBean() == null) {
            loadGroup();
        }
        ComponentManager.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels every request still tracked here, so their callbacks do not run after
        // destruction.
        disposables.dispose();
        ComponentManager.getInstance().release();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * The lang parameter is cn only for the long Chinese name and empty for any other language.
     */
    private void loadGroup() {
        Map<String, String> params = new HashMap<>();
        String currentLanguageName = LocaleController.getCurrentLanguageName();
        params.put("lang", toLanguageCode(currentLanguageName));
        addDisposable(ApiClient.getInstance().getService().getGroup(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(MainActivity::onGroupLoaded, MainActivity::logGroupError));
    }

    private static void onGroupLoaded(GroupBean groupBean) throws Exception {
        TelegramSDK.get().setGroupBean(groupBean);
    }

    private static void logGroupError(Throwable t) throws Exception {
        Logger.errorWithMessage("MainActivity", t);
    }

    private String toLanguageCode(String language) {
        if (!TextUtils.isEmpty(language)) {
            if (TextUtils.equals(getString(R.string.tg_cn_long), language)) {
                return "cn";
            }
        }
        return "";
    }

    /**
     * Needs a current Telegram user, since a null user fails at user.phone. The phone number and
     * user ID are sent as account and password. A network error is only logged, while a refused
     * login moves on to loginWithPassport.
     */
    private void loginWithTelegram() {
        Map params = new HashMap<>();
        TLRPC.User user = UserConfig.getCurrentUser();
        params.put("account", user.phone);
        params.put("password", user.id);
        addDisposable(ApiClient.getInstance().getService().telegramLogin(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(bean -> onTelegramLoginResult(user, bean), MainActivity::logTelegramLoginError));
    }

    /**
     * Code 0 means success: the account ID and token are saved, a success toast is shown, and the
     * push alias changes to the phone number. Any other code falls back to the passport login with
     * the same credentials.
     */
    private void onTelegramLoginResult(TLRPC.User user, PassportLoginBean bean) throws Exception {
        if (bean.getCode() == 0) {
            Analytics.trackUiEvent("Login_Success_Prompt");
            Settings.getInstance().setUserAccountId(bean.getData().getAccount_id());
            Settings.getInstance().setUserToken(bean.getData().getToken());
            CustomToast.showGlobalTextRes(R.string.telegram_authorize_success);
            JPushInterface.setAlias(AppContext.getContext(), 0, user.phone);
        } else {
            loginWithPassport();
        }
    }

    private static void logTelegramLoginError(Throwable t) throws Exception {
        Logger.errorWithMessage("MainActivity", t);
    }

    private void loginWithPassport() {
        Map params = new HashMap<>();
        TLRPC.User user = UserConfig.getCurrentUser();
        params.put("account", user.phone);
        params.put("password", user.id);
        addDisposable(ApiClient.getInstance().getService().passportLogin(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(bean -> onPassportLoginResult(user, bean), MainActivity::logPassportLoginError));
    }

    /**
     * Same success path as onTelegramLoginResult; any other code only shows the server's message,
     * with no further fallback.
     */
    private static void onPassportLoginResult(TLRPC.User user, PassportLoginBean bean) throws Exception {
        if (bean.getCode() == 0) {
            Analytics.trackUiEvent("Login_Success_Prompt");
            Settings.getInstance().setUserAccountId(bean.getData().getAccount_id());
            Settings.getInstance().setUserToken(bean.getData().getToken());
            CustomToast.showGlobalTextRes(R.string.telegram_authorize_success);
            JPushInterface.setAlias(AppContext.getContext(), 0, user.phone);
        } else {
            CustomToast.showGlobalText(bean.getMsg());
        }
    }

    private static void logPassportLoginError(Throwable t) throws Exception {
        Logger.errorWithMessage("MainActivity", t);
    }

    @Override
    public void onLoginSuccess() {
        loginWithTelegram();
    }

}
