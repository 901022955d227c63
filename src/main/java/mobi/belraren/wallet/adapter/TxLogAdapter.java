/*
 * Shows a wallet's transactions in item_transaction rows with counterparty, relative time, signed
 * amount, unit and a status icon. bindTransaction treats a transaction as outgoing when its
 * address equals its sender. It chooses the status from the block field, or from the confirmation
 * count when the block is not numeric.
 */
package mobi.belraren.wallet.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasalor.dgwallet.bean.Tx;

import java.util.List;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.RelativeTimeUtils;

public class TxLogAdapter extends BaseQuickAdapter<Tx, BaseViewHolder> {
    public TxLogAdapter(List<Tx> data) {
        super(R.layout.item_transaction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tx item) {
        bindTransaction(helper, item);
    }

    protected void bindTransaction(BaseViewHolder helper, Tx tx) {
        // A zero timestamp is overwritten in place with the current time, so the row reads as just
        // now and the Tx keeps that time on later binds.
        if (tx.getUpdatedAt().getTime() == 0) {
            tx.getUpdatedAt().setTime(System.currentTimeMillis());
        }
        String timeAgo = RelativeTimeUtils.formatTimeAgo(tx.getUpdatedAt(), helper.itemView.getContext());
        if (tx.getAddress().equals(tx.getFrom())) {
            helper.setBackgroundRes(R.id.tv_price, R.drawable.shape_asset_detail_price_red);
            // Outgoing rows show the recipient, falling back to the sender when the recipient is
            // null or empty.
            String address = TextUtils.isEmpty(tx.getTo()) ? tx.getFrom() : tx.getTo();
            helper.setText(R.id.tv_name, address);
            helper.setText(R.id.tv_time, timeAgo);
            helper.setText(R.id.tv_price, "-" + tx.getValue());
        } else {
            helper.setBackgroundRes(R.id.tv_price, R.drawable.shape_asset_detail_price_green);
            helper.setText(R.id.tv_name, tx.getFrom());
            helper.setText(R.id.tv_time, timeAgo);
            helper.setText(R.id.tv_price, "+" + tx.getValue());
        }
        helper.setText(R.id.right_name, tx.getUnit());
        try {
            // A numeric block below zero shows the waiting icon and zero or above shows success,
            // so "-1" gives waiting and "0" gives success.
            long block = Long.parseLong(tx.getBlock());
            if (block < 0) {
                helper.setImageResource(R.id.iv_left, R.drawable.iconwaiting);
            } else {
                helper.setImageResource(R.id.iv_left, R.drawable.iconsucc);
            }
        } catch (NumberFormatException e) {
            // No numeric block: judge the status by the confirmation count
            if (tx.getConfirms() < 0) {
                // Negative confirmations show failure, 0 to 5 show waiting and 6 or more show
                // success, so 3 confirmations give the waiting icon.
                helper.setImageResource(R.id.iv_left, R.drawable.iconfail);
            } else if (tx.getConfirms() < 6) {
                helper.setImageResource(R.id.iv_left, R.drawable.iconwaiting);
            } else {
                helper.setImageResource(R.id.iv_left, R.drawable.iconsucc);
            }
        }
    }
}
