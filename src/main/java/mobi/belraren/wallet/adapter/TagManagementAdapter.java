/*
 * Binds each tag string into a layout_tag chip and lets the host switch an edit mode that shows a
 * close icon on tags that can be removed. convert casts the item to String and hands it to
 * bindTag, which sets the text and the close icon's visibility, then picks the styling. The "ALL"
 * tag is matched without regard to case and styled apart from the others. The close icon is
 * registered for child-click callbacks.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;

public class TagManagementAdapter extends BaseAdapter {

    private boolean editMode;

    public TagManagementAdapter(List<String> data) {
        super(R.layout.layout_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTag(helper, (String) item);
    }

    protected void bindTag(BaseViewHolder helper, String tag) {
        helper.addOnClickListener(R.id.imgv_close);
        helper.setText(R.id.tv_text, tag);
        helper.setVisible(R.id.imgv_close, editMode);
        // The "ALL" tag is highlighted and can never be removed
        if (TextUtils.equals(tag.toLowerCase(), "ALL".toLowerCase())) {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_item_bg_blue_1e59f5);
            helper.setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.white));
            helper.setVisible(R.id.imgv_close, false);
        } else {
            helper.setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.main_text_color));
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_item_bg_white);
        }
        // In edit mode the ALL chip is restyled grey over the blue set just above, so this check
        // must stay after the first branch.
        if (this.editMode && TextUtils.equals(tag.toLowerCase(), "ALL".toLowerCase())) {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_bg_grey_e4e4e4);
            helper.setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.brightgrey));
        }
    }

    /**
     * Only stores the flag; rows show the new mode once they are bound again, for example after a
     * notify call by the caller.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
