/*
 * Drives the account tab, a list of rows that open other screens, plus rate-us and currency-unit
 * dialogs. onResume refreshes the unread-notification badge from the push table. onFragmentVisible
 * reloads the currency unit and the signed-in phone number each time the tab is shown. Choosing a
 * currency saves it to Settings, fetches the matching rate from the API and posts RxBus events so
 * other screens refresh. A successful result from the tag screen is also forwarded on RxBus.
 */
package mobi.belraren.wallet.main_fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseFragment2;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.CommonAccountActivity;
import mobi.belraren.wallet.activity.FeedbackActivity;
import mobi.belraren.wallet.activity.ManageWalletActivity;
import mobi.belraren.wallet.activity.MyAccountActivity;
import mobi.belraren.wallet.activity.NotificationActivity;
import mobi.belraren.wallet.activity.PriceAlertListActivity;
import mobi.belraren.wallet.activity.SettingActivity;
import mobi.belraren.wallet.activity.TagManagementActivity;
import mobi.belraren.wallet.activity.TransactionRecordActivity;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.Rate;
import mobi.belraren.wallet.bean.RefreshWalletsEvent;
import mobi.belraren.wallet.db.AppDatabase;
import mobi.belraren.wallet.format.MarketUtils;
import mobi.belraren.wallet.view.MyToolBar;
import mobi.belraren.wallet.view.RatingDialog;
import mobi.belraren.wallet.view.SelectDialog;

import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

public class MineTabFragment extends BaseFragment2 {

    @BindView(R.id.ll_notifications_mine_item)
    LinearLayout llNotificationsMineItem;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.ll_myaccount_mine_item)
    LinearLayout llMyaccountMineItem;
    @BindView(R.id.red_dot_view)
    TextView redDotView;
    @BindView(R.id.mine_header)
    View headerView;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.tv_manage_wallets)
    TextView tvManageWallets;
    @BindView(R.id.tv_transaction_records)
    TextView tvTransactionRecords;
    @BindView(R.id.tv_currency_unit_select)
    TextView tvCurrencyUnitSelect;
    @BindView(R.id.ll_currency_unit_mine_item)
    LinearLayout llCurrencyUnitMineItem;
    @BindView(R.id.ll_feedback_mine_item)
    TextView llFeedbackMineItem;
    @BindView(R.id.ll_rate_us_mine_item)
    TextView llRateUsMineItem;
    @BindView(R.id.ll_settings_mine_item)
    TextView llSettingsMineItem;
    @BindView(R.id.ll_win_coin_mine_item)
    TextView llWinCoinMineItem;

    /**
     * Filled in onFragmentVisible; until the tab has first become visible it is empty, and the
     * currency dialog would then list no items.
     */
    private List<String> currencyUnits = new ArrayList<>();
    /**
     * The selected unit, read from Settings each time the tab becomes visible and replaced by
     * onCurrencyUnitSelected.
     */
    private String currencyUnit;
    private TLRPC.User currentUser;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns a new list on every call holding six fixed currency codes; the currency dialog shows
     * them in this order.
     */
    public List<String> getCurrencyUnits() {
        List<String> currencyUnits = new ArrayList<>();
        currencyUnits.add("CNY");
        currencyUnits.add("USD");
        currencyUnits.add("KRW");
        currencyUnits.add("EUR");
        currencyUnits.add("JPY");
        currencyUnits.add("RUB");
        return currencyUnits;
    }

    private String formatPhone(String phone) {
        PhoneFormat phoneFormat = PhoneFormat.getInstance();
        // A plus sign is prefixed here, so callers pass the bare digits as held on the user
        // object.
        return phoneFormat.format("+" + phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects notifications read on other screens; the
        // count query runs synchronously on the calling thread.
        int count = AppDatabase.getInstance().getPushDao().getUnreadCount();
        // A count of zero or less hides the badge with INVISIBLE, which keeps its layout space; a
        // count of 3 shows the text "3".
        if (count <= 0) {
            redDotView.setVisibility(View.INVISIBLE);
        } else {
            redDotView.setVisibility(View.VISIBLE);
            redDotView.setText(String.valueOf(count));
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Only the hidden-asset case changes visibility; otherwise the toolbar and header keep
        // whatever visibility they already have.
        if (!Settings.getInstance().isShowAsset()) {
            toolBar.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        }

        currencyUnits = getCurrencyUnits();
        currencyUnit = Settings.getInstance().getCurrentUnit();
        tvCurrencyUnitSelect.setText(currencyUnit);
        // Cleared first so that a stale number does not stay after sign-out. It is filled only
        // when the client is activated, a user token exists and a current user is returned.
        tvAccountName.setText("");
        if (UserConfig.isClientActivated() && !TextUtils.isEmpty(Settings.getInstance().getUserToken())) {
            currentUser = UserConfig.getCurrentUser();
            if (currentUser != null) {
                tvAccountName.setText(formatPhone(currentUser.phone));
            }
        }

    }

    @OnClick({R.id.ll_myaccount_mine_item})
    void myAccountClick() {
        openAccountPage();
        Analytics.trackUiEvent("Click_MyAccount");
    }

    @OnClick(R.id.tv_manage_wallets)
    void manageWalletsClick() {
        startActivity(new Intent(mContext, ManageWalletActivity.class));
        Analytics.trackUiEvent("Click_ManageWallets");
    }

    @OnClick(R.id.tv_transaction_records)
    void transactionRecords() {
        startActivity(new Intent(mContext, TransactionRecordActivity.class));
        Analytics.trackUiEvent("Click_TransactionRecords");
    }

    @OnClick(R.id.ll_notifications_mine_item)
    void notificationsClick() {
        startActivity(new Intent(mContext, NotificationActivity.class));
        Analytics.trackUiEvent("Click_Notification");
    }

    @OnClick(R.id.ll_settings_mine_item)
    void settingsClick() {
        startActivity(new Intent(mContext, SettingActivity.class));
        Analytics.trackUiEvent("Click_Settings");
    }

    @OnClick(R.id.ll_rate_us_mine_item)
    void rateUsClick() {
        Analytics.trackUiEvent("Click_RateUs");

        Analytics.trackUiEvent("Show_Gpscore_Popup");
        // Both rating branches log the same click event. A low rating opens feedback with the star
        // value attached, and a high rating tries to open the app market, showing a toast if that
        // throws. The threshold between the two branches lies inside RatingDialog.
        RatingDialog.newInstance(getChildFragmentManager())
                .setGravity(Gravity.CENTER)
                .setListener(new RatingDialog.RatingListener() {
                    @Override
                    public void onLowRating(float star) {
                        Analytics.trackUiEvent("Click_GoRate_Popup");

                        Analytics.trackUiEvent("Rate_Threestar");
                        // The star value travels as a float extra under the key "start_count".
                        startActivity(new Intent(mContext, FeedbackActivity.class).putExtra("start_count", star));
                    }

                    @Override
                    public void onHighRating(float star) {
                        Analytics.trackUiEvent("Click_GoRate_Popup");

                        try {
                            // Rate_Fivestar is logged only when openMarket returns without
                            // throwing.
                            MarketUtils.openMarket();
                            Analytics.trackUiEvent("Rate_Fivestar");
                        } catch (Exception e) {
                            CustomToast.showText(mContext, getString(R.string.no_android_app_market));
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }


    @OnClick(R.id.ll_feedback_mine_item)
    void feedbackClick() {
        startActivity(new Intent(mContext, FeedbackActivity.class));
        Analytics.trackUiEvent("Click_Feedback");
    }

    @OnClick(R.id.ll_win_coin_mine_item)
    void winCoinClick() {
        CustomToast.showText(mContext, "win_coin");
    }

    @OnClick(R.id.ll_currency_unit_mine_item)
    public void onCurrencyUnitClick() {
        Analytics.trackUiEvent("Click_CuurrencyUnit_Settings");
        // The dialog lists currencyUnits with the current unit preselected; the choice arrives in
        // onCurrencyUnitSelected, which ignores the index.
        SelectDialog.newInstance(getChildFragmentManager())
                .setGravity(Gravity.CENTER)
                .setItems(currencyUnits)
                .setTitle(getString(R.string.currency_unit))
                .setSelectedItem(currencyUnit)
                .setListener((item, index) -> onCurrencyUnitSelected(item, index))
                .show();
    }

    /**
     * Saves the unit as both the current unit and the markets unit, so the two stay equal after a
     * choice here, then requests the matching rate. RefreshWalletsEvent is posted at once, before
     * the rate request completes. saveRate posts "rate" later, once the new rate is stored.
     */
    private void onCurrencyUnitSelected(String currencyUnit, int index) {
        this.currencyUnit = currencyUnit;
        tvCurrencyUnitSelect.setText(this.currencyUnit);
        Settings.getInstance().setCurrentUnit(this.currencyUnit);
        Settings.getInstance().setMarketsUnit(this.currencyUnit);
        fetchRate();
        Analytics.trackUiEvent("Click_Save_CuurrencyUnit");
        RxBus.getInstance().post(new RefreshWalletsEvent());
    }

    @OnClick(R.id.ll_price_alert_mine_item)
    public void toPriceAlert() {
        startActivity(new Intent(mContext, PriceAlertListActivity.class));
    }

    @OnClick(R.id.ll_tag_management_mine_item)
    public void toTagManagement() {
        // Request code 1 marks this launch so onActivityResult can recognise its result.
        startActivityForResult(new Intent(mContext, TagManagementActivity.class).putExtra("tag_type", "coins_type"), 1);
    }

    /** The saved tags changed: the markets tab (AllCoinTabFragment) takes the result from the bus. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing data intent is replaced by an empty Intent, so bus subscribers always
            // receive a non-null Intent.
            RxBus.getInstance().post(data != null ? data : new Intent());
        }
    }

    private void openAccountPage() {
        // Uses the same sign-in test as onFragmentVisible: an activated client plus a non-empty
        // user token.
        if (UserConfig.isClientActivated() && !TextUtils.isEmpty(Settings.getInstance().getUserToken())) {
            mContext.startActivity(new Intent(mContext, MyAccountActivity.class));
        } else {
            mContext.startActivity(new Intent(mContext, CommonAccountActivity.class));
        }
    }

    private void fetchRate() {
        Map<String, String> params = ParamsBuilder.getInstance().currencyParams();
        // The subscription is handed to addDisposable; a success goes to saveRate and a failure to
        // logError.
        addDisposable(ApiClient.getInstance().getService().getRate(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(rate -> saveRate(rate), e -> logError(e)));
    }

    private static void saveRate(Rate rate) throws Exception {
        // Only the first entry's rate is used, stored as both the currency and the markets rate to
        // match the two unit settings. If get(0) throws, the RxJava lambda subscriber routes that
        // exception to logError.
        Settings.getInstance().setCurrencyRate(rate.getData().get(0).getRate());
        Settings.getInstance().setMarketsRate(rate.getData().get(0).getRate());
        // The plain string "rate" is the bus signal that a new rate has been stored.
        RxBus.getInstance().post("rate");
    }

    private void logError(Throwable e) throws Exception {
        // Errors are only logged: the newly chosen unit stays saved while the stored rates keep
        // their previous values.
        Logger.errorWithMessage(TAG, e);
    }

}
