/*
 * Lets the user drag the children of a flow layout with ViewDragHelper and swap two of them in
 * child order when the dragged view comes near a sibling. Touch events go to the helper. Through
 * the callback, the helper records which child was touched, clamps its movement inside the layout
 * and reports each move. Each move checks the siblings and, on a match, swaps the two views by
 * removing and re-adding them. The indices of the dragged view and its match live in fields shared
 * across these callbacks.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DragFlowLatout extends FlowLayout {
    private static final String TAG = "mobi.belraren.wallet.view.DragFlowLatout";
    private ViewDragHelper dragHelper;
    /**
     * Read by tryCaptureView; when false no child can be captured, though the touched child's
     * index is still recorded.
     */
    private boolean canDrag = true;
    private boolean swapPending;
    /**
     * Index of the view being dragged; it follows that view through every swap.
     */
    private int dragIndex;

    private int targetIndex;
    private OnChildExchangeListener exchangeListener;

    public DragFlowLatout(Context context) {
        this(context, null);
    }


    public DragFlowLatout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DragFlowLatout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public void setOnExchangeChildClickListener(OnChildExchangeListener listener) {
        exchangeListener = listener;
    }

    private void initDragHelper() {
        // ViewDragHelper.create with no sensitivity argument uses the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: width 300, child width 100 and left padding 10 keep left within 10 to
                // 190.
                final int leftBound = getPaddingLeft();
                final int rightBound = getWidth() - child.getWidth() - leftBound;
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - child.getHeight() - topBound;
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper capture children that consume clicks once the
                // touch slop is passed.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Looks up the touched child's position before deciding, so dragIndex is set even
                // when dragging is off.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == child) {
                        dragIndex = i;
                        break;
                    }
                }
                return canDrag;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                int draggedViewTop = changedView.getTop();
                int draggedViewLeft = changedView.getLeft();
                int draggedViewRight = changedView.getRight();
                int draggedViewBottom = changedView.getBottom();
                View is = null;
                swapPending = false;
                // a sibling whose corner lies within 20px of the dragged view's becomes the swap target
                for (int i = 0; i < getChildCount(); i++) {
                    is = getChildAt(i);
                    if (is != changedView) {
                        boolean baseSwapTrigger = Math.abs(draggedViewBottom - is.getBottom()) <= 20;
                        boolean baseSwapTrigger2 = Math.abs(draggedViewRight - is.getRight()) <= 20;
                        boolean baseSwapTrigger3 = Math.abs(draggedViewLeft - is.getLeft()) <= 20;
                        boolean baseSwapTrigger4 = Math.abs(draggedViewTop - is.getTop()) <= 20;
                        // Example: a dragged view at left 105 and top 12 over a sibling at left
                        // 100 and top 0 gives differences of 5 and 12, both within 20, so that
                        // sibling becomes the target.
                        if ((baseSwapTrigger && baseSwapTrigger2) || (baseSwapTrigger3 && baseSwapTrigger4)) {
                            swapPending = true;
                            targetIndex = i;
                            break;
                        }
                    }
                }

                if (swapPending) {
                    // The listener hears of the swap before the views move, with the indices each
                    // view had before the swap.
                    if (exchangeListener != null)
                        exchangeListener.onChildExchanged(changedView, dragIndex, is, targetIndex);

                    // The view headed for the lower index is placed first, so the higher index is
                    // still valid when the second view goes in. Example: in A,B,C,D, dragging B
                    // onto D yields A,D,C,B.
                    if (targetIndex < dragIndex) {

                        removeView(changedView);
                        addView(changedView, targetIndex);

                        removeView(is);
                        addView(is, dragIndex);
                    } else {
                        removeView(is);
                        addView(is, dragIndex);

                        removeView(changedView);
                        addView(changedView, targetIndex);
                    }
                    // The dragged view now sits at the old target index, so the two fields are
                    // traded to match.
                    int tmp = dragIndex;
                    dragIndex = targetIndex;
                    targetIndex = tmp;

                }


            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A new layout pass follows the release, because the helper itself never moves the
                // child back.
                requestLayout();
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the later events of the gesture coming here, so the helper can
        // follow the whole drag.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // While the helper is still settling a view, redraw again so the motion continues frame by
        // frame.
        if (dragHelper.continueSettling(true))
            invalidate();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public interface OnChildExchangeListener {
        void onChildExchanged(View draged, int dragedIndex, View target, int targetIndex);
    }
}
