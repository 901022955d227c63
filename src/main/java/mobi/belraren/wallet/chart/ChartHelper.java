/*
 * Configures two MPAndroidChart views, a combined chart of USD and BTC price lines and a bar chart
 * of 24h USD volume, and feeds both from one list of trend points. initCharts must run first: it
 * stores the application context and the axis objects that every later call uses. updateChart
 * rebuilds both line sets, the date labels and the marker from a new trend list, and applyData
 * pushes them into the charts. The show and hide methods only add or remove a set in the current
 * LineData and redraw, and have no visible effect until updateChart has built combinedData once.
 */
package mobi.belraren.wallet.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.Trend;

public class ChartHelper {

    /**
     * Application context, set by initCharts. initBarChart and createBarData read it for colours
     * and strings, so it must be set before either runs.
     */
    private Context context;
    private MyCombinedChart combinedChart;
    private BarChart barChart;
    /**
     * Axis labels, one per trend in the same order, so the x value i of every entry maps to
     * dates.get(i).
     */
    private List<String> dates;
    /**
     * Points for the current update. The marker view holds this same list, so index i here, entry
     * x = i and the marker lookup all refer to one point.
     */
    private List<Trend.DataBean> trends;
    private String dateFormatPattern;

    private LineData lineData;
    /**
     * Both sets are rebuilt on each updateChart call, so the show and hide calls act only on the
     * sets from the latest update.
     */
    private LineDataSet usdLineSet;
    private LineDataSet btcLineSet;
    private CombinedData combinedData;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private YAxis barLeftAxis;
    private XAxis barXAxis;

    public static ChartHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Called from initCharts after context is set; calling it earlier on its own would read a null
     * context. The x axis starts at -0.5 and refreshAxes ends it at size - 0.5, so each bar gets a
     * full unit centred on its index: for five bars the range is -0.5 to 4.5.
     */
    public void initBarChart(BarChart chart) {
        barChart = chart;
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText("");
        Paint p = barChart.getPaint(7);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(Color.rgb(51, 51, 51));
        p.setTextSize(Utils.convertDpToPixel(15f));

        // disable grid background
        barChart.setDrawGridBackground(false);

        // disable scaling
        barChart.setScaleEnabled(false);

        barChart.getAxisRight().setEnabled(false);

        barXAxis = barChart.getXAxis();
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setTextColor(context.getResources().getColor(R.color.text_color));
        barXAxis.setAxisLineColor(context.getResources().getColor(R.color.bg_light_grey));
        barXAxis.setDrawGridLines(false);
        barXAxis.setAxisMinimum(-0.5f);

        barLeftAxis = barChart.getAxisLeft();
        barLeftAxis.setTextColor(context.getResources().getColor(R.color.text_color));
        barLeftAxis.setAxisLineColor(context.getResources().getColor(R.color.bg_light_grey));
        barLeftAxis.setDrawGridLines(false);
        // Adds headroom of 200 percent of the value range above the tallest bar, which keeps the
        // bars short, and no space below, so bars rise from zero.
        barLeftAxis.setSpaceTop(200.0f);
        barLeftAxis.setSpaceBottom(0f);
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        barChart.getLegend().setEnabled(false);
    }

    public void initCharts(MyCombinedChart chart, BarChart barChart, Context context) {
        // The application context outlives any activity, so holding it in this singleton keeps no
        // activity reachable.
        this.context = context.getApplicationContext();

        initBarChart(barChart);

        combinedChart = chart;
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setNoDataText("");
        Paint p = combinedChart.getPaint(7);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(Color.rgb(51, 51, 51));
        p.setTextSize(Utils.convertDpToPixel(15f));

        // disable grid background
        combinedChart.setDrawGridBackground(false);

        // disable scaling
        combinedChart.setScaleEnabled(false);

        combinedChart.getAxisRight().setEnabled(false);

        // Bars are drawn under the lines, but the combined data built here only ever holds line
        // data.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.LINE});

        xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(this.context.getResources().getColor(R.color.text_color));
        xAxis.setAxisLineColor(this.context.getResources().getColor(R.color.bg_light_grey));
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(-0.5f);

        leftAxis = combinedChart.getAxisLeft();
        leftAxis.setTextColor(this.context.getResources().getColor(R.color.text_color));
        leftAxis.setAxisLineColor(this.context.getResources().getColor(R.color.bg_light_grey));
        leftAxis.setDrawGridLines(false);
        // Leaves 50 percent of the range as space below the lowest price, unless updateChart fixes
        // the minimum at zero.
        leftAxis.setSpaceBottom(50f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setYOffset(-5f);
        leftAxis.setValueFormatter((value, axis) -> formatPrice(value, axis));

        rightAxis = combinedChart.getAxisRight();

        combinedChart.getLegend().setEnabled(false);
    }

    /**
     * Prefixes the raw float with a dollar sign without rounding or grouping, so 1234.5 becomes
     * $1234.5.
     */
    private static String formatPrice(float value, AxisBase axisBase) {
        return "$" + value;
    }

    /**
     * Builds a fresh marker over the current trends list, so it must run after trends is assigned,
     * which updateChart does.
     */
    public void attachMarker() {
        MyMarkerView mv = new MyMarkerView(context, trends);
        mv.setChartView(combinedChart); // For bounds control
        combinedChart.setMyMarkerView(mv);
    }

    /**
     * time selects the label pattern. 5 or 6 give year-month and pin the price axis at zero, 1 or
     * 2 give hour:minute, and any other value gives month-day with an axis minimum that follows
     * the data. updated_time is read as seconds and multiplied by 1000 for Date, and a non-numeric
     * value throws NumberFormatException. hideBtcLine only keeps the BTC line out of this rebuild;
     * the settings check in applyData can still remove either line.
     */
    public void updateChart(List<Trend.DataBean> trends, int time, boolean hideBtcLine) {
        dates = new ArrayList<>();
        this.trends = trends;
        attachMarker();
        createLineData();

        if (time == 5 || time == 6) {
            dateFormatPattern = "yyyy-MM";
            leftAxis.setAxisMinimum(0f);
        } else {
            if (time == 1 || time == 2) {
                dateFormatPattern = "HH:mm";
            } else {
                dateFormatPattern = "MM-dd";
            }
            leftAxis.resetAxisMinimum();
        }

        for (Trend.DataBean trend : trends) {
            long temp = Long.parseLong(trend.getUpdated_time()) * 1000;
            Date d = new Date(temp);
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
            String date = String.valueOf(sdf.format(d));
            dates.add(date);
        }
        applyData(hideBtcLine);
    }

    /**
     * Order matters: the sets are added first and then removed according to the user's settings. A
     * line therefore shows only when the argument does not hide it and its setting is on. For
     * example, hideBtcLine false with BTC off in settings leaves only the USD line. A new
     * CombinedData is made on each call, and refreshChart can only act once it exists.
     */
    private void applyData(boolean hideBtcLine) {

        // Matches the -0.5 minimum, so n points fill x from -0.5 to n - 0.5.
        xAxis.setAxisMaximum(dates.size() - 0.5f);
        xAxis.setValueFormatter((value, axis) -> formatDate(value, axis));

        boolean showBTC = Settings.getInstance().isInBtc();
        boolean showUSD = Settings.getInstance().isInUsd();

        if (!hideBtcLine) lineData.addDataSet(btcLineSet);
        lineData.addDataSet(usdLineSet);

        if (!showBTC) lineData.removeDataSet(btcLineSet);
        if (!showUSD) lineData.removeDataSet(usdLineSet);


        refreshAxes();

        combinedData = new CombinedData();
        combinedData.setData(lineData);
        combinedChart.setData(combinedData);
        combinedChart.animateX(1000);
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();

    }

    /**
     * The float is cast to int before the modulo. With five dates, 7.0 gives index 2 and -0.5
     * gives 0. An empty dates list makes the modulo divide by zero and throw ArithmeticException.
     */
    private String formatDate(float value, AxisBase axis) {
        int index = (int) value % dates.size();
        return dates.get(index);
    }

    /**
     * Clears only the combined chart; the bar chart keeps its data.
     */
    public void clearChart() {
        combinedChart.clear();
    }

    /**
     * Adds the BTC set to the current lineData and redraws. refreshChart skips the redraw until
     * applyData has run once.
     */
    public void showBtcLine() {
        lineData.addDataSet(btcLineSet);
        refreshChart();
    }

    public void hideBtcLine() {
        lineData.removeDataSet(btcLineSet);
        refreshChart();
    }

    public void showUsdLine() {
        lineData.addDataSet(usdLineSet);
        refreshChart();
    }

    public void hideUsdLine() {
        lineData.removeDataSet(usdLineSet);
        refreshChart();
    }

    /**
     * Rebuilds the bar chart from trends over the same x range as the line chart. Its formatters
     * return blank text, so its axes show no labels. It also replaces and animates the bar data.
     */
    public void refreshAxes() {

        barXAxis.setAxisMaximum(dates.size() - 0.5f);
        barXAxis.setValueFormatter((value, axis) -> formatBarDate(value, axis));

        barLeftAxis.setValueFormatter((value, axis) -> formatBarValue(value, axis));

        barChart.setData(createBarData());
        barChart.animateX(1000);
        barChart.invalidate();

    }

    private static String formatBarValue(float value, AxisBase axisBase) {
        return "";
    }

    private static String formatBarDate(float value, AxisBase axisBase) {
        return "";
    }

    /**
     * The USD and BTC sets both use the trend index as x. A USD price that is not a number throws
     * NumberFormatException. A bad BTC price is caught and plotted as 0, so the BTC line can drop
     * to zero at that point.
     */
    private void createLineData() {

        lineData = new LineData();

        ArrayList<Entry> values1 = new ArrayList<>();

        for (int i = 0; i < trends.size(); i++) {
            values1.add(new Entry(i, Float.parseFloat(trends.get(i).getPrice_usd())));
        }

        usdLineSet = new LineDataSet(values1, "");
        usdLineSet.setColor(Color.rgb(250, 190, 36));
        usdLineSet.setLineWidth(1.0f);
        usdLineSet.setHighLightColor(Color.rgb(0, 0, 255));
        usdLineSet.setDrawCircles(false);
        usdLineSet.setDrawValues(false);
        usdLineSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        ArrayList<Entry> values2 = new ArrayList<>();

        for (int i = 0; i < trends.size(); i++) {
            float price = 0.0f;
            try {
                price = Float.parseFloat(trends.get(i).getPrice_btc());
            } catch (Exception e) {

            }
            values2.add(new Entry(i, price));
        }

        btcLineSet = new LineDataSet(values2, "");
        btcLineSet.setColor(Color.rgb(0, 0, 255));
        btcLineSet.setLineWidth(1.0f);
        btcLineSet.setHighLightColor(Color.rgb(0, 0, 255));
        btcLineSet.setDrawCircles(false);
        btcLineSet.setDrawValues(false);
        // Plotted against the right axis instead of the left axis, which carries the dollar
        // labels.
        btcLineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        btcLineSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

    }

    /**
     * One bar per trend at x = i, with its height taken from volume_usd_24h; a non-numeric volume
     * throws NumberFormatException. A highlight alpha of 0 means a tapped bar shows no highlight.
     */
    private BarData createBarData() {

        BarData barData = new BarData();

        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        for (int i = 0; i < trends.size(); i++) {
            values.add(new BarEntry(i, Float.parseFloat(trends.get(i).getVolume_usd_24h())));
        }

        BarDataSet vollumeData = new BarDataSet(values,
                context.getResources().getString(R.string.volume));
        vollumeData.setColor(Color.rgb(221, 221, 221));
        vollumeData.setDrawValues(false);
        vollumeData.setHighLightAlpha(0);
        barData.addDataSet(vollumeData);

        return barData;
    }

    /**
     * Shows the no-data message and clears both charts; clearCharts performs the same steps.
     */
    public void resetCharts() {
        combinedChart.setNoDataText(context.getString(R.string.no_chart_data_available));
        combinedChart.setData(null);
        combinedChart.invalidate();
        barChart.setData(null);
        barChart.invalidate();
    }

    public void clearCharts() {
        combinedChart.setNoDataText(context.getString(R.string.no_chart_data_available));
        combinedChart.setData(null);
        combinedChart.invalidate();
        barChart.setData(null);
        barChart.invalidate();
    }

    /**
     * Returns early while combinedData is null, which is before the first applyData. Until then,
     * show and hide calls only change lineData.
     */
    private void refreshChart() {
        if (combinedData == null) {
            return;
        }
        combinedData.setData(lineData);
        combinedChart.setData(combinedData);
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * The JVM creates the instance on the first getInstance call, and class initialisation runs
     * only once, so every caller gets the same helper.
     */
    private static class SingletonHolder {
        private static final ChartHelper INSTANCE = new ChartHelper();
    }
}
