/*
 * Reads the serialized CoinDetailsBean.DataBean from the intent, puts its symbol in the toolbar
 * title and fills a GridLayout with rows built in code. Each row is a label and a formatted value.
 * Prices, caps, volumes and supplies each go through the BalanceFormatter or UiHelper method
 * suited to them.
 */
package mobi.belraren.wallet.activity;

import android.support.v4.content.ContextCompat;
import android.widget.GridLayout;
import android.widget.TextView;

import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.CoinDetailsBean;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.UiHelper;
import mobi.belraren.wallet.view.MyToolBar;

/**
 * The coin's "details" screen: the figures of the coin data CoinDetailsActivity passes as
 * "COIN_DATA" (name, price, changes, market caps, volumes, supplies, 52-week and all-time range).
 */
public class CoinDetailsMoreActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_details_more;
    }

    @Override
    protected void initView() {
        // The cast needs the extra to be present. If it is missing, coin is null and the next call
        // on it throws.
        CoinDetailsBean.DataBean coin = (CoinDetailsBean.DataBean) getIntent().getSerializableExtra("COIN_DATA");
        MyToolBar toolBar = findViewById(R.id.mMyToolBar);
        toolBar.setTitle(coin.getSymbol());
        GridLayout rows = findViewById(R.id.rowsView);
        addRow(rows, R.string.detail_name, coin.getName());
        addRow(rows, R.string.detail_price, BalanceFormatter.formatCoinValue(coin.getPrice_usd()));
        // The percent changes are shown exactly as the bean returns them, with only a "%"
        // appended; there is no rounding or sign handling.
        addRow(rows, R.string.detail_change_1h, coin.getPercent_change_1h() + "%");
        addRow(rows, R.string.detail_change_24h, coin.getPercent_change_24h() + "%");
        // Market cap and 24h volume show the USD figure from UiHelper, then " / ", then the BTC
        // figure with the Ƀ prefix.
        addRow(rows, R.string.detail_market_cap, UiHelper.formatTokenValue(coin.getMarket_cap_usd()) + " / "
                + BalanceFormatter.formatWithPrefix(coin.getMarket_cap_btc(), "Ƀ"));
        addRow(rows, R.string.detail_volume_24h, UiHelper.formatTokenValue(coin.getVolume_usd_24h()) + " / "
                + BalanceFormatter.formatWithPrefix(coin.getVolume_24h_btc(), "Ƀ"));
        // Both supplies use the compact format, unlike the price rows.
        addRow(rows, R.string.detail_supply, BalanceFormatter.formatCompact(coin.getAvailable_supply()));
        addRow(rows, R.string.detail_total_supply, BalanceFormatter.formatCompact(coin.getTotal_supply()));
        // The 52-week and all-time extremes use UiHelper.formatBalance, while the current price
        // above uses formatCoinValue.
        addRow(rows, R.string.detail_high_52w, UiHelper.formatBalance(coin.getPrice_height_52weeks()));
        addRow(rows, R.string.detail_low_52w, UiHelper.formatBalance(coin.getPrice_low_52weeks()));
        addRow(rows, R.string.detail_high_all, UiHelper.formatBalance(coin.getPrice_height_all()));
        addRow(rows, R.string.detail_low_all, UiHelper.formatBalance(coin.getPrice_low_all()));
    }

    private void addRow(GridLayout rows, int label, String value) {
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        // Only the label carries end padding, which keeps a gap before its value. Label and value
        // share the same vertical padding, so each row's texts line up.
        labelView.setPadding(0, dp(8), dp(16), dp(8));
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        valueView.setPadding(0, dp(8), 0, dp(8));
        // The label is added before the value, so in the grid's fill order each value follows its
        // own label.
        rows.addView(labelView);
        rows.addView(valueView);
    }
}
