/*
 * Lists price alerts. Each row shows the coin icon, the pair with its exchange and a threshold
 * text built by formatPrice, and the long-press menu offers delete and edit. Thresholds arrive as
 * strings parsed as BigDecimal, and the quote currency is cut from the pair.
 */
package mobi.belraren.wallet.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.AlertSetData;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.wallet.CircleOrCornerBitmapTarget;

public class PriceAlertAdapter extends BaseAdapter<AlertSetData> {
    public PriceAlertAdapter() {
        super(R.layout.item_price_alert_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlertSetData alertSetData) {
        ImageView imgv = (ImageView) helper.getView(R.id.imgv);
        // Glide decodes the icon as a bitmap and hands it to CircleOrCornerBitmapTarget with a 4
        // dp value.
        Glide.with(mContext)
                .asBitmap()
                .load(alertSetData.getIcon())
                .into(new CircleOrCornerBitmapTarget(imgv, AndroidUtilities.dp(4)));
        // Shows the pair with the exchange in brackets, e.g. "ETH/USDT(X)" for exchange "X".
        helper.setText(R.id.tv_pairs, alertSetData.getPair() + "(" + alertSetData.getExchange() + ")");
        helper.setText(R.id.tv_price, formatPrice(alertSetData.getAbove_price(), alertSetData.getBelow_price(), alertSetData.getPair()));
    }

    /**
     * Builds "≥above QUOTE" and/or "≤below QUOTE", joined by the "or" string when both are set.
     * Thresholds that are empty or numerically zero are left out, so "2000.00" and "0" on
     * "ETH/USDT" give "≥2000 USDT ". The pair must contain "/" and non-empty prices must parse as
     * numbers, or this throws.
     */
    private String formatPrice(String abovePrice, String belowPrice, String pair) {
        String[] pairs = pair.split("/");
        String rightCurrency = pairs[1];
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(abovePrice)) {
            // compareTo is used rather than equals, so "0", "0.0" and "0E+3" all count as zero.
            if (new BigDecimal(abovePrice).compareTo(BigDecimal.ZERO) != 0) {
                sb.append("≥");
                sb.append(new BigDecimal(abovePrice).stripTrailingZeros().toPlainString());
                sb.append(" " + rightCurrency + " ");
            }
        }

        if (!TextUtils.isEmpty(belowPrice)) {
            if (new BigDecimal(belowPrice).compareTo(BigDecimal.ZERO) != 0) {
                // The "or" separator is added only when an above part was already written.
                if (sb.length() != 0) {
                    sb.append(mContext.getString(R.string.or));
                    sb.append(" ");
                }
                sb.append("≤");
                sb.append(new BigDecimal(belowPrice).stripTrailingZeros().toPlainString());
                sb.append(" " + rightCurrency + " ");
            }
        }
        return sb.toString();
    }

    /**
     * Two entries, with delete first and edit second.
     */
    @Override
    protected List<String> getMenuItems(int position, AlertSetData data) {
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.delete_alert));
        list.add(mContext.getString(R.string.edit_alert));
        return list;
    }
}
