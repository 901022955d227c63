/*
 * Binds one exchange-ranking row per Exchanges.DataBean. BaseQuickAdapter inflates item_coin_pairs
 * and calls convert for each visible position. convert fills the name and 24-hour USD volume,
 * picks a rank badge and stripes the background. Rows keep no state between binds, so every branch
 * must set each view it can touch.
 */
package mobi.belraren.wallet.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.Exchanges;
import mobi.belraren.wallet.format.UiHelper;

public class ExchangeAdapter extends BaseQuickAdapter<Exchanges.DataBean, BaseViewHolder> {

    public ExchangeAdapter() {
        super(R.layout.item_coin_pairs);
    }

    @Override
    protected void convert(BaseViewHolder helper, Exchanges.DataBean exchange) {
        helper.setText(R.id.nameView, exchange.getName());
        TextView volumeView = (TextView) helper.getView(R.id.volumeView);
        volumeView.setText(UiHelper.formatTokenValue(exchange.getVolume_usd_24h()));
        // Ranks 1 to 3 show a medal image and hide the number text. In BaseViewHolder, setGone(id,
        // true) makes the view VISIBLE and false makes it GONE, so each case sets both views to
        // undo what a recycled row left.
        switch (exchange.getRank()) {
            case 1://金牌
                helper.setImageResource(R.id.indexIconView, R.drawable.iconno1)
                        .setGone(R.id.indexView, false)
                        .setGone(R.id.indexIconView, true);
                break;
            case 2://银牌
                helper.setImageResource(R.id.indexIconView, R.drawable.iconno2)
                        .setGone(R.id.indexView, false)
                        .setGone(R.id.indexIconView, true);
                break;
            case 3://铜牌
                helper.setImageResource(R.id.indexIconView, R.drawable.iconno3)
                        .setGone(R.id.indexView, false)
                        .setGone(R.id.indexIconView, true);
                break;
            // Any other rank, including 0 or a negative value, is shown as plain text; rank 12
            // becomes "12" with the medal image hidden.
            default:
                helper.setText(R.id.indexView, exchange.getRank() + "")
                        .setGone(R.id.indexView, true)
                        .setGone(R.id.indexIconView, false);
                break;
        }
        // Odd layout positions get the grey background and even ones white, so position 0 is
        // white, 1 grey and 2 white.
        if (helper.getLayoutPosition() % 2 == 1) {
            helper.setBackgroundColor(R.id.itemview, mContext.getResources().getColor(R.color.bg_greys));
        } else {
            helper.setBackgroundColor(R.id.itemview, Color.WHITE);
        }
    }
}
