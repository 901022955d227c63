/*
 * Connects TransactionRecordDetailActivity's annotated fields to views of its inflated layout and
 * routes clicks on the transaction number row to onTradeNumberClick. The constructor looks up each
 * required view by id, casting it to the field's type except for the two plain View fields. unbind
 * undoes the work: it sets every field to null and removes the row's click listener, and throws if
 * the bindings were already cleared.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class TransactionRecordDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private TransactionRecordDetailActivity target;

    /**
     * Kept so unbind can remove the click listener from the transaction number row.
     */
    private View tradeNumberView;

    public TransactionRecordDetailActivity_ViewBinding(final TransactionRecordDetailActivity target, View source) {
        this.target = target;

        View view;
        target.imgvTop = Utils.findRequiredViewAsType(source, R.id.imgv_top, "field 'imgvTop'", ImageView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvNameCoin = Utils.findRequiredViewAsType(source, R.id.tv_name_coin, "field 'tvNameCoin'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvFromAddress = Utils.findRequiredViewAsType(source, R.id.tv_from_address, "field 'tvFromAddress'", TextView.class);
        // Both line fields are plain View, so they are looked up without a cast.
        target.viewLineFromAndTo = Utils.findRequiredView(source, R.id.view_line_from_and_to, "field 'viewLineFromAndTo'");
        target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
        target.tvToAddress = Utils.findRequiredViewAsType(source, R.id.tv_to_address, "field 'tvToAddress'", TextView.class);
        target.imgvPointBlue = Utils.findRequiredViewAsType(source, R.id.imgv_point_blue, "field 'imgvPointBlue'", ImageView.class);
        target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
        target.imgvPointRed = Utils.findRequiredViewAsType(source, R.id.imgv_point_red, "field 'imgvPointRed'", ImageView.class);
        target.tvTradeNumber = Utils.findRequiredViewAsType(source, R.id.tv_trade_number, "field 'tvTradeNumber'", TextView.class);
        // Looked up once and used both for the llTradeNumber field and for the click handler.
        view = Utils.findRequiredView(source, R.id.ll_trade_number, "field 'llTradeNumber' and method 'onTradeNumberClick'");
        target.llTradeNumber = Utils.castView(view, R.id.ll_trade_number, "field 'llTradeNumber'", LinearLayout.class);
        tradeNumberView = view;
        // The debouncing listener filters repeated clicks in quick succession before opening the
        // explorer page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTradeNumberClick();
            }
        });
        target.tvGasFee = Utils.findRequiredViewAsType(source, R.id.tv_gas_fee, "field 'tvGasFee'", TextView.class);
        target.tvBlock = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'tvBlock'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field cleared first, so any later unbind reaches
        // the exception.
        TransactionRecordDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgvTop = null;
        target.tvNum = null;
        target.tvNameCoin = null;
        target.tvTime = null;
        target.tvFrom = null;
        target.tvFromAddress = null;
        target.viewLineFromAndTo = null;
        target.tvTo = null;
        target.tvToAddress = null;
        target.imgvPointBlue = null;
        target.viewLineTop = null;
        target.imgvPointRed = null;
        target.tvTradeNumber = null;
        target.llTradeNumber = null;
        target.tvGasFee = null;
        target.tvBlock = null;

        // Removing the listener lets the row stop calling back into an activity whose fields are
        // already null.
        tradeNumberView.setOnClickListener(null);
        tradeNumberView = null;
    }
}
