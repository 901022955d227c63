/*
 * Turns taps on the left or right compound drawable of an edit text into listener callbacks. On
 * each finger lift it checks the tap position against the edge of the matching drawable. On a hit
 * it makes the field unfocusable before calling the listener, and on a miss it makes the field
 * focusable again. The base edit text always handles the event afterwards.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An edit text that reports taps on its left and right compound drawables
 * to the registered listeners.
 */
public class DrawableEditText extends AppCompatEditText {

    private OnDrawableLeftListener leftListener;
    private OnDrawableRightListener rightListener;

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if (leftListener != null) {
                // Index 0 of getCompoundDrawables is the left drawable and index 2 the right one.
                Drawable drawableLeft = getCompoundDrawables()[0];
                // A hit is any x up to the total left padding plus the drawable width. Example: 60
                // plus 40 covers x from 0 to 100.
                if (drawableLeft != null && event.getX() <= (getTotalPaddingLeft() + drawableLeft.getBounds().width())) {
                    // Turning focus off before the callback stops this tap from focusing the field
                    // in the super call below.
                    setFocusableInTouchMode(false);
                    setFocusable(false);
                    leftListener.onDrawableClick();
                } else {
                    setFocusableInTouchMode(true);
                    setFocusable(true);
                }
            }
            if (rightListener != null) {
                Drawable drawableRight = getCompoundDrawables()[2];
                if (drawableRight != null && event.getX() >= (getWidth() - getTotalPaddingRight() - drawableRight.getBounds().width())) {
                    setFocusableInTouchMode(false);
                    setFocusable(false);
                    rightListener.onDrawableClick();
                } else if (leftListener == null) {
                    setFocusableInTouchMode(true);
                    setFocusable(true);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDrawableLeftListener(OnDrawableLeftListener listener) {
        leftListener = listener;
    }

    public void setOnDrawableRightListener(OnDrawableRightListener listener) {
        rightListener = listener;
    }

    public interface OnDrawableLeftListener {
        void onDrawableClick();
    }

    public interface OnDrawableRightListener {
        void onDrawableClick();
    }
}
