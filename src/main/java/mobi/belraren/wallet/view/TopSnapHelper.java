/*
 * Snaps a horizontal RecyclerView so that an item's start lines up with the list's start edge.
 * findSnapView picks the first visible item, or the next one once the first is more than half
 * scrolled out. calculateDistanceToFinalSnap turns that item's offset into a scroll distance, and
 * the scroller from createSmoothScroller runs it quickly. A listener added in attachToRecyclerView
 * turns scrolling off on an AssetDetailLayoutManager once a drag passes the item chosen at its
 * start, and back on when scrolling stops.
 */
package mobi.belraren.wallet.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 使列表滚动最上面
 */
public class TopSnapHelper extends SnapHelper {
    private OrientationHelper layoutHelper;
    /**
     * Kept from attachToRecyclerView; createSmoothScroller uses its context, so attaching must
     * happen before any snap.
     */
    private RecyclerView recyclerView;


    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return createSmoothScroller(layoutManager);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView)
            throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (this.recyclerView == null)
            return;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private View snapView;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both handlers cast to AssetDetailLayoutManager, so the list must use that layout
                // manager. Idle re-enables scrolling; the start of a drag records the view
                // findSnapView picks at that moment.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (((AssetDetailLayoutManager) recyclerView.getLayoutManager())).setScrollEnabled(true);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    snapView = findSnapView(recyclerView.getLayoutManager());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Purely vertical movement is ignored, as is any scroll before a drag has set
                // snapView.
                if (dx == 0) {
                    return;
                }
                if (snapView == null) return;
                final AssetDetailLayoutManager assetDetailLayoutManager = (AssetDetailLayoutManager) recyclerView.getLayoutManager();
                final int firstItem = assetDetailLayoutManager.findFirstVisibleItemPosition();
                // Example: the drag began with item 3 as the snap view; when the first visible
                // position becomes 4, scrolling is turned off until the next idle state.
                if (firstItem > assetDetailLayoutManager.getPosition(snapView)) {
                    assetDetailLayoutManager.setScrollEnabled(false);
                }
            }
        });
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        getOrCreateHelper(layoutManager);
        // The decorated start is the item's offset from the start edge, so scrolling by it brings
        // the item flush; an item starting at -40 yields dx -40. dy is always 0.
        out[0] = layoutHelper.getDecoratedStart(targetView);
        out[1] = 0;
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        getOrCreateHelper(layoutManager);
        final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        final int firstItem = llm.findFirstVisibleItemPosition();
        final View firstView = llm.findViewByPosition(firstItem);
        if (firstView == null)
            return null;
        final int distanceInPixels = layoutHelper.getDecoratedStart(firstView);
        // Example: an item 300 pixels wide starting at -160 is below -150, more than half hidden,
        // so the next position is chosen; at -100 the first item itself is kept.
        if (distanceInPixels < -layoutHelper.getDecoratedMeasurement(firstView) / 2) {
            return llm.findViewByPosition(firstItem + 1);
        } else {
            return firstView;
        }
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
                                      int velocityY) {
        final View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        return layoutManager.getPosition(snapView);
    }

    /**
     * Creates a scroller to be used in the snapping implementation.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} to which this
     *                      {@link RecyclerView.SmoothScroller} will be attached to
     * @return a {@link LinearSmoothScroller} which will be used to
     * smooth scroll the RecyclerView
     */
    protected LinearSmoothScroller createSmoothScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(final View targetView, RecyclerView.State state, Action action) {
                final int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(),
                        targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Duration comes from calculateTimeForDeceleration over the larger axis distance,
                // which builds on the capped calculateTimeForScrolling below; a zero time leaves
                // the action unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 400 dpi this is 0.25 ms, so 200 pixels take 50 ms
                // before the 100 ms cap.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(100, super.calculateTimeForScrolling(dx));
            }
        };
    }


    private OrientationHelper getOrCreateHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutHelper == null || layoutHelper.getLayoutManager() != layoutManager) {
            layoutHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return layoutHelper;
    }
}
