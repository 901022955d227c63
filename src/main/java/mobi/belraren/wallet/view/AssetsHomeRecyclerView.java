/*
 * Recycler view that records whether a finger is currently down on it, so that
 * AssetsHomeCoordinatorLayout can check isTouching before redirecting a sideways swipe here.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AssetsHomeRecyclerView extends RecyclerView {

    private boolean touching;

    public AssetsHomeRecyclerView(Context context) {
        super(context);
    }

    public AssetsHomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssetsHomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Down and move set the flag and up clears it. Any other action, such as a cancel, leaves
        // the flag as it was.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public boolean isTouching() {
        return touching;
    }
}
