/*
 * Binds ExchangesTabFragment's recyclerView field to the recycler_view view inside the given root
 * and nulls it again on unbind. findRequiredViewAsType fails when that view is missing or of
 * another type, and a second unbind throws IllegalStateException.
 */
package mobi.belraren.wallet.main_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class ExchangesTabFragment_ViewBinding implements Unbinder {
    private ExchangesTabFragment target;

    public ExchangesTabFragment_ViewBinding(ExchangesTabFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExchangesTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
