/*
 * Lists alert history entries, each row showing the creation time and the message, with a divider
 * under every row but the last. The long-press menu built for an entry always holds a single
 * delete entry.
 */
package mobi.belraren.wallet.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.AlertHistoryData;
import mobi.belraren.wallet.format.DateUtils;

public class AlertHistorydapter extends BaseAdapter {

    public AlertHistorydapter() {
        super(R.layout.item_alert_history);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindAlert(baseViewHolder, (AlertHistoryData) o);
    }

    @Override
    protected List getMenuItems(int position, Object o) {
        return buildMenuItems(position, (AlertHistoryData) o);
    }

    protected void bindAlert(BaseViewHolder holder, AlertHistoryData history) {

        // create_time is a string of seconds; it is parsed and multiplied by 1000 to get
        // milliseconds, and a non-numeric value throws NumberFormatException.
        holder.setText(R.id.tv_time, DateUtils.formatDate(Long.parseLong(history.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_content, history.getMessage());

        // With three entries the row at position 2 is last, so only its divider is hidden.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.setVisible(R.id.view_line, false);
        } else {
            holder.setVisible(R.id.view_line, true);
        }
    }

    protected List<String> buildMenuItems(int position, AlertHistoryData history) {

        return Collections.singletonList(mContext.getString(R.string.delete_alert));

    }


}
