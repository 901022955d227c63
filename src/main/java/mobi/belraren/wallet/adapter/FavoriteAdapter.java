/*
 * Lists the user's favorite coins and pairs with price, 24-hour change and exchange, and can flash
 * a highlight across one row's change view. convert does the full bind. refreshItem requests a
 * partial rebind with the row's position as payload, and the payload overload of onBindViewHolder
 * runs the sweep on that row after super's bind. getMenuItems offers only removal from favorites.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.FavoriteBean;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.UiHelper;

public class FavoriteAdapter extends BaseAdapter<FavoriteBean.DataBean> {
    /**
     * Holds the 24-hour change of the row being bound; it is written and read within one convert
     * call.
     */
    private String percentChange;
    /**
     * Quote currency of the last bound pair. It is updated only when the row has a pair, so a row
     * without one keeps the previous row's value.
     */
    private String pairSuffix;

    public FavoriteAdapter() {
        super(R.layout.item_favorite);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteBean.DataBean favoriteBean) {
        ImageView imageView = (ImageView) helper.getView(R.id.iconView);
        ImageLoader.loadIcon(mContext, favoriteBean.getIcon(), imageView);
        String pair = favoriteBean.getPair();
        if (!TextUtils.isEmpty(pair)) {
            pairSuffix = pair.substring(pair.indexOf("/") + 1);
        }
        // A row without a pair shows its bare symbol, and a row without an exchange shows the
        // "average" string instead.
        helper.setText(R.id.pairsView, TextUtils.isEmpty(favoriteBean.getPair()) ? favoriteBean.getSymbol() : UiHelper.styleRatio(favoriteBean.getPair()))
                .setText(R.id.exChangeView, TextUtils.isEmpty(favoriteBean.getExchange()) ? mContext.getString(R.string.average) : favoriteBean.getExchange());
        // setVisible toggles between VISIBLE and INVISIBLE, so rows without a pair keep the rate
        // view's space.
        helper.setVisible(R.id.pricePairsView, !TextUtils.isEmpty(favoriteBean.getPair()));
        TextView priceView = (TextView) helper.getView(R.id.priceView);
        TextView changeView = (TextView) helper.getView(R.id.changeView);
        TextView pricePairsView = (TextView) helper.getView(R.id.pricePairsView);
        ImageView translView = (ImageView) helper.getView(R.id.translView);
        // The highlight image is hidden on every full bind so a recycled row never shows a stale
        // sweep.
        translView.setVisibility(View.GONE);
        UiHelper.showRate(mContext, pricePairsView, favoriteBean.getPair_right_price(), pairSuffix);
        String type = Settings.getInstance().getMarketsUnit();
        // When the row's symbol equals the chosen markets unit, the price shows that unit's symbol
        // followed by "1". The change badge is cleared, both text and background.
        if (favoriteBean.getSymbol().equals(type)) {
            priceView.setText(Settings.getInstance().getMarketsUnitSymbol() + "1");
            changeView.setText("");
            changeView.setBackground(null);
        } else {
            percentChange = favoriteBean.getPercent_change_24h();
            UiHelper.showPercentChange(mContext, priceView, BalanceFormatter.formatCoinValue(
                    favoriteBean.getPrice_usd()), changeView, percentChange, true, false);
        }
        if (helper.getLayoutPosition() % 2 == 1) {
            helper.setBackgroundColor(R.id.itemview, ContextCompat.getColor(mContext,R.color.colorPrimaryDark));
        } else {
            helper.setBackgroundColor(R.id.itemview, ContextCompat.getColor(mContext,R.color.colorPrimary));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position, List<Object> payloads) {
        super.onBindViewHolder(helper,position, payloads);
        // An empty payload list means a full bind, and nothing beyond super's bind is needed.
        if (payloads.isEmpty()) {
            return;
        }
        // Only the first payload is read, and it must be an Integer position as sent by
        // refreshItem.
        int payloadPosition = (int) payloads.get(0);
        // The sweep runs only when the payload names this same position; refreshItem(3) animates
        // row 3 only.
        if (position == payloadPosition) {
            TextView changeView = (TextView) helper.getView(R.id.changeView);
            ImageView translView = (ImageView) helper.getView(R.id.translView);
            // sweep the highlight image across the change view
            translView.setTranslationX(-translView.getWidth());
            // The image starts one own width to the left and becomes visible at the start. It
            // travels to the change view's width over 1000 ms and is hidden again at the end.
            ViewCompat.animate(translView)
                    .withStartAction(() -> showView(translView))
                    .withEndAction(() -> hideView(translView))
                    .translationX((float) changeView.getWidth())
                    .setDuration(1000)
                    .start();
        }

    }

    private static void showView(ImageView view) {
        view.setVisibility(View.VISIBLE);
    }

    private static void hideView(ImageView view) {
        view.setVisibility(View.GONE);
    }

    @Override
    protected List<String> getMenuItems(int position, FavoriteBean.DataBean data) {
        Analytics.trackUiEvent("Show_Delete_Favorites_Page");
        return Collections.singletonList(mContext.getString(R.string.cancel_favorite));
    }

    /**
     * Passes the position both as target and as payload, so the adapter gets a partial rebind that
     * triggers the sweep.
     */
    public void refreshItem(int pos) {
        notifyItemChanged(pos, pos);
    }
}
