/*
 * Shows one coin's price on different exchanges: exchange name and icon, trading pair, the price
 * in the pair's quote currency, and the USD price with its change. The quote currency is the text
 * after the slash in the pair. Odd layout positions get a grey background and even ones white.
 */
package mobi.belraren.wallet.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.CoinExchangeBean;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.UiHelper;

public class CoinExchangeAdapter extends BaseQuickAdapter<CoinExchangeBean.DataBean, BaseViewHolder> {

    protected CoinExchangeAdapter() {
        // The layout id passed to the base adapter is 0.
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CoinExchangeBean.DataBean ticker) {
        bindExchange(baseViewHolder, ticker);
    }


    protected void bindExchange(BaseViewHolder holder, CoinExchangeBean.DataBean ticker) {
        String pair = ticker.getPair();
        // The text after the first "/" is the quote currency: "ETH/USDT" gives "USDT"; with no
        // slash indexOf returns -1 and the whole pair is kept.
        String suffix = pair.substring(pair.indexOf("/") + 1);
        holder
                .setText(R.id.nameView, ticker.getExchange_name())
                .setText(R.id.pairView, ticker.getPair())
                .setText(R.id.priceUsdtView, mContext.getString(R.string.rate_price, BalanceFormatter.formatAdaptive(new BigDecimal(ticker.getPair_right_price())), suffix));


        ImageView imageView = holder.getView(R.id.iconView);
        ImageLoader.loadIcon(mContext, ticker.getExchange_icon(), imageView);

        TextView priceView = holder.getView(R.id.priceView);
        TextView changeView = holder.getView(R.id.changeView);


        UiHelper.showPercentChange(mContext, priceView, BalanceFormatter.formatCoinValue(ticker.getPrice_usd()), changeView,
                ticker.getPrice_usd_change(), true, false);

        // Rows 0, 1, 2 are white, grey, white.
        int color = holder.getLayoutPosition() % 2 == 1 ? ContextCompat.getColor(mContext, R.color.bg_greys) : Color.WHITE;
        holder.setBackgroundColor(R.id.itemview, color);
    }



}
