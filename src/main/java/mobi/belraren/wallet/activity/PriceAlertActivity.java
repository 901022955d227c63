/*
 * Reads the pair, the exchange, any earlier prices and the alert id from the intent, then fetches
 * the pair's current price. Once that price is known, Sync watchers keep each price field in step
 * with its percent field. The shared syncing flag stops a watcher's own write from triggering its
 * partner back. submit parses both prices and rejects a rise price that is not above the current
 * price, or a fall price that is not below it. It then sends both sides to setAlert with on/off
 * flags, the alert id and the current language.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drasalor.dgwallet.bean.ApiResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.bean.CoinPairsDetailsBean;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.LocaleHelper;
import mobi.belraren.wallet.view.MyToolBar;

/**
 * Sets a price alert on one pair of one exchange, or edits one (alert_id given): a rise price and
 * a fall price, each also entered as a percentage of the current price. A zero or empty price
 * leaves that side off.
 */
public class PriceAlertActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.tv_select_exchange)
    TextView tvSelectExchange;
    @BindView(R.id.tv_pairs)
    TextView tvPairs;
    @BindView(R.id.ll_select_pairs)
    LinearLayout llSelectPairs;
    @BindView(R.id.tv_current_pairs)
    TextView tvCurrentPairs;
    @BindView(R.id.et_current_percent_above)
    EditText etCurrentPercentAbove;
    @BindView(R.id.et_current_price_above)
    EditText etCurrentPriceAbove;
    @BindView(R.id.tv_current_pairs_above)
    TextView tvCurrentPairsAbove;
    @BindView(R.id.et_current_percent_below)
    EditText etCurrentPercentBelow;
    @BindView(R.id.et_current_price_below)
    EditText etCurrentPriceBelow;
    @BindView(R.id.tv_current_pairs_below)
    TextView tvCurrentPairsBelow;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private String pair;
    private String exchange;
    private String abovePrice;
    private String belowPrice;
    private String alertId;

    /** The pair's last price in its quote currency; null until the ticket arrives. */
    private BigDecimal currentPrice;

    /** Set while one field of a price/percent couple is written from the other. */
    private boolean syncing;

    @Override
    protected void getIntentData(Intent intent) {
        // getStringExtra gives null for a missing key, so alertId is null when a new alert is
        // being created.
        pair = intent.getStringExtra("current_pairs");
        exchange = intent.getStringExtra("current_exchange");
        abovePrice = intent.getStringExtra("above_price");
        belowPrice = intent.getStringExtra("below_price");
        alertId = intent.getStringExtra("alert_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_price_alert;
    }

    @Override
    protected void initView() {
        Analytics.trackUiEvent(TextUtils.isEmpty(alertId) ? "Show_SetAlert_page" : "Show_EditAlert_page");
        toolbar.setAnalyticsAction("Back_SetAlert_page");
        tvSelectExchange.setText(exchange);
        tvPairs.setText(pair);
        // The quote currency is the text after the first "/": "ETH/BTC" gives "BTC". A null pair,
        // or one without "/", leaves the unit labels blank.
        String quote = pair != null && pair.contains("/") ? pair.substring(pair.indexOf('/') + 1) : "";
        tvCurrentPairsAbove.setText(quote);
        tvCurrentPairsBelow.setText(quote);
        setPrice(etCurrentPriceAbove, abovePrice);
        setPrice(etCurrentPriceBelow, belowPrice);
    }

    private static void setPrice(EditText editText, String price) {
        // An empty or zero earlier price leaves the field empty, so that side starts off. A string
        // that is not a number makes the BigDecimal constructor throw. For example, "1000.00"
        // strips to 1E+3 and toPlainString writes it as "1000".
        if (!TextUtils.isEmpty(price) && new BigDecimal(price).signum() != 0) {
            editText.setText(new BigDecimal(price).stripTrailingZeros().toPlainString());
        }
    }

    @Override
    protected void setListener() {
        // Each couple gets one watcher per direction. The above flag sets the sign of the
        // percentage: a rise for the upper couple, a fall for the lower one.
        etCurrentPercentAbove.addTextChangedListener(new Sync(etCurrentPercentAbove, etCurrentPriceAbove, true));
        etCurrentPriceAbove.addTextChangedListener(new Sync(etCurrentPriceAbove, etCurrentPercentAbove, true));
        etCurrentPercentBelow.addTextChangedListener(new Sync(etCurrentPercentBelow, etCurrentPriceBelow, false));
        etCurrentPriceBelow.addTextChangedListener(new Sync(etCurrentPriceBelow, etCurrentPercentBelow, false));
    }

    @Override
    protected void initData() {
        // Until this request answers, currentPrice stays null, so typing in one field does not
        // update its partner.
        addDisposable(ApiClient.getInstance().getService()
                .getPairDetails(ParamsBuilder.getInstance().pairParams(pair, exchange))
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(this::onTicket, this::onTicketError));
    }

    private void onTicket(ApiResult<CoinPairsDetailsBean.DataBean> result) {
        // When data or the price is missing, the server message is shown and currentPrice stays
        // null. Syncing then stays off, and submit skips its range checks.
        if (result.data == null || TextUtils.isEmpty(result.data.getPair_right_price())) {
            tvHint.setText(result.msg);
            return;
        }
        currentPrice = new BigDecimal(result.data.getPair_right_price());
        // The current price is shown with the quote unit taken from the label set in initView.
        tvCurrentPairs.setText(getString(R.string.alert_current_price,
                currentPrice.stripTrailingZeros().toPlainString(), tvCurrentPairsAbove.getText()));
        // Prices given by the caller now show their percentages too.
        syncFromPrice(etCurrentPriceAbove, etCurrentPercentAbove, true);
        syncFromPrice(etCurrentPriceBelow, etCurrentPercentBelow, false);
    }

    private void onTicketError(Throwable throwable) {
        Logger.errorWithMessage(TAG, throwable);
        tvHint.setText(R.string.no_internet_available);
    }

    /** Writes the other field of a couple when one of them is typed in. */
    private class Sync implements TextWatcher {
        private final EditText source, target;
        private final boolean above;

        Sync(EditText source, EditText target, boolean above) {
            this.source = source;
            this.target = target;
            this.above = above;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit clears the previous hint or error.
            tvHint.setText("");
            // syncing is true when this change came from write(). Returning here stops the
            // partner's watcher from writing back, which would otherwise loop.
            if (syncing || currentPrice == null) {
                return;
            }
            if (source == etCurrentPercentAbove || source == etCurrentPercentBelow) {
                BigDecimal percent = number(source);
                // When parse gives null for the percent text, the price field is left unchanged.
                if (percent == null) return;
                // A rise of p% is current * (1 + p/100), a fall of p% is current * (1 - p/100).
                BigDecimal factor = BigDecimal.ONE.add(above ? percent.movePointLeft(2) : percent.movePointLeft(2).negate());
                // With current price 200.00, a rise of 5 gives factor 1.05 and 210.00, written as
                // "210"; a fall of 5 gives factor 0.95 and "190". The scale is max(current scale,
                // 2), so a price of 0.000123 keeps six decimals.
                write(target, currentPrice.multiply(factor).setScale(Math.max(currentPrice.scale(), 2), RoundingMode.HALF_UP));
            } else {
                // Typing in a price field recomputes its percentage from the same current price.
                syncFromPrice(source, target, above);
            }
        }
    }

    /**
     * With current price 200, a rise price of 210 gives (10 × 100) / 200 = 5.00 and writes "5". A
     * fall price of 190 gives -5.00, which is negated to "5". A current price of zero returns
     * early, so the division never runs.
     */
    private void syncFromPrice(EditText priceField, EditText percentField, boolean above) {
        BigDecimal price = number(priceField);
        if (price == null || currentPrice == null || currentPrice.signum() == 0) return;
        BigDecimal change = price.subtract(currentPrice).multiply(BigDecimal.valueOf(100))
                .divide(currentPrice, 2, RoundingMode.HALF_UP);
        write(percentField, above ? change : change.negate());
    }

    private void write(EditText field, BigDecimal value) {
        // setText calls the target's watcher synchronously, so the flag has to be raised before
        // the call and lowered after it.
        syncing = true;
        field.setText(value.stripTrailingZeros().toPlainString());
        syncing = false;
    }

    private static BigDecimal number(TextView field) {
        return BalanceFormatter.parse(field.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Exchange and pair come from the pair screen or the alert list; only "done" acts here.
        if (v.getId() == R.id.tv_done) {
            submit();
        }
    }

    private void submit() {
        BigDecimal above = number(etCurrentPriceAbove);
        BigDecimal below = number(etCurrentPriceBelow);
        // A zero price counts as off, the same as an empty one.
        boolean aboveOn = above != null && above.signum() != 0;
        boolean belowOn = below != null && below.signum() != 0;
        if (!aboveOn && !belowOn) {
            tvHint.setText(R.string.alert_price_empty);
            return;
        }
        // The range checks run only once currentPrice is known; without it, any non-zero prices
        // are sent. With current price 200, a rise price of 200 is rejected and 200.01 passes.
        if (currentPrice != null && aboveOn && above.compareTo(currentPrice) <= 0) {
            tvHint.setText(R.string.alert_above_too_low);
            return;
        }
        // A fall price must be non-negative and strictly below the current price: with current
        // price 200, both 200 and -1 are rejected.
        if (currentPrice != null && belowOn && (below.signum() < 0 || below.compareTo(currentPrice) >= 0)) {
            tvHint.setText(R.string.alert_below_too_high);
            return;
        }
        // The flags "1" and "0" mark which sides are on, and a side that is off sends the price
        // "0". alertId is passed as it was read from the intent.
        Map<String, Object> params = ParamsBuilder.getInstance().alertParams(exchange, pair,
                aboveOn ? "1" : "0", aboveOn ? above.toPlainString() : "0",
                belowOn ? "1" : "0", belowOn ? below.toPlainString() : "0",
                alertId, LocaleHelper.currentLanguage());
        // The loading view is dismissed in doFinally, whether the request succeeds, fails or is
        // disposed.
        loading();
        addDisposable(ApiClient.getInstance().getService()
                .setAlert(params)
                .compose(RxSchedulers.flowableTransformer())
                .doFinally(this::dismissLoading)
                .subscribe(this::onAlertSet, this::onAlertError));
    }

    private void onAlertSet(ApiResult result) {
        // An errcode other than 0 means the server refused the alert: its message is shown and the
        // screen stays open for changes.
        if (result.errcode != 0) {
            tvHint.setText(result.msg);
            return;
        }
        // The done event is tracked only after the server has accepted the alert.
        Analytics.trackUiEvent("Click_Done_SetAlert_page");
        CustomToast.showTextRes(this, R.string.alert_set_success);
        finish();
    }

    private void onAlertError(Throwable throwable) {
        // A transport failure shows the no-internet hint and leaves the inputs as they are, so the
        // user can tap done again.
        Logger.errorWithMessage(TAG, throwable);
        tvHint.setText(R.string.no_internet_available);
    }
}
