/*
 * Draws a candle chart on a Canvas. The upper 72% of the drawing height holds candles scaled
 * between the lowest low and the highest high in view, and the part from 78% down holds volume
 * bars scaled to the largest volume in view. offset counts candles hidden on the right.
 * onTouchEvent moves offset by the drag distance in candle widths and clamps it to [0, maxOffset],
 * and onDraw turns it into the window [start, end) of entries.
 */
package mobi.belraren.wallet.Kline.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.belraren.common.Settings;
import mobi.belraren.common.util.DensityUtil;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.Kline.model.KLineEntry;

/**
 * K-line chart: candles over volume bars, oldest left and newest right. Dragging to the right
 * shows older candles; once the oldest one is in view the load-more listener is asked for more,
 * once until finishLoadMore, and addHistoryData puts the older candles in front.
 */
public class KLineView extends View {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final List<KLineEntry> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel width of one candle slot; all horizontal math divides by it.
     */
    private final float candleWidth = DensityUtil.dpToPx(8);
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean axisFromZero;
    /** Candles hidden right of the view, counted back from the newest. */
    private float offset;
    /**
     * The last touch x, so each move adds only the distance since the previous event.
     */
    private float lastX;

    public KLineView(Context context) {
        this(context, null);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(DensityUtil.dpToPx(10));
        textPaint.setColor(0xFF8A93A6);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    /** Replaces the candles (copied), keeping the scroll position where it still fits. */
    public void setData(List<KLineEntry> data) {
        entries.clear();
        entries.addAll(data);
        // Clamps the old scroll position to the new size: with 100 candles and 40 in view, offset
        // 70 drops to 60.
        offset = Math.min(offset, maxOffset());
        invalidate();
    }

    /** Older candles go in front; the candles in view stay in view. */
    public void addHistoryData(List<KLineEntry> older) {
        // offset counts from the newest end, so inserting in front needs no offset change; the
        // chart can now scroll further left.
        entries.addAll(0, older);
        invalidate();
    }

    /** True starts the price axis at zero; false fits it to the candles in view. */
    public void setAxisMinimum(boolean fromZero) {
        axisFromZero = fromZero;
        invalidate();
    }

    /** Back to the newest candles. */
    public void resetChart() {
        offset = 0;
        invalidate();
    }

    /** No candles: the chart shows its no-data text. */
    public void setEmpty() {
        entries.clear();
        offset = 0;
        invalidate();
    }

    public List<KLineEntry> getEntries() {
        return entries;
    }

    private int visibleCount() {
        // Whole candles that fit the padded width, at least one so that a zero width before layout
        // still gives a window. For example, 320 px at 16 px per candle gives 20.
        return Math.max(1, (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) / candleWidth));
    }

    private float maxOffset() {
        // With 100 entries and 20 in view this is 80, which puts the oldest candle at the left
        // edge; it is 0 when every entry fits.
        return Math.max(0, entries.size() - visibleCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Signed drag distance in candles, which can be fractional; a rightward drag is
                // positive and reveals older candles. For example, 40 px at 16 px per candle adds
                // 2.5.
                float candles = (event.getX() - lastX) / candleWidth;
                lastX = event.getX();
                offset = Math.max(0, Math.min(offset + candles, maxOffset()));
                // Fires only on a rightward move that reaches the oldest candle, with data
                // present, no load running and a listener set. The flag is set before the call, so
                // a listener that calls finishLoadMore synchronously clears it.
                if (candles > 0 && offset >= maxOffset() && !entries.isEmpty() && !loadingMore && loadMoreListener != null) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
                invalidate();
                return true;
            default:
                // Other actions are consumed as well, so the view keeps receiving the whole
                // gesture.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        // Keeps one text line above for the high label, and one line plus 4 px below for the date
        // labels.
        float top = getPaddingTop() + textPaint.getTextSize(), bottom = getHeight() - getPaddingBottom() - textPaint.getTextSize() - 4;
        if (entries.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getContext().getString(R.string.no_chart_data_available), (left + right) / 2, getHeight() / 2f, textPaint);
            return;
        }
        // offset is truncated, so the window moves in whole candles: 100 entries, offset 10.6 and
        // 20 in view give end 90 and start 70.
        int end = entries.size() - (int) offset, start = Math.max(0, end - visibleCount());
        double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
        // Starts at 1, so the volume division never divides by zero when every volume in view is
        // 0.
        long maxVolume = 1;
        for (int i = start; i < end; i++) {
            low = Math.min(low, entries.get(i).getLow());
            high = Math.max(high, entries.get(i).getHigh());
            maxVolume = Math.max(maxVolume, entries.get(i).getVolume());
        }
        if (axisFromZero) low = 0;
        // A flat range, such as every price in view being equal, becomes one unit tall, so priceY
        // never divides by zero.
        if (high <= low) high = low + 1;
        float priceBottom = top + (bottom - top) * 0.72f, volumeTop = top + (bottom - top) * 0.78f;
        boolean redUp = Settings.getInstance().isRedUp();
        int rise = ContextCompat.getColor(getContext(), redUp ? R.color.brightred : R.color.brightgreen);
        int fall = ContextCompat.getColor(getContext(), redUp ? R.color.brightgreen : R.color.brightred);
        for (int i = start; i < end; i++) {
            KLineEntry e = entries.get(i);
            // Candle centres count back from the right edge: the newest in view, i = end − 1, sits
            // half a candle left of right.
            float x = right - (end - i - 0.5f) * candleWidth;
            paint.setColor(e.getClose() >= e.getOpen() ? rise : fall);
            canvas.drawLine(x, priceY(e.getHigh(), low, high, top, priceBottom), x, priceY(e.getLow(), low, high, top, priceBottom), paint);
            float y1 = priceY(e.getOpen(), low, high, top, priceBottom), y2 = priceY(e.getClose(), low, high, top, priceBottom);
            // The body spans 70% of the slot, and its bottom is at least 1 px below its top, so a
            // candle whose open equals its close still shows.
            canvas.drawRect(x - candleWidth * 0.35f, Math.min(y1, y2), x + candleWidth * 0.35f, Math.max(Math.max(y1, y2), Math.min(y1, y2) + 1), paint);
            // Multiplying before dividing keeps this in float, so volume 50 out of a maximum of
            // 200 fills a quarter of the volume area.
            canvas.drawRect(x - candleWidth * 0.35f, bottom - (bottom - volumeTop) * e.getVolume() / maxVolume, x + candleWidth * 0.35f, bottom, paint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.valueOf((float) high), left + 2, top, textPaint);
        canvas.drawText(String.valueOf((float) low), left + 2, priceBottom, textPaint);
        // Uses the day format when the first two entries are at least 86400 s apart; dates are
        // epoch seconds, hence the ×1000 below.
        boolean daily = entries.size() > 1 && entries.get(1).getDate() - entries.get(0).getDate() >= 86400;
        SimpleDateFormat format = new SimpleDateFormat(daily ? "yy-MM-dd" : "MM-dd HH:mm", Locale.getDefault());
        // The left label shows the oldest candle in view, and the right label shows the newest.
        canvas.drawText(format.format(new Date(entries.get(start).getDate() * 1000)), left + 2, getHeight() - getPaddingBottom() - 2, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format.format(new Date(entries.get(end - 1).getDate() * 1000)), right - 2, getHeight() - getPaddingBottom() - 2, textPaint);
    }

    private static float priceY(double price, double low, double high, float top, float bottom) {
        // A linear map where low lands on bottom and high on top: with low 10, high 20, top 0 and
        // bottom 100, a price of 15 lands at 50.
        return (float) (bottom - (price - low) / (high - low) * (bottom - top));
    }
}
