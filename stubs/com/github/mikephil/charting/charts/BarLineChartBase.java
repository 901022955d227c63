/*
 * Stand-in for MPAndroidChart 3.x (not served), see Chart: a chart over x and two y axes that
 * draws bar sets as bars and line sets as lines, scaled to the axes' ranges.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept but unused: no grid background is ever drawn.
     */
    private boolean drawGridBackground = true;
    private boolean scaleEnabled = true;

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        labelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    private float[] xRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getX());
                max = Math.max(max, set.getEntryForIndex(i).getX());
            }
        }
        min = mXAxis.minOr(min);
        max = mXAxis.maxOr(max);
        return new float[]{min, max > min ? max : min + 1};
    }

    /** The y range of one axis: its data's range widened by the axis' spaces, or as set. */
    private float[] yRange(YAxis.AxisDependency dependency) {
        YAxis axis = dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            DataSet<?> ds = (DataSet<?>) set;
            if (ds.getAxisDependency() != dependency || ds.getEntryCount() == 0) continue;
            min = Math.min(min, ds.getYMin());
            max = Math.max(max, ds.getYMax());
        }
        if (min > max) return new float[]{0, 1};
        float range = max - min == 0 ? Math.max(Math.abs(max), 1f) : max - min;
        min = axis.minOr(min - range * axis.getSpaceBottom() / 100f);
        max = axis.maxOr(max + range * axis.getSpaceTop() / 100f);
        return new float[]{min, max > min ? max : min + 1};
    }

    protected float xPixel(float x) {
        float[] r = xRange();
        return mViewPortHandler.contentLeft() + (x - r[0]) / (r[1] - r[0]) * (mViewPortHandler.contentRight() - mViewPortHandler.contentLeft());
    }

    protected float yPixel(float y, YAxis.AxisDependency dependency) {
        float[] r = yRange(dependency);
        return mViewPortHandler.contentBottom() - (y - r[0]) / (r[1] - r[0]) * (mViewPortHandler.contentBottom() - mViewPortHandler.contentTop());
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawSeries(canvas);
        drawAxes(canvas);
    }

    protected void drawSeries(Canvas canvas) {
        drawSets(canvas, BarDataSet.class);
        drawSets(canvas, LineDataSet.class);
    }

    /** Draws the data sets of one kind, as far as the x animation has revealed them. */
    protected void drawSets(Canvas canvas, Class<?> kind) {
        float bottom = mViewPortHandler.contentBottom();
        float slot = xPixel(1) - xPixel(0);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!kind.isInstance(set)) continue;
            DataSet<?> ds = (DataSet<?>) set;
            int shown = (int) Math.ceil(ds.getEntryCount() * mAnimator.getPhaseX());
            paint.setColor(ds.getColor());
            if (set instanceof BarDataSet) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < shown; i++) {
                    Entry e = ds.getEntryForIndex(i);
                    float x = xPixel(e.getX());
                    // Bars run from their value down to the content bottom, not from y 0 as in
                    // MPAndroidChart, so an axis starting above 0 still shows whole bars.
                    canvas.drawRect(x - slot * 0.425f, yPixel(e.getY(), ds.getAxisDependency()), x + slot * 0.425f, bottom, paint);
                }
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Utils.convertDpToPixel(((LineDataSet) set).getLineWidth()));
                Path path = new Path();
                for (int i = 0; i < shown; i++) {
                    Entry e = ds.getEntryForIndex(i);
                    float x = xPixel(e.getX()), y = yPixel(e.getY(), ds.getAxisDependency());
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                canvas.drawPath(path, paint);
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        float bottom = mViewPortHandler.contentBottom();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mViewPortHandler.contentLeft(), bottom, mViewPortHandler.contentRight(), bottom, paint);
        float[] xr = xRange();
        if (mXAxis.isEnabled()) {
            labelPaint.setColor(mXAxis.getTextColor());
            labelPaint.setTextAlign(Paint.Align.CENTER);
            for (int k = 0; k < 4; k++) {
                // Four x labels sit at the rounded middles of the range's quarters (0..11 gives 1,
                // 4, 7, 10), with no grid lines; MPAndroidChart spaces labels by its axis
                // settings.
                float x = Math.round(xr[0] + (xr[1] - xr[0]) * (k + 0.5f) / 4);
                canvas.drawText(mXAxis.format(x), xPixel(x), bottom + labelPaint.getTextSize() + 2, labelPaint);
            }
        }
        if (mAxisLeft.isEnabled()) {
            // Only the left axis' two ends are labelled and the right axis is never drawn, though
            // MPAndroidChart draws both axes by default.
            float[] yr = yRange(YAxis.AxisDependency.LEFT);
            labelPaint.setColor(mAxisLeft.getTextColor());
            labelPaint.setTextAlign(Paint.Align.LEFT);
            float left = mViewPortHandler.contentLeft() + 4;
            canvas.drawText(mAxisLeft.format(yr[1]), left, mViewPortHandler.contentTop() + labelPaint.getTextSize(), labelPaint);
            canvas.drawText(mAxisLeft.format(yr[0]), left, bottom - 4, labelPaint);
        }
    }

    @Override
    protected Highlight highlightAt(float px) {
        // Only the first data set is searched, by x pixel distance alone, where MPAndroidChart
        // searches every set.
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(0);
        Entry best = null;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(xPixel(e.getX()) - px) < Math.abs(xPixel(best.getX()) - px)) best = e;
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), 0);
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(highlight.getDataSetIndex());
        YAxis.AxisDependency dependency = set == null ? YAxis.AxisDependency.LEFT : set.getAxisDependency();
        return new float[]{xPixel(highlight.getX()), yPixel(highlight.getY(), dependency)};
    }
}
