/*
 * Draws an animated circular progress indicator that advances one step on every frame. drawFill
 * first grows a translucent disc by one pixel per frame up to half the width. It then grows a
 * cleared hole inside that disc, which leaves a thinning translucent ring. Once the hole comes
 * within 4dp of the edge, ringStep starts counting and drawRing draws a rotating arc in the solid
 * color. onDraw ends with invalidate, so the counters advance continuously, and the XML background
 * color becomes the indicator color while the real background stays transparent.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import mobi.belraren.telegram.R;

public class ProgressBarCircular extends RelativeLayout {

    /**
     * Indicator color as ARGB, replaced whenever setBackgroundColor is called, including from
     * setAttributes.
     */
    int color = 0xff1E88E5;

    float radius = 0;
    float innerRadius = 0;
    /**
     * Frames since the hole came within 4dp of the edge; above 0 it enables drawRing, and from 50
     * it lets the hole close fully.
     */
    int ringStep = 0;

    /**
     * Set once the hole reaches half the width; after that drawFill is never called again.
     */
    boolean filled = false;

    /**
     * Arc sweep, start and cycle base, all in degrees, advanced by drawRing.
     */
    int arcLength = 1;
    int arcStart = 0;
    float rotation = 0;
    int arcBase = 0;

    public ProgressBarCircular(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttributes(attrs);
    }

    public int dpToPx(float dp, Resources resources){

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    protected void setAttributes(AttributeSet attrs) {

        setClipToPadding(false);
        setClipChildren(false);

        setMinimumHeight(dpToPx(32, this.getResources()));
        setMinimumWidth(dpToPx(32, this.getResources()));

        // A resource reference is checked first; -1 means the attribute is absent or holds a
        // literal such as "#FF0000".
        int bgcolor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        if (bgcolor == -1) {

            String bgColor = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");

            if (bgColor != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                int background = Color.parseColor(bgColor);
                setBackgroundColor(background);
            } else {
                setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            setBackgroundColor(this.getResources().getColor(bgcolor));
        }
    }

    /**
     * Keeps the RGB of color and sets alpha to 0x80, so the default 0xff1E88E5 becomes 0x801E88E5.
     */
    protected int getTranslucentColor() {

        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;

        return Color.argb(0x80, r, g, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (!filled) drawFill(canvas);
            if (ringStep > 0) drawRing(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requesting another draw from inside onDraw is what keeps the animation counters moving
        // each frame.
        invalidate();
    }

    private void drawFill(Canvas canvas) {

        // Integer division: a width of 96 gives a target radius of 48.
        if (radius < getWidth() / 2) {

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getTranslucentColor());

            // This branch runs only while radius is below half the width, so in practice it adds
            // one pixel per frame.
            radius = (radius >= getWidth() / 2) ? getWidth() / 2.0F : radius + 1;
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        } else {
            Bitmap birmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(birmap);

            Paint bmPaint = new Paint();
            bmPaint.setAntiAlias(true);
            bmPaint.setColor(getTranslucentColor());

            tempCanvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, bmPaint);

            Paint eraserPaint = new Paint();
            eraserPaint.setAntiAlias(true);
            eraserPaint.setColor(getResources().getColor(android.R.color.transparent));
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // With width 96 and 1dp equal to 1px, the hole grows to 44, then holds at 45, leaving
            // a 3px ring; after 50 frames there it grows to 48.
            if (ringStep >= 50) innerRadius = (innerRadius >= getWidth() / 2) ? getWidth() / 2.0F : innerRadius + 1;
            else innerRadius = (innerRadius >= (getWidth() / 2 - dpToPx(4, this.getResources()))) ? getWidth() / 2.0F - dpToPx(3, this.getResources()) : innerRadius + 1;

            tempCanvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, eraserPaint);

            canvas.drawBitmap(birmap, 0, 0, new Paint());

            // Increments on every frame while the hole sits within 4dp of the edge, which first
            // switches drawRing on.
            if (innerRadius >= (getWidth() / 2 - dpToPx(4, this.getResources()))) ringStep++;
            if (innerRadius >= getWidth() / 2) filled = true;

            if (birmap != null) {
                // A new bitmap is allocated every frame, so recycling releases its pixels right
                // after use.
                birmap.recycle();
            }

        }
    }

    private void drawRing(Canvas canvas) {

        // The arc grows 6 degrees per frame from length 1; on the 49th frame it reaches 295, which
        // also triggers the shrink step below.
        if (arcStart == arcBase) arcLength += 6;

        // During shrinking the start advances 6 degrees and the length drops 6 per frame, so the
        // tail chases the head.
        if (arcLength >= 290 || (arcStart > arcBase)) {
            arcStart += 6;
            arcLength -= 6;
        }

        // The start passes base+290 at base+294, when the length is back to 1; moving the base
        // there restarts growth from the tail.
        if (arcStart > arcBase + 290) {
            arcBase = arcStart; arcStart = arcBase; arcLength = 1;
        }

        // Rotation accumulates without bound, adding 4 degrees on every frame.
        rotation += 4f;

        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);

        Bitmap b3 = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c3 = new Canvas(b3);

        Paint p3 = new Paint();
        p3.setAntiAlias(true);
        p3.setColor(color);

        // useCenter true draws a pie wedge; clearing a circle 3dp inside the edge then leaves only
        // a 3dp band of arc.
        c3.drawArc(new RectF(0, 0, getWidth(), getHeight()), arcStart, arcLength, true, p3);

        Paint p3b = new Paint();
        p3b.setAntiAlias(true);
        p3b.setColor(getResources().getColor(android.R.color.transparent));
        p3b.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        c3.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - dpToPx(3, this.getResources()), p3b);

        canvas.drawBitmap(b3, 0, 0, new Paint());

        if (b3 != null) b3.recycle();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        this.color = color;
    }
}
