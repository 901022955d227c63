/*
 * Attaches a WalletCostSettingAdapter.ViewHolder to its row: the constructor finds the logo, name,
 * cost field and unit views by id and stores them in the holder, and unbind sets them back to
 * null.
 */
package mobi.belraren.wallet.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class WalletCostSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletCostSettingAdapter.ViewHolder target;

  public WalletCostSettingAdapter$ViewHolder_ViewBinding(WalletCostSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.logoIV = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'logoIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTV'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.unitTV = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'unitTV'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletCostSettingAdapter.ViewHolder target = this.target;
    // unbind works once per binding; a second call finds target already cleared and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.logoIV = null;
    target.nameTV = null;
    target.editText = null;
    target.unitTV = null;
  }
}
