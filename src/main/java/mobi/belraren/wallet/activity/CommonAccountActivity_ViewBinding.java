/*
 * Assigns the views of the common account layout to the activity's fields and routes clicks on the
 * confirm and description views to its two click methods. Both clickable views are kept so unbind
 * can detach their listeners. Every lookup is required, so a missing id or wrong view type fails
 * in the constructor. unbind can succeed once; a second call throws.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class CommonAccountActivity_ViewBinding implements Unbinder {
	private CommonAccountActivity target;

	private View confirmView;
	private View descriptionView;

	public CommonAccountActivity_ViewBinding(final CommonAccountActivity target, View source) {
		this.target = target;

		View view;
		target.imgvCenter = Utils.findRequiredViewAsType(source, R.id.imgv_center, "field 'imgvCenter'", ImageView.class);
		target.imgvLeft = Utils.findRequiredViewAsType(source, R.id.imgv_left, "field 'imgvLeft'", ImageView.class);
		target.imgvRight = Utils.findRequiredViewAsType(source, R.id.imgv_right, "field 'imgvRight'", ImageView.class);
		// One lookup serves both the field and the click handler, and the description string names
		// both for the error if the view is missing.
		view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'confirClick'");
		target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
		confirmView = view;
		// ButterKnife's debouncing listener drops further clicks that arrive while one is already
		// being handled, so a double tap does not start two logins.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.confirClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_tg_oauth_description, "field 'tvTgOauthDescription' and method 'descriptionClick'");
		target.tvTgOauthDescription = Utils.castView(view, R.id.tv_tg_oauth_description, "field 'tvTgOauthDescription'", TextView.class);
		descriptionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.descriptionClick();
			}
		});
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
	}

	@Override
	public void unbind() {
		// The target is copied and nulled first, so a repeat call finds null and throws instead of
		// clearing twice.
		CommonAccountActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgvCenter = null;
		target.imgvLeft = null;
		target.imgvRight = null;
		target.tvConfirm = null;
		target.tvTgOauthDescription = null;
		target.toolbar = null;

		// Removing the listeners drops the views' references to the activity through the anonymous
		// handlers.
		confirmView.setOnClickListener(null);
		confirmView = null;
		descriptionView.setOnClickListener(null);
		descriptionView = null;
	}
}
