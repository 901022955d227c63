/*
 * Assigns the activity's recycler view and toolbar from the inflated layout on construction, and
 * nulls them again on unbind. findRequiredViewAsType fails if either view is missing or has the
 * wrong type.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // Because target is nulled after the first unbind, a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
    }
}
