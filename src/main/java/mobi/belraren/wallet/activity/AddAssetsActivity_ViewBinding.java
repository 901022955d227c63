/*
 * Binds the activity's toolbar and list from the inflated layout by id, failing at once when
 * either view is missing or of the wrong type; unbind nulls both fields again.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class AddAssetsActivity_ViewBinding implements Unbinder {

    private AddAssetsActivity target;

    public AddAssetsActivity_ViewBinding(AddAssetsActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddAssetsActivity target = this.target;
        // The target is cleared first, so calling unbind twice throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.recyclerView = null;

    }
}
