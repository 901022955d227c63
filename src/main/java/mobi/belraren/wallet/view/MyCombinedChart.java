/*
 * Replaces the chart's marker drawing with a MyMarkerView that is refreshed for each highlighted
 * entry and drawn at y 30. Entries are skipped when null, beyond the current animation phase, or
 * outside the view port, and nothing is drawn until setMyMarkerView has supplied a view.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class MyCombinedChart extends CombinedChart {

    public MyCombinedChart(Context context) {
        super(context, null);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart(Context context, AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }

    public void setMyMarkerView(MyMarkerView markerView) {
        this.markerView = markerView;
    }

    /**
     * Null disables all marker drawing.
     */
    private MyMarkerView markerView;


    @Override
    protected void drawMarkers(Canvas canvas) {
        if (markerView == null || !isDrawMarkersEnabled() || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];

            IDataSet set = ((CombinedData)mData).getDataSetByIndex(highlight.getDataSetIndex());

            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);

            if (e == null)
                continue;

            // make sure entry not moved more than allowed
            if (set.getEntryIndex(e) > set.getEntryCount() * mAnimator.getPhaseX())
                continue;

            float[] pos = getMarkerPosition(highlight);

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }

            markerView.refreshContent(e,highlight);

            float lineLeftMaxX = mViewPortHandler.contentLeft();
            float lineRightMaxX = mViewPortHandler.contentRight();
            int milineWidth = markerView.getMeasuredWidth();
            float milineHeight = 30.0f;
            // refreshContent runs first, and MyMarkerView's version remeasures the view, so the
            // width here is current. Example: contentLeft 20, marker width 100, x 90 is below 120,
            // so the marker is drawn at contentRight minus 100; otherwise it is drawn at x 30.
            if (pos[0] < milineWidth + lineLeftMaxX) {
                markerView.draw(canvas,  lineRightMaxX - milineWidth, milineHeight);
            } else {
                markerView.draw(canvas, 30.0f, milineHeight);
            }

        }
    }
}
