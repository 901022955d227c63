/*
 * Shows market tickers: symbol, icon, market cap, 24h volume, price and 24h change, in the market
 * unit chosen in Settings. BTC and ETH units use the ticker's BTC or ETH price and change; any
 * other unit falls back to the USD fields. Rows alternate between two background colours by layout
 * position. The long-press menu offers adding to or removing from favourites, depending on the
 * ticker's favourite status, and logs an analytics event each time it is built.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.Tickers;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.UiHelper;

public class AllCoinAdapter extends BaseAdapter {

    /**
     * Holds the change value of the row bound most recently; each bind overwrites it before use.
     */
    private String changePercent;

    public AllCoinAdapter() {
        super(R.layout.item_all_coin_right);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindTicker(baseViewHolder, (Tickers.DataBean) o);

    }

    @Override
    protected List getMenuItems(int position, Object o) {
        return buildFavoriteMenu(position, (Tickers.DataBean) o);
    }


    protected void bindTicker(BaseViewHolder holder, Tickers.DataBean ticker) {
        // The unit symbol is prefixed to the compact market cap, so the cap reads in whatever unit
        // is selected.
        String symbol = Settings.getInstance().getMarketsUnitSymbol();
        holder
                .setText(R.id.nameView, ticker.getSymbol())
                .setText(R.id.marketCapView, UiHelper.styleAmount(symbol + BalanceFormatter.formatCompact(ticker.getMarket_cap_usd())))
                .setText(R.id.volumeView, mContext.getString(R.string.volume_text, BalanceFormatter.formatCompact(ticker.getVolume_usd_24h())));

        ImageView imageView = holder.getView(R.id.iconView);
        ImageLoader.loadIcon(mContext, ticker.getIcon(), imageView);

        TextView priceView = holder.getView(R.id.priceView);
        TextView changeView = holder.getView(R.id.changeView);


        // Price and change are shown in the selected market unit, USD otherwise
        switch (Settings.getInstance().getMarketsUnit()) {
            case "BTC":
                changePercent = ticker.getPercent_change_24h_btc();
                UiHelper.showPercentChange(mContext, priceView, BalanceFormatter.formatWithSymbolB(ticker.getPrice_btc()), changeView,
                        changePercent, false, true);
                break;
            case "ETH":
                changePercent = ticker.getPercent_change_24h_eth();
                UiHelper.showPercentChange(mContext, priceView, BalanceFormatter.formatWithSymbolXi(ticker.getPrice_eth()), changeView,
                        changePercent, false, true);
                break;
            default:
                changePercent = ticker.getPercent_change_24h();
                UiHelper.showPercentChange(mContext, priceView, BalanceFormatter.formatCoinValue(ticker.getPrice_usd()), changeView,
                        changePercent, false, true);
                break;
        }
        // Odd layout positions get colorPrimaryDark and even ones colorPrimary, so rows 0, 1, 2
        // are light, dark, light.
        int color = holder.getLayoutPosition() % 2 == 1 ? ContextCompat.getColor(mContext, R.color.colorPrimaryDark) : ContextCompat.getColor(mContext, R.color.colorPrimary);
        holder.setBackgroundColor(R.id.itemview, color);
    }

    /**
     * A favourite status of 0 means not a favourite, so the menu offers adding; any other value
     * offers cancelling.
     */
    protected List<String> buildFavoriteMenu(int position, Tickers.DataBean ticker) {
        List<String> options = new ArrayList<>();
        if (ticker.getFavorite_status() == 0) {
            options.add(mContext.getString(R.string.add_favorite));
            // The event fires each time the menu is built, whether or not an option is then
            // picked.
            Analytics.trackUiEvent("Show_AddFavorites_All_Page");
        } else {
            options.add(mContext.getString(R.string.cancel_favorite));
            Analytics.trackUiEvent("Show_CancelFavorites_All_Page");
        }
        return options;
    }

}
