/*
 * Stand-in for MPAndroidChart 3.x (not served), see Chart: bars and lines in one chart, drawn in
 * the given order of kinds.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        // Only bar and line sets are drawn, each kind once; the library's CombinedChart also
        // renders bubble, candle and scatter data.
        for (DrawOrder kind : new LinkedHashSet<>(Arrays.asList(drawOrder))) {
            if (kind == DrawOrder.BAR) drawSets(canvas, BarDataSet.class);
            if (kind == DrawOrder.LINE) drawSets(canvas, LineDataSet.class);
        }
    }
}
