/*
 * Wraps a linear layout manager, horizontal and not reversed by default, so that horizontal
 * scrolling can be switched off and on at run time without changing the layout.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class AssetDetailLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public AssetDetailLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public AssetDetailLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        scrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both conditions must hold, so a vertical orientation stays unscrollable horizontally
        // even when the flag is true.
        return scrollEnabled && super.canScrollHorizontally();
    }
}
