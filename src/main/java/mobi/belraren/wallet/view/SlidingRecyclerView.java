/*
 * Extends RecyclerView so that each scroll-position change it reports through onScrollChanged is
 * passed on to one optional listener, which can be set or replaced at any time.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that forwards its scroll changes to a listener.
 */

public class SlidingRecyclerView extends RecyclerView {

    public void setOnSlidingScrollChangedListener(OnSlidingScrollChangedListener scrollChangedListener) {
        this.scrollListener = scrollChangedListener;
    }

    private OnSlidingScrollChangedListener scrollListener;

    public interface OnSlidingScrollChangedListener {
        /**
         * Receives the new left and top scroll values followed by the previous ones, in the same
         * order as onScrollChanged.
         */
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public SlidingRecyclerView(Context context) {
        super(context);
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handling runs before the listener is told; with no listener set, the
        // forward is simply skipped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }
}
