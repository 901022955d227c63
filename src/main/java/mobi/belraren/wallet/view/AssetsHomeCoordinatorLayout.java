/*
 * Sends a sideways swipe made on the home recycler view straight to that view for the rest of the
 * gesture, bypassing the coordinator's own dispatch. Each press stores its down position. Each
 * move measures the distance against a threshold and asks the paired AssetsHomeRecyclerView
 * whether it can scroll that way and is being touched. Once capture starts, the remaining moves
 * and the up event go to the recycler view. setRecyclerView must be called before the first move,
 * because the move branch dereferences it.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class AssetsHomeCoordinatorLayout extends CoordinatorLayout {

    /**
     * Set on the first qualifying move and held until ACTION_UP, so a captured gesture is not
     * re-evaluated.
     */
    private boolean intercepting;

    private AssetsHomeRecyclerView recyclerView;

    private float touchDownX;
    private float touchDownY;

    public void setRecyclerView(AssetsHomeRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public AssetsHomeCoordinatorLayout(Context context) {
        super(context);
    }

    public AssetsHomeCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX();
                float dy = event.getY();
                if (!intercepting) {
                    // Hand a clearly horizontal swipe straight to the recycler view while it is being touched
                    float deltaX = dx - touchDownX;
                    float deltaY = dy - touchDownY;
                    // The threshold is five touch slops. For example, a slop of 16 px gives p =
                    // 80, so a swipe needs more than 80 px sideways and less than 160 px of
                    // vertical drift.
                    int p = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 5;
                    // A rightward finger move scrolls the content back toward the start, so it
                    // needs canScrollHorizontally(-1). The left swipe below mirrors this with
                    // direction 1.
                    boolean isRightSwipe = recyclerView.canScrollHorizontally(-1) && (deltaX > 0 && Math.abs(deltaX) > p);
                    boolean isLeftSwipe = recyclerView.canScrollHorizontally(1) && (deltaX < 0 && Math.abs(deltaX) > p);
                    intercepting = (isRightSwipe || isLeftSwipe) && (Math.abs(deltaY) < 2 * p) && recyclerView.isTouching();
                }

                if (intercepting) {
                    return recyclerView.dispatchTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (intercepting) {
                    intercepting = false;
                    return recyclerView.dispatchTouchEvent(event);
                }
        }

        // Down events, moves that are not captured and any other action go through the normal
        // coordinator dispatch.
        return super.dispatchTouchEvent(event);
    }
}
