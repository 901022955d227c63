/*
 * Binds stored NotificationRecord entries into rows with title, subtitle and a time from
 * DateUtils.formatDateOrTime. The title turns grey once the record is read.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.db.push.NotificationRecord;
import mobi.belraren.wallet.format.DateUtils;

public class NotificationAdapter extends BaseQuickAdapter<NotificationRecord, BaseViewHolder> {

    public NotificationAdapter(List<NotificationRecord> data) {
        super(R.layout.item_notification, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationRecord notificationRecord) {
        helper.setText(R.id.tv_title_item, notificationRecord.getTitle());
        helper.setText(R.id.tv_sub_title_item, notificationRecord.getSubTitle());
        helper.setText(R.id.tv_time_item, DateUtils.formatDateOrTime(notificationRecord.getTime()));
        // Read entries get a dark grey title and unread ones the main text color. Both branches
        // set the color so recycled rows lose the old state.
        if (notificationRecord.isRead()) {
            helper.setTextColor(R.id.tv_title_item, ContextCompat.getColor(mContext, R.color.darksgrey));
        } else {
            helper.setTextColor(R.id.tv_title_item, ContextCompat.getColor(mContext, R.color.main_text_color));

        }
    }
}
