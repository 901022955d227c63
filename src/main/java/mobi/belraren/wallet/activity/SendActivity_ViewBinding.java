/*
 * Binds the send screen's views to fields on a SendActivity and routes taps on the next button to
 * its next() method, then undoes both on unbind(). The constructor resolves every view from the
 * given source root once, and unbind() must be called at most once afterwards.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class SendActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind() sets it to null, which is also how a second
   * unbind() is detected.
   */
  private SendActivity target;

  /**
   * Kept so unbind() can detach the click listener it installed.
   */
  private View nextView;

  public SendActivity_ViewBinding(final SendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type; the quoted string names the field in that error.
    target.mMyToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mMyToolBar'", MyToolBar.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mCheckBoxTextView = Utils.findRequiredViewAsType(source, R.id.checkboxText, "field 'mCheckBoxTextView'", TextView.class);
    target.mFeeLayout = Utils.findRequiredViewAsType(source, R.id.rl_fee, "field 'mFeeLayout'", RelativeLayout.class);
    target.mCustomLayout = Utils.findRequiredViewAsType(source, R.id.ll_custom, "field 'mCustomLayout'", LinearLayout.class);
    target.mEtAdress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAdress'", EditText.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mPriceUnitView = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'mPriceUnitView'", TextView.class);
    target.mEtGasPrice = Utils.findRequiredViewAsType(source, R.id.et_gas_price, "field 'mEtGasPrice'", EditText.class);
    target.mEtGas = Utils.findRequiredViewAsType(source, R.id.et_gas, "field 'mEtGas'", EditText.class);
    target.mTvPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_price_2, "field 'mTvPrice2'", TextView.class);
    target.hexView = Utils.findRequiredViewAsType(source, R.id.et_hex, "field 'hexView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'next'");
    nextView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps, so a quick double tap does
    // not call next() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    SendActivity target = this.target;
    // A second unbind() fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyToolBar = null;
    target.mCheckBox = null;
    target.mCheckBoxTextView = null;
    target.mFeeLayout = null;
    target.mCustomLayout = null;
    target.mEtAdress = null;
    target.mEtAmount = null;
    target.mSeekBar = null;
    target.mTvPrice = null;
    target.mPriceUnitView = null;
    target.mEtGasPrice = null;
    target.mEtGas = null;
    target.mTvPrice2 = null;
    target.hexView = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
