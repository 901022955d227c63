/*
 * Settings screen that shows and edits the display language, currency unit, push alert style and
 * up/down colour scheme, and offers Telegram logout, policy pages, update checks and a hidden
 * developer entry. Each choice opens a SelectDialog, and its callback writes the result to the
 * Settings singleton and posts an RxBus event ("applyLanguage", RefreshWalletsEvent, "rate",
 * "logout") for other screens. recreate() is overridden to re-localise the existing views in
 * place. A colour change is applied on back press by restarting MainActivity in a cleared task.
 */
package mobi.belraren.wallet.activity;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.AppContext;
import mobi.belraren.common.Logger;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.LocaleUtils;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.MainActivity;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.Rate;
import mobi.belraren.wallet.bean.RefreshWalletsEvent;
import mobi.belraren.wallet.component.VersionUpdateExecutor;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.LogOutDialog;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.OnActionCallback;
import mobi.belraren.wallet.view.SelectDialog;

import org.telegram.TelegramSDK;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.LocaleController.LocaleInfo;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_language_select)
    TextView tvLanguageSelect;
    @BindView(R.id.ll_language_setting_item)
    LinearLayout llLanguageSettingItem;

    @BindView(R.id.tv_currency_unit_select)
    TextView tvCurrencyUnitSelect;
    @BindView(R.id.ll_currency_unit_setting_item)
    LinearLayout llCurrencyUnitSettingItem;
    @BindView(R.id.ll_terms_of_service_setting_item)
    TextView llTermsOfServiceSettingItem;
    @BindView(R.id.ll_privacy_policy_setting_item)
    TextView llPrivacyPolicySettingItem;
    @BindView(R.id.tv_check_for_updates_version)
    TextView tvCheckForUpdatesVersion;
    @BindView(R.id.ll_check_for_updates_setting_item)
    LinearLayout llCheckForUpdatesSettingItem;
    @BindView(R.id.tv_alert_setting)
    TextView tvAlertSetting;
    @BindView(R.id.ll_alert_setting_item)
    LinearLayout llAlertSettingItem;
    @BindView(R.id.tv_change_color_setting)
    TextView tvChangeColorSetting;
    @BindView(R.id.ll_change_color_setting_item)
    LinearLayout llChangeColorSettingItem;
    @BindView(R.id.tv_log_in_or_out_telegram)
    TextView tvLogInOrOutTelegram;
    /**
     * Starts hidden and is shown only by the title tap sequence in onTitleClick.
     */
    @BindView(R.id.ll_develop_setting_item)
    View developSettingItem;
    @BindView(R.id.ll_green_red_fall)
    RelativeLayout mGreenRedFallLayout;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.tv_latest_app_version)
    TextView tvLatestAppVersion;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    /**
     * Display name of a language; it is matched as a string against the dialog items to mark the
     * current selection.
     */
    private String currentLanguage;

    /**
     * One entry of changeColorTypes, set only while the colour row is shown.
     */
    private String colorScheme;

    /**
     * Entry of alertTypes at the index stored in Settings.getAlertType().
     */
    private String alertSetting;

    private String currencyUnit;
    private List<String> currencyUnits = new ArrayList<>();
    private List<String> alertTypes = new ArrayList<>();
    private List<String> changeColorTypes = new ArrayList<>();
    /**
     * Count of title taps in the current run; lastTapTime is when the previous counted tap
     * happened.
     */
    private int devTapCount = 0;
    private long lastTapTime = 0L;
    /**
     * Flipped on every real colour change, so two changes cancel out: switching to the second
     * scheme and back leaves it false, and back press then behaves normally.
     */
    private boolean colorSchemeChanged = false;

    /**
     * Instead of destroying the activity, re-applies the app locale, reloads the localised arrays,
     * and asks each view to refresh its own text.
     */
    @Override
    public void recreate() {
        LocaleUtils.setAppLocale(this);
        refreshSettings();
        updateViewLanguage(this.findViewById(android.R.id.content));
    }

    /**
     * Recurses through the whole tree, but only leaf views get onAction(); a ViewGroup that
     * implements OnActionCallback is descended into, not called.
     */
    public void updateViewLanguage(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; ++i) {
                updateViewLanguage(group.getChildAt(i));
            }
        } else {
            if (view instanceof OnActionCallback) {
                ((OnActionCallback) view).onAction();
            }
        }
    }

    private void refreshSettings() {

        // Arrays are re-read on each call so they follow the locale just applied by recreate().
        this.alertTypes = Arrays.asList(this.getResources().getStringArray(R.array.alert_types));

        this.changeColorTypes = Arrays.asList (this.getResources ().getStringArray (R.array.change_color_types));

        // The colour row exists only when gains are shown; the language choice turns this on for
        // three languages.
        if(Settings.getInstance().isShowGains()) {
            llChangeColorSettingItem.setVisibility(View.VISIBLE);
            // Index 0 means green-up, matching onColorSelected, which stores position == 0 as the
            // green-up flag.
            if(Settings.getInstance ().isGreenUpScheme ()){
                this.colorScheme = this.changeColorTypes.get(0);
            }else{
                this.colorScheme = this.changeColorTypes.get(1);
            }
            tvChangeColorSetting.setText(colorScheme);
        } else {
            llChangeColorSettingItem.setVisibility(View.GONE);
        }

        // The stored alert type is used directly as an index, so it must lie within the
        // alert_types array; updatePushNotification reads the same 0/1/2 values.
        this.alertSetting = this.alertTypes.get(Settings.getInstance()
                .getAlertType());
        this.tvAlertSetting.setText(this.alertSetting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        toolBar.setTitle(R.string.settings);
        toolBar.setAnalyticsAction("Back_Settings_Page");
        tvCheckForUpdatesVersion.setText(UiHelper.getVersionName(mContext));
        this.currentLanguage = LocaleController.getCurrentLanguageName();
        // With no current language name, the first entry of the languages list is shown instead.
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = LocaleController.getInstance().languages.get(0).name;
        }
        this.currencyUnits = getCurrencyUnits();
        this.currencyUnit = Settings.getInstance().getCurrentUnit();

        tvLanguageSelect.setText(currentLanguage);
        tvCurrencyUnitSelect.setText(currencyUnit);
        refreshSettings();
        toolBar.setOnTitleClickListener(v -> onTitleClick(v));
    }

    // Rapid taps on the title reveal the developer settings item.
    private void onTitleClick(View v) {
        // Example: tap 1 sets the count to 1, and each later tap under 500 ms after the previous
        // one adds 1, so seven quick taps reach 7 and the eighth tap reveals the item. The eighth
        // tap is not timed. A gap of 500 ms or more resets the count to 0 without counting that
        // tap.
        if (devTapCount >= 7) {
            developSettingItem.setVisibility(View.VISIBLE);
            devTapCount = 0;
        } else {
            if (devTapCount == 0) {
                devTapCount++;
                lastTapTime = System.currentTimeMillis();
            } else {
                if ((System.currentTimeMillis() - lastTapTime) < 500) {
                    devTapCount++;
                    lastTapTime = System.currentTimeMillis();
                } else {
                    devTapCount = 0;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state can change on other screens, such as CommonAccountActivity, so the row is
        // refreshed on every resume. The tap run is also reset so taps do not carry over between
        // visits.
        updateLoginItem(UserConfig.isClientActivated());
        devTapCount = 0;
    }

    /**
     * Logged in: red "log out" label at 15sp, visible. Logged out: blue "log in" label at 18sp,
     * but the row is set to GONE.
     */
    private void updateLoginItem(boolean isLogin) {
        String strLogin = getString(R.string.log_in_telegram);
        String strLogout = getString(R.string.log_out_telegram);
        int blue = ContextCompat.getColor(mContext, R.color.brightblue);
        int red = ContextCompat.getColor(mContext, R.color.brightred);
        tvLogInOrOutTelegram.setText(isLogin ? strLogout : strLogin);
        tvLogInOrOutTelegram.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLogin ? 15 : 18);
        tvLogInOrOutTelegram.setBackgroundColor(isLogin ? red : blue);
        tvLogInOrOutTelegram.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK discards the whole back stack and starts MainActivity as the
        // root of a new task, so no screen drawn with the old scheme is returned to.
        if (colorSchemeChanged) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(AppContext.getContext(), MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.ll_language_setting_item)
    void languageClick() {
        Analytics.trackUiEvent("Click_Language_Settings");

        SelectDialog.newInstance(getSupportFragmentManager())
                .setGravity(Gravity.CENTER)
                .setItems(getLanguageNames())
                .setTitle(getString(R.string.language))
                .setSelectedItem(currentLanguage)
                .setListener((s, position) -> onLanguageSelected(s, position))
                .show();
    }

    /**
     * position indexes LocaleController's languages directly; this works because getLanguageNames
     * built the dialog items from that same list in the same order.
     */
    private void onLanguageSelected(String value, int position) {
        this.currentLanguage = value;
        this.tvLanguageSelect.setText(this.currentLanguage);
        LocaleInfo localeInfo = LocaleController.getInstance().languages.get(position);
        LocaleController.getInstance().applyLanguage(localeInfo, true, false, false, true);

        // Gains display is switched on only for these three languages, compared by their localised
        // names, and off for all others.
        if (TextUtils.equals(getString(R.string.tg_cn_long), this.currentLanguage) || TextUtils.equals(getString(R.string.zh_tw), this.currentLanguage)
                || TextUtils.equals(getString(R.string.ja), this.currentLanguage)) {
            Settings.getInstance().setShowGains(true);
        } else {
            Settings.getInstance().setShowGains(false);
        }
        Analytics.trackUiEvent("Click_Save_Language");
        // String event on the shared bus; other subscribers react to the language switch.
        RxBus.getInstance().post("applyLanguage");
    }

    @OnClick(R.id.ll_currency_unit_setting_item)
    void unitClick() {
        Analytics.trackUiEvent("Click_CuurrencyUnit_Settings");
        SelectDialog.newInstance(getSupportFragmentManager())
                .setGravity(Gravity.CENTER)
                .setItems(currencyUnits)
                .setTitle(getString(R.string.currency_unit))
                .setSelectedItem(currencyUnit)
                .setListener((s, position) -> onCurrencyUnitSelected(s, position))
                .show();
    }

    private void onCurrencyUnitSelected(String value, int position) {
        this.currencyUnit = value;
        this.tvCurrencyUnitSelect.setText(this.currencyUnit);
        // Both the wallet unit and the markets unit are set to the same value before rates are
        // fetched.
        Settings.getInstance().setCurrentUnit(currencyUnit);
        Settings.getInstance().setMarketsUnit(currencyUnit);
        // The rate request runs asynchronously. RefreshWalletsEvent below is posted immediately,
        // before the new rate arrives, and saveRate later posts "rate" once it is stored.
        loadRates();
        Analytics.trackUiEvent("Click_Save_CuurrencyUnit");
        RxBus.getInstance().post(new RefreshWalletsEvent());
    }

    @OnClick(R.id.ll_terms_of_service_setting_item)
    void termsOfServiceClick() {
        WebViewActivity.start(mContext, getString(R.string.terms_of_service), ServerUrls.getPolicyUrl());
        Analytics.trackUiEvent("Click_TermsofService");
    }

    @OnClick(R.id.ll_privacy_policy_setting_item)
    void privacyPolicyClick() {
        WebViewActivity.start(mContext, getString(R.string.privacy_policy), ServerUrls.getTelegramUrl());
        Analytics.trackUiEvent("Click_PricacyPolicy");
    }

    @OnClick(R.id.ll_check_for_updates_setting_item)
    void updatesClick() {
        Analytics.trackUiEvent("Click_Updates");
        loading();
        new VersionUpdateExecutor(true).init(this);
    }

    @OnClick(R.id.ll_alert_setting_item)
    void alertClick() {
        Analytics.trackUiEvent("Click_AlertSetting_Settings");
        SelectDialog.newInstance(getSupportFragmentManager())
                .setItems(alertTypes)
                .setTitle(getString(R.string.setting_alert_setting))
                .setSelectedItem(alertSetting)
                .setListener((s, position) -> onAlertSelected(s, position))
                .show();
    }

    private void onAlertSelected(String msg, int position) {
        // Re-picking the current entry does nothing, so the push builder is not rebuilt
        // needlessly.
        if (TextUtils.equals(alertSetting, msg)) {
            return;
        }
        this.alertSetting = msg;
        this.tvAlertSetting.setText(this.alertSetting);
        // The dialog position is stored as the alert type; refreshSettings uses it later to index
        // alertTypes.
        Settings.getInstance().setAlertType(position);
        updatePushNotification();
        Analytics.trackUiEvent("Click_Save_AlertSetting");
    }

    /**
     * Maps the stored alert type to notification defaults: 0 gives sound plus vibration, 1
     * vibration only, and 2 sound only. Any other value leaves defaults unset, keeping just the
     * lights flag. The result replaces JPush's default builder.
     */
    private void updatePushNotification() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS;
        if(Settings.getInstance ().getAlertType() == 0){
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        } else if(Settings.getInstance ().getAlertType() == 1){
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (Settings.getInstance().getAlertType() == 2) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    @OnClick(R.id.ll_change_color_setting_item)
    void changeColorClick() {
        Analytics.trackUiEvent("Click_ChangeColor_Settings");
        SelectDialog.newInstance(getSupportFragmentManager())
                .setItems(changeColorTypes)
                .setTitle(getString(R.string.setting_change_color))
                .setSelectedItem(colorScheme)
                .setListener((s, position) -> onColorSelected(s, position))
                .show();
    }

    private void onColorSelected(String msg, int position) {
        // Re-picking the current scheme is ignored, so colorSchemeChanged only flips on a real
        // change.
        if (TextUtils.equals(colorScheme, msg)) {
            return;
        }
        this.colorScheme = msg;
        this.tvChangeColorSetting.setText(this.colorScheme);
        this.colorSchemeChanged = !this.colorSchemeChanged;
        // Position 0 is the green-up scheme, matching refreshSettings, which reads index 0 when
        // green-up is set.
        Settings.getInstance().setGreenUpScheme(position == 0);
        Analytics.trackUiEvent("Click_Save_ChangeColor");
    }

    @OnClick(R.id.tv_log_in_or_out_telegram)
    void loginClick() {
        if (UserConfig.isClientActivated()) {
            Analytics.trackUiEvent("Click_LogOutTelegram");
            LogOutDialog.newInstance(getSupportFragmentManager())
                    .setListener(new LogOutDialog.LogOutListener() {
                        @Override
                        public void onConfirm() {
                            Analytics.trackUiEvent("Click_Confirm_LogOutTelegram_Popup");
                            // Logout steps: end the Telegram session, clear the stored token and
                            // account id, show a toast, and switch the SDK to wallet login. It
                            // then posts "logout", hides the row, and re-aliases JPush to the
                            // device UUID.
                            MessagesController.getInstance().performLogout(true);
                            Settings.getInstance().setUserToken("");
                            Settings.getInstance().setUserAccountId("");
                            CustomToast.showTextRes(SettingActivity.this, R.string.log_out_sucessufully);
                            TelegramSDK.get().setLoginWallet(true);
                            RxBus.getInstance().post("logout");
                            tvLogInOrOutTelegram.setVisibility(View.GONE);
                            JPushInterface.setAlias(AppContext.getContext(), 0, UiHelper.getDeviceUuid());
                            Analytics.setUserProperty("telegram", "未登录");
                        }

                        @Override
                        public void onCancel() {
                            Analytics.trackUiEvent("Click_Cancel_LogOutTelegram_Popup");
                        }
                    })
                    .showDialog();
        } else {
            startActivity(CommonAccountActivity.class);
        }
    }

    @OnClick(R.id.ll_develop_setting_item)
    void developSettingClick() {
        startActivity(DeveloperSettingActivity.class);
    }

    @OnClick(R.id.checkbox)
    void checked(){

    }

    /**
     * Order follows LocaleController's languages, which onLanguageSelected relies on to map a
     * position back to a LocaleInfo.
     */
    public List<String> getLanguageNames() {
        List<String> names = new ArrayList<>();
        for (LocaleInfo info : LocaleController.getInstance().languages) {
            names.add(info.name);
        }
        return names;
    }

    /**
     * Builds a fresh fixed list of six currency codes on each call.
     */
    public List<String> getCurrencyUnits() {
        List<String> models = new ArrayList<>();
        models.add("CNY");
        models.add("USD");
        models.add("KRW");
        models.add("EUR");
        models.add("JPY");
        models.add("RUB");
        return models;
    }

    private void loadRates() {
        Map<String, Object> params = ParamsBuilder.getInstance().currencyParams();
        addDisposable(ApiClient.getInstance().getService().getRate(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(SettingActivity::saveRate, this::onRateError)
        );
    }

    /**
     * Only the first entry's rate is used, for both the currency and markets rate; an empty data
     * list makes get(0) throw.
     */
    private static void saveRate(Rate rate) throws Exception {
        Settings.getInstance().setCurrencyRate(rate.getData().get(0).getRate());
        Settings.getInstance().setMarketsRate(rate.getData().get(0).getRate());
        RxBus.getInstance().post("rate");
    }

    /**
     * Failures are only logged, so the previously stored rates stay in effect.
     */
    private void onRateError(Throwable e) throws Exception {
        Logger.errorWithMessage(TAG, e);
    }
}
