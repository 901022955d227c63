/*
 * A frame that consumes each touch event reaching it until the view given to setClickView sees
 * ACTION_DOWN; the next event reaching this frame after that clears the flag and removes the frame
 * from its parent.
 */
package mobi.belraren.wallet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GuideView extends FrameLayout {
    private boolean pressed = false;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pressed) {
            pressed = false;
            ((ViewGroup) getParent()).removeView(this);
            return false;
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setClickView(View view) {
        pressed = false;
        // The listener returns false, so the watched view still handles its own touches; it only
        // records the press.
        view.setOnTouchListener((v, e) -> trackTouchDown(v, e));
    }

    private boolean trackTouchDown(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
        }
        return false;
    }
}
