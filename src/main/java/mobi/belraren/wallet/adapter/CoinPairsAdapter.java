/*
 * Shows trading pairs of a coin: icon, exchange with the pair's quote currency, 24h volume, the
 * rate in the quote currency, and the USD price with its 24h change. The quote currency is taken
 * from the text after the slash in the pair, and an empty pair leaves it empty. Rows alternate
 * colorPrimary and colorPrimaryDark by layout position. The long-press menu offers adding or
 * removing a favourite by the ticker's status, and logs an analytics event whenever it is built.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.CoinsPairsBean;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.UiHelper;

public class CoinPairsAdapter extends BaseAdapter {

    public CoinPairsAdapter() {
        super(R.layout.item_coin_pairs);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindPair(baseViewHolder, (CoinsPairsBean.DataBean) o);

    }

    @Override
    protected List getMenuItems(int position, Object o) {
        return buildFavoriteMenu(position, (CoinsPairsBean.DataBean) o);
    }


    protected void bindPair(BaseViewHolder holder, CoinsPairsBean.DataBean ticker) {
        // Stays empty when the pair is null or empty, so the substring step is skipped and the
        // views get an empty suffix.
        String suffix = "";
        String pair = ticker.getPair();
        if (!TextUtils.isEmpty(pair)) {
            // "BTC/USDT" gives "USDT"; a pair without a slash keeps the whole text, because
            // indexOf returns -1.
            suffix = pair.substring(pair.indexOf("/") + 1);
        }

        ImageView imageView = holder.getView(R.id.iconView);
        ImageLoader.loadIcon(mContext, ticker.getIcon(), imageView);

        holder
                .setText(R.id.pairsView, UiHelper.styleAmountPair(ticker.getExchange(), suffix))
                .setText(R.id.volumeView, BalanceFormatter.formatCompact(ticker.getVolume_24h()));


        TextView pricePairsView = holder.getView(R.id.pricePairsView);
        TextView priceView = holder.getView(R.id.priceView);
        TextView changeView = holder.getView(R.id.changeView);


        // The rate uses the same suffix as the exchange label, so both name the same quote
        // currency.
        UiHelper.showRate(mContext, pricePairsView, ticker.getPair_right_price(), suffix);
        UiHelper.showPercentChange(mContext, priceView, BalanceFormatter.formatCoinValue(ticker.getPrice_usd()), changeView,
                ticker.getPrice_change_usd_24h(), true, false);

        // Odd layout positions get colorPrimaryDark and even ones colorPrimary.
        int color = holder.getLayoutPosition() % 2 == 1 ? ContextCompat.getColor(mContext, R.color.colorPrimaryDark) : ContextCompat.getColor(mContext, R.color.colorPrimary);
        holder.setBackgroundColor(R.id.itemview, color);
    }

    protected List<String> buildFavoriteMenu(int position, CoinsPairsBean.DataBean ticker) {
        List<String> options = new ArrayList<>();
        // Status 0 offers adding to favourites; any other value offers cancelling, and each branch
        // logs its own event.
        if (ticker.getFavorite_status() == 0) {
            options.add(mContext.getString(R.string.add_favorite));
            Analytics.trackUiEvent("Show_AddFavorites_Pairs_HomePage");
        } else {
            options.add(mContext.getString(R.string.cancel_favorite));
            Analytics.trackUiEvent("Show_CancelFavorites_Pairs_HomePage");
        }
        return options;
    }


}
