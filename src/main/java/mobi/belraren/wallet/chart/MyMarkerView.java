/*
 * Marker content for the price chart. On each highlight it looks up the trend point behind the
 * entry and fills the price, volume, cap and date views from it. The list passed in is the one
 * ChartHelper plots, and ChartHelper builds a new marker on each update.
 */
package mobi.belraren.wallet.chart;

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

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {
    private TextView priceBtcView;
    private TextView priceUsdView;
    private TextView dateView;
    private TextView volumeView;
    private TextView capView;

    private List<Trend.DataBean> trends;

    public MyMarkerView(Context context, List<Trend.DataBean> trends) {
        super(context, R.layout.chart_marker_layout);
        this.trends = trends;
        priceUsdView = (TextView) findViewById(R.id.priceView_usd);
        priceBtcView = (TextView) findViewById(R.id.priceView_btc);
        dateView = (TextView) findViewById(R.id.dateView);
        volumeView = (TextView) findViewById(R.id.volumeView_btc);
        capView = (TextView) findViewById(R.id.capView_btc);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Entry x values are the list indices set in ChartHelper, so truncating x gives the trend.
        // An x at or past the list size throws IndexOutOfBoundsException.
        int index = (int) e.getX();
        Trend.DataBean trend = trends.get(index);
        priceBtcView.setText(trend.getPrice_btc());
        priceUsdView.setText(trend.getPrice_usd());
        volumeView.setText(BalanceFormatter.formatWithPrefix(trend.getVolume_usd_24h(), "$"));
        capView.setText(BalanceFormatter.formatWithPrefix(trend.getAvailable_supply(), "$"));
        String date = DateUtils.formatTimestamp(trend.getUpdated_time());
        dateView.setText(date);

        // The superclass call runs last so that the marker is measured and laid out with the new
        // text.
        super.refreshContent(e, highlight);
    }
}
