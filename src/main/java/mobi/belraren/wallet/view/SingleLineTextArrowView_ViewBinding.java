/*
 * Assigns the arrow, title and content view fields of a SingleLineTextArrowView from its inflated
 * layout and clears them on unbind. No listeners are attached, so unbind only nulls the fields.
 * Because target is nulled on the first unbind, a second unbind throws.
 */
package mobi.belraren.wallet.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class SingleLineTextArrowView_ViewBinding implements Unbinder {
    private SingleLineTextArrowView target;

    public SingleLineTextArrowView_ViewBinding(SingleLineTextArrowView target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not of the requested class.
        target.arrowIV = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'arrowIV'", ImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'titleTV'", TextView.class);
        target.contentTV = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'contentTV'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleLineTextArrowView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.arrowIV = null;
        target.titleTV = null;
        target.contentTV = null;
    }
}
