/*
 * A CombinedChart that draws one custom marker view at a fixed spot near the top instead of at the
 * tapped point. ChartHelper installs the marker through setMyMarkerView, and drawMarkers refreshes
 * it with the highlighted entry before drawing.
 */
package mobi.belraren.wallet.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class MyCombinedChart extends CombinedChart {
    private MyMarkerView markerView;

    public MyCombinedChart(Context context) {
        super(context, null);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMyMarkerView(MyMarkerView markerView) {
        this.markerView = markerView;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // Stops when no marker was set, markers are off, or nothing is highlighted.
        if (markerView == null || !isDrawMarkersEnabled() || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];
            IDataSet dataSet = ((CombinedData) mData).getDataSetByIndex(highlight.getDataSetIndex());

            Entry entry = mData.getEntryForHighlight(mIndicesToHighlight[i]);

            // Skips entries the x animation has not reached yet. With 100 entries at phase 0.5,
            // index 60 is beyond 50 and gets no marker.
            if (entry == null || dataSet.getEntryIndex(entry) > dataSet.getEntryCount() * mAnimator.getPhaseX()) {
                continue;
            }

            float[] pos = getMarkerPosition(highlight);

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }

            // callbacks to update the content
            markerView.refreshContent(entry, highlight);

            float left = mViewPortHandler.contentLeft();
            float right = mViewPortHandler.contentRight();

            int markerWidth = markerView.getMeasuredWidth();

            // The marker sits 30 px from the top. When the touch is within one marker width of the
            // left edge, the marker moves to the right edge; otherwise it is drawn at x 30. For
            // example, left 0, width 200 and x 150 draws at right - 200.
            if (pos[0] < (left + markerWidth)) {
                markerView.draw(canvas, right - markerWidth, 30);
            } else {
                markerView.draw(canvas, 30, 30);
            }
        }
    }
}
