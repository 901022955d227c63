/*
 * Renders a row of chart tabs: the first two positions act as dropdown tabs with an arrow, and the
 * rest are plain tabs. Selection and arrow direction live in two fields, and each setter rebinds
 * every tab through notifyDataSetChanged. convert derives each tab's arrow icon, color, weight and
 * enabled state from those fields. Callers set the selected tab, flip the arrow with
 * setArrowPosition and restore it with resetArrowPosition.
 */
package mobi.belraren.wallet.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;

public class KLineTabAdapter extends BaseAdapter<String> {
    /**
     * Starts at 0, so the first tab is selected until setSelectedPosition is called.
     */
    private int selectedPosition ;
    /**
     * Position whose arrow points up; -1 means no arrow points up.
     */
    private int arrowPosition = -1;
    public KLineTabAdapter(List<String> data) {
        super(R.layout.item_kline_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String name) {
        FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.tabView);
        TextView textView = helper.getView(R.id.tabText);
        textView.setText(name);
        if (selectedPosition == helper.getLayoutPosition()) {
            // Positions 0 and 1 are the dropdown tabs. When selected, a tab shows an up arrow if
            // arrowPosition matches and a down arrow otherwise, so selected 1 with arrowPosition 1
            // gives ic_pull_up.
            if (selectedPosition == 0 || selectedPosition == 1) {
                if (selectedPosition == arrowPosition) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_pull_up), null);
                } else {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_pull), null);
                }
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                textView.setTypeface(null, Typeface.BOLD);
                frameLayout.setEnabled(true);
            } else {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                textView.setTypeface(null, Typeface.BOLD);
                // A selected plain tab is disabled so tapping it again does nothing; the
                // selected dropdown tab and unselected tabs are enabled.
                frameLayout.setEnabled(false);
            }
        } else {
            // Unselected dropdown tabs keep a grey arrow; unselected plain tabs have none.
            if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_pull_grey), null);
            } else {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.darksgrey));
            textView.setTypeface(null, Typeface.NORMAL);
            // Only unselected tabs get a transparent background here; the selected branch leaves
            // the background untouched.
            frameLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            frameLayout.setEnabled(true);
        }
    }

    /**
     * Rebinds all tabs but leaves arrowPosition as it is, so the new tab shows an up arrow only if
     * it already equals arrowPosition.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setArrowPosition(int arrowPosition) {
        this.arrowPosition = arrowPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sets the arrow marker back to -1, which turns any selected dropdown tab's arrow back to
     * ic_pull.
     */
    public void resetArrowPosition() {
        this.arrowPosition = -1;
        notifyDataSetChanged();
    }
}
