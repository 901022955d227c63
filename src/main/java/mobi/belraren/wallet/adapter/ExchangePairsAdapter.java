/*
 * Shows an exchange's trading pairs and supplies their long-press menu. convert fills the icon,
 * styled pair name, compact 24-hour volume, price in the quote currency, and USD price with
 * 24-hour change. getMenuItems builds the favorite toggle. The quote currency cut from the pair
 * string feeds both the pair label and the rate view.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.ExchangePairsBean;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.UiHelper;

public class ExchangePairsAdapter extends BaseAdapter<ExchangePairsBean.DataBean> {

    public ExchangePairsAdapter() {
        super(R.layout.item_coin_pairs);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangePairsBean.DataBean pairs) {
        String pair = pairs.getPair();
        // Takes everything after the first "/", so "BTC/USDT" gives "USDT"; with no slash, indexOf
        // returns -1 and the whole pair is used.
        String currencyTag = pair.substring(pair.indexOf("/") + 1);
        ImageView imageView = (ImageView) helper.getView(R.id.iconView);
        ImageLoader.loadIcon(mContext, pairs.getIcon(), imageView);
        helper.setText(R.id.pairsView, UiHelper.styleAmountPair(pairs.getSymbol(), currencyTag))
                .setText(R.id.volumeView, BalanceFormatter.formatCompact(pairs.getVolume_24h()));

        TextView pricePairsView = (TextView) helper.getView(R.id.pricePairsView);
        TextView priceView = (TextView) helper.getView(R.id.priceView);
        TextView changeView = (TextView) helper.getView(R.id.changeView);
        // Price of the pair in its quote currency, labelled with the tag cut out above.
        UiHelper.showRate(mContext, pricePairsView, pairs.getPair_right_price(), currencyTag);
        UiHelper.showPercentChange(mContext, priceView, BalanceFormatter.formatCoinValue(
                pairs.getPrice_usd()), changeView, pairs.getPrice_change_usd_24h(), true, false);
        // Stripes with theme colors: odd positions colorPrimaryDark, even positions colorPrimary.
        if (helper.getLayoutPosition() % 2 == 1) {
            helper.setBackgroundColor(R.id.itemview, ContextCompat.getColor(mContext,R.color.colorPrimaryDark));
        } else {
            helper.setBackgroundColor(R.id.itemview, ContextCompat.getColor(mContext,R.color.colorPrimary));
        }
    }

    /**
     * Returns one entry chosen by favorite_status and logs which one was offered each time the
     * menu is built.
     */
    @Override
    protected List<String> getMenuItems(int position, ExchangePairsBean.DataBean data) {
        List<String> list = new ArrayList<>();
        // Only status 0 counts as not a favorite; any other value offers cancel.
        if (data.getFavorite_status() == 0) {
            list.add(mContext.getString(R.string.add_favorite));
            Analytics.trackUiEvent("Show_AddFavorites_ExHomePage");
        } else {
            list.add(mContext.getString(R.string.cancel_favorite));
            Analytics.trackUiEvent("Show_CancelFavorites_ExHomePage");
        }
        return list;
    }
}
