/*
 * Hosts an ImportWalletFragment created with mode 3, added to the container view of the
 * activity_create_wallet layout when the view is initialised.
 */
package mobi.belraren.wallet.activity;

import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.main_fragment.ImportWalletFragment;

public class CreateWalletDetailActivity extends BaseActivity {

	@Override
	protected void initView() {
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, ImportWalletFragment.createWithMode(3))
				.commit();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_wallet;
	}
}
