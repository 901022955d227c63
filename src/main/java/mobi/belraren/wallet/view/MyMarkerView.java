/*
 * A chart marker that, on each highlight, takes the Trend data row at the entry's X and shows its
 * BTC and USD prices, its 24-hour USD volume and available supply passed through BalanceFormatter
 * with "$", and its update time formatted by DateUtils.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.Trend;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.DateUtils;

public class MyMarkerView extends MarkerView {

    private TextView priceUsdView;
    private TextView volumeView;
    private TextView supplyView;
    private TextView updatedTimeView;
    private TextView priceBtcView;
    private List<Trend.DataBean> data;
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entry X is used as an index into data, so X values must be whole-number positions in
        // that list.
        Trend.DataBean dataBean = data.get((int) e.getX());
        String priceBtc = dataBean.getPrice_btc();
        String priceUsd = dataBean.getPrice_usd();
        String volume24hUsd = dataBean.getVolume_usd_24h();
        String availableSupply = dataBean.getAvailable_supply();
        String updatedTime = dataBean.getUpdated_time();
        priceBtcView.setText(priceBtc);
        priceUsdView.setText(priceUsd);
        volumeView.setText(BalanceFormatter.formatWithPrefix(volume24hUsd, "$"));
        supplyView.setText(BalanceFormatter.formatWithPrefix(availableSupply, "$"));
        updatedTimeView.setText(DateUtils.formatTimestamp(updatedTime));
        // Called after the texts change, so the marker is measured with the new content;
        // MyCombinedChart reads that measured width to place it.
        super.refreshContent(e, highlight);
    }

    /**
     * The list is kept by reference, so later changes to it are what refreshContent indexes; the
     * text views come from the marker layout inflated by the super constructor.
     */
    protected MyMarkerView(Context context, List<Trend.DataBean> data) {
        super(context, R.layout.chart_marker_layout);
        this.data = data;
        priceUsdView = (TextView) findViewById(R.id.priceView_usd);
        priceBtcView = (TextView) findViewById(R.id.priceView_btc);
        updatedTimeView = (TextView) findViewById(R.id.dateView);
        volumeView = (TextView) findViewById(R.id.volumeView_btc);
        supplyView = (TextView) findViewById(R.id.capView_btc);
    }
}
