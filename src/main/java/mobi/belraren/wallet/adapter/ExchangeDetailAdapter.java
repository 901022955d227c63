/*
 * Fills an item_exchange_detail row for each currency traded on one exchange: pair, currency name,
 * 24-hour USD volume, USD price and the share of the exchange's volume. It then loads the currency
 * icon and stripes the row. UiHelper formats volume and price, and ImageLoader fetches the icon
 * into the row's ImageView.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.ExchangeCurrencys;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.UiHelper;

public class ExchangeDetailAdapter extends BaseQuickAdapter<ExchangeCurrencys.DataBean,BaseViewHolder> {


    public ExchangeDetailAdapter() {
        super(R.layout.item_exchange_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeCurrencys.DataBean exchangeDetail) {
        helper.setText(R.id.pairView,exchangeDetail.getPair())
                .setText(R.id.nameView,exchangeDetail.getCurrency_name())
                .setText(R.id.volumeView,UiHelper.formatTokenValue(exchangeDetail.getVolume_usd_24h()))
                .setText(R.id.priceView,UiHelper.formatBalance(exchangeDetail.getPrice_usd()))
                .setText(R.id.volPercentView,mContext.getString(R.string.negative_percent,exchangeDetail.getVolume_percent_of_exchange()));

        ImageView iconView = helper.getView(R.id.iconView);
        ImageLoader.loadIcon(mContext, exchangeDetail.getIcon(), iconView);
        // Same striping as the exchange list: odd layout positions grey, even positions white.
        if (helper.getLayoutPosition() % 2 == 1) {
            helper.setBackgroundColor(R.id.itemview, ContextCompat.getColor(mContext, R.color.bg_greys));
        } else {
            helper.setBackgroundColor(R.id.itemview, android.graphics.Color.WHITE);
        }
    }
}
