/*
 * Connects MineTabFragment's annotated fields to views in its inflated layout and routes row taps
 * to its click methods through DebouncingOnClickListener. Each clickable view is also held in a
 * private field here so that unbind can remove its listener. The tag-management and price-alert
 * rows have no target field and are kept only for that reason. unbind nulls the target reference
 * first, so a second call throws IllegalStateException, and then clears every bound field and
 * listener.
 */
package mobi.belraren.wallet.main_fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class MineTabFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null state is what marks the bindings as cleared.
     */
    private MineTabFragment target;

    /**
     * Each view field below holds one clickable view so unbind can detach the listener set on it.
     */
    private View viewNotifications;
    private View viewMyAccount;
    private View viewManageWallets;
    private View viewTransactionRecords;
    private View viewCurrencyUnit;
    private View viewFeedback;
    private View viewRateUs;
    private View viewSettings;
    private View viewWinCoin;
    private View viewTagManagement;
    private View viewPriceAlert;

    public MineTabFragment_ViewBinding(final MineTabFragment target, View source) {
        this.target = target;

        // Reused for every view that needs both a field and a click handler: it is looked up once,
        // cast into the field, stored, and then given its listener.
        View view;
        // findRequiredView throws when the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ll_notifications_mine_item, "field 'llNotificationsMineItem' and method 'notificationsClick'");
        // castView checks the found view against the field type, here LinearLayout, and throws
        // with the description if the view is of another type.
        target.llNotificationsMineItem = Utils.castView(view, R.id.ll_notifications_mine_item, "field 'llNotificationsMineItem'", LinearLayout.class);
        viewNotifications = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
        // thread has run, so a fast double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.notificationsClick();
            }
        });
        // Views that have no click handler are bound with findRequiredViewAsType, which looks up
        // and casts in one step.
        target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_myaccount_mine_item, "field 'llMyaccountMineItem' and method 'myAccountClick'");
        target.llMyaccountMineItem = Utils.castView(view, R.id.ll_myaccount_mine_item, "field 'llMyaccountMineItem'", LinearLayout.class);
        viewMyAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myAccountClick();
            }
        });
        target.redDotView = Utils.findRequiredViewAsType(source, R.id.red_dot_view, "field 'redDotView'", TextView.class);
        // headerView is declared as a plain View, so it needs no type cast.
        target.headerView = Utils.findRequiredView(source, R.id.mine_header, "field 'headerView'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
        view = Utils.findRequiredView(source, R.id.tv_manage_wallets, "field 'tvManageWallets' and method 'manageWalletsClick'");
        target.tvManageWallets = Utils.castView(view, R.id.tv_manage_wallets, "field 'tvManageWallets'", TextView.class);
        viewManageWallets = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.manageWalletsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_transaction_records, "field 'tvTransactionRecords' and method 'transactionRecords'");
        target.tvTransactionRecords = Utils.castView(view, R.id.tv_transaction_records, "field 'tvTransactionRecords'", TextView.class);
        viewTransactionRecords = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.transactionRecords();
            }
        });
        target.tvCurrencyUnitSelect = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit_select, "field 'tvCurrencyUnitSelect'", TextView.class);
        // This row is cast to LinearLayout, while the feedback, rate-us, settings and win-coin
        // rows are cast to TextView; the view types in the layout must match these casts.
        view = Utils.findRequiredView(source, R.id.ll_currency_unit_mine_item, "field 'llCurrencyUnitMineItem' and method 'onCurrencyUnitClick'");
        target.llCurrencyUnitMineItem = Utils.castView(view, R.id.ll_currency_unit_mine_item, "field 'llCurrencyUnitMineItem'", LinearLayout.class);
        viewCurrencyUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCurrencyUnitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback_mine_item, "field 'llFeedbackMineItem' and method 'feedbackClick'");
        target.llFeedbackMineItem = Utils.castView(view, R.id.ll_feedback_mine_item, "field 'llFeedbackMineItem'", TextView.class);
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feedbackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_rate_us_mine_item, "field 'llRateUsMineItem' and method 'rateUsClick'");
        target.llRateUsMineItem = Utils.castView(view, R.id.ll_rate_us_mine_item, "field 'llRateUsMineItem'", TextView.class);
        viewRateUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rateUsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings_mine_item, "field 'llSettingsMineItem' and method 'settingsClick'");
        target.llSettingsMineItem = Utils.castView(view, R.id.ll_settings_mine_item, "field 'llSettingsMineItem'", TextView.class);
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.settingsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_win_coin_mine_item, "field 'llWinCoinMineItem' and method 'winCoinClick'");
        target.llWinCoinMineItem = Utils.castView(view, R.id.ll_win_coin_mine_item, "field 'llWinCoinMineItem'", TextView.class);
        viewWinCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.winCoinClick();
            }
        });
        // Bound only to a method: the fragment has no field for this row, so the view is stored
        // solely for unbind.
        view = Utils.findRequiredView(source, R.id.ll_tag_management_mine_item, "method 'toTagManagement'");
        viewTagManagement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toTagManagement();
            }
        });
        // Like the tag row, this one is method-only and is kept just so its listener can be
        // removed.
        view = Utils.findRequiredView(source, R.id.ll_price_alert_mine_item, "method 'toPriceAlert'");
        viewPriceAlert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPriceAlert();
            }
        });
    }

    @Override
    public void unbind() {
        MineTabFragment target = this.target;
        // Checking first makes a repeated unbind fail at once, before the already-null view fields
        // below are used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared so the fragment holds no views after its layout is gone; the two
        // method-only rows have nothing to clear here.
        target.llNotificationsMineItem = null;
        target.tvAccountName = null;
        target.llMyaccountMineItem = null;
        target.redDotView = null;
        target.headerView = null;
        target.toolBar = null;
        target.tvManageWallets = null;
        target.tvTransactionRecords = null;
        target.tvCurrencyUnitSelect = null;
        target.llCurrencyUnitMineItem = null;
        target.llFeedbackMineItem = null;
        target.llRateUsMineItem = null;
        target.llSettingsMineItem = null;
        target.llWinCoinMineItem = null;

        // Removing each listener drops the anonymous object that holds the final target reference.
        viewNotifications.setOnClickListener(null);
        viewNotifications = null;
        viewMyAccount.setOnClickListener(null);
        viewMyAccount = null;
        viewManageWallets.setOnClickListener(null);
        viewManageWallets = null;
        viewTransactionRecords.setOnClickListener(null);
        viewTransactionRecords = null;
        viewCurrencyUnit.setOnClickListener(null);
        viewCurrencyUnit = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewRateUs.setOnClickListener(null);
        viewRateUs = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewWinCoin.setOnClickListener(null);
        viewWinCoin = null;
        viewTagManagement.setOnClickListener(null);
        viewTagManagement = null;
        viewPriceAlert.setOnClickListener(null);
        viewPriceAlert = null;
    }
}
