/*
 * Lists market unit names and marks the one equal to Settings' current markets unit in bright blue
 * with its underline shown. Every other entry gets the normal text color and no line.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;

public class MarketsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected MarketsAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String markets) {
        helper.setText(R.id.nameView, markets);
        // Both branches set color and line, so a recycled row never keeps the previous highlight.
        if (Settings.getInstance().getMarketsUnit().equals(markets)) {
            helper.setTextColor(R.id.nameView, ContextCompat.getColor(mContext, R.color.brightblue)).setGone(R.id.lineView, true);
        } else {
            helper.setTextColor(R.id.nameView, ContextCompat.getColor(mContext, R.color.text_color)).setGone(R.id.lineView, false);
        }
    }
}
