/*
 * Shows a row of title tabs given as string resource ids and highlights the selected one in bold
 * colorPrimary, while the rest are normal dark grey. Changing the selection redraws all rows.
 */
package mobi.belraren.wallet.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mobi.belraren.telegram.R;

public class CoinDetailsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first tab is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public CoinDetailsAdapter(List<Integer> list) {
        super(R.layout.item_coin_details, list);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Integer integer) {
        bindDetail(viewHolder, integer);

    }

    protected void bindDetail(BaseViewHolder holder, Integer res) {
        TextView textView = holder.getView(R.id.tv_title);
        // The Integer is passed as a string resource id, not shown as a number.
        textView.setText(res);

        if (selectedPosition == holder.getLayoutPosition()) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.darksgrey));
            textView.setTypeface(null, Typeface.NORMAL);

        }

    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is redrawn because both the old and the new selected row must change style.
        notifyDataSetChanged();
    }

}
