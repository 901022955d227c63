/*
 * Connects a PolicyAgreeingView to its inflated layout. The constructor looks up the required
 * views by id, stores them in the target's checkView and termsView fields, and attaches a
 * debounced click handler that calls onCheckClick. The clickable view is kept in imgSelectView so
 * that unbind can detach its listener after it nulls the target's fields.
 */
package mobi.belraren.wallet.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class PolicyAgreeingView_ViewBinding implements Unbinder {
    private PolicyAgreeingView target;

    private View imgSelectView;

    public PolicyAgreeingView_ViewBinding(PolicyAgreeingView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_select, "field 'checkView' and method 'onCheckClick'");
        target.checkView = Utils.castView(view, R.id.img_select, "field 'checkView'", ImageView.class);
        imgSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckClick();
            }
        });
        target.termsView = Utils.findRequiredViewAsType(source, R.id.termsView, "field 'termsView'", TextView.class);
    }

    @Override
    public void unbind() {
        PolicyAgreeingView target = this.target;
        // target is cleared on the first call, so a second unbind fails here instead of touching
        // fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkView = null;
        target.termsView = null;

        imgSelectView.setOnClickListener(null);
        imgSelectView = null;
    }
}
