/*
 * NestedScrollView that declines to take over a gesture once it has moved further horizontally
 * than vertically since the finger went down, leaving sideways swipes to its children.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalScrollView extends NestedScrollView {
    private float downX = 0;
    private float downY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float desX = ev.getX();
        float desY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = desX;
            this.downY = desY;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float differX = Math.abs(desX - downX);
            float differY = Math.abs(desY - downY);
            // Example: down at (10, 10), move to (40, 20): 30 across beats 10 down, so false; a
            // tie or a larger vertical change goes to the default handling.
            if (differX > differY) { // 判断横向滑动时 不拦截事件
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
