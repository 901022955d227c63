/*
 * Binds the five view fields of an AddAssetsViewHolder to the views with matching ids inside a
 * row, and clears them again on unbind. The constructor looks each view up by id and expected type
 * through ButterKnife's required-view helper, which throws if a view is missing or has another
 * type. Unbind may be called once per binding.
 */
package mobi.belraren.wallet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class AddAssetsAdapter$AddAssetsViewHolder_ViewBinding implements Unbinder {
    private AddAssetsAdapter.AddAssetsViewHolder target;

    public AddAssetsAdapter$AddAssetsViewHolder_ViewBinding(AddAssetsAdapter.AddAssetsViewHolder target, View source) {
        this.target = target;

        // Each lookup passes a description of the field, which ButterKnife puts into the exception
        // message when the view cannot be found or cast.
        target.logoView = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'logoView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.toggleView = Utils.findRequiredViewAsType(source, R.id.toggleView, "field 'toggleView'", ImageView.class);
        target.fullNameView = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'fullNameView'", TextView.class);
        target.contractView = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'contractView'", TextView.class);
    }

    @Override
    public void unbind() {
        AddAssetsAdapter.AddAssetsViewHolder target = this.target;
        // The target is nulled on the first unbind, so a second call fails here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoView = null;
        target.nameView = null;
        target.toggleView = null;
        target.fullNameView = null;
        target.contractView = null;
    }
}
