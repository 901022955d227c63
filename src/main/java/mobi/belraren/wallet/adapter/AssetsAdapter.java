/*
 * Shows the wallet's coins with icon, balance, its converted value and the 24h change as a percent
 * and as an amount. Rows are built in a custom holder that looks up its views once and reports row
 * clicks to the listener with position and coin. The item click registered with the base adapter
 * removes a row from the data after telling the listener. Colours for rises and falls follow two
 * Settings flags, and rows alternate white and grey by adapter position.
 */
package mobi.belraren.wallet.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.drasalor.dgwallet.bean.Coin;

import java.util.Collections;
import java.util.List;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.CoinDrawables;
import mobi.belraren.wallet.format.ImageLoader;

public class AssetsAdapter extends BaseAdapter {

    private OnAssetActionListener listener;

    public interface OnAssetActionListener {

        void onItemRemoved(int position, Coin coin);

        void onItemClick(int position, Coin coin);

    }

    public AssetsAdapter() {
        super(R.layout.wallet_assets_item);
        // The base adapter's item callback is wired to removal, so the row at the reported
        // position is dropped.
        setOnItemClickListener((position, num) -> removeItem(position, num));
    }



    private void removeItem(int position, int num) {
        // The listener is called before the coin leaves mData so it still receives the removed
        // coin; setListener must have been called, as there is no null check.
        listener.onItemRemoved(position, (Coin) mData.get(position));
        mData.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup viewGroup, int i) {
        return createAssetHolder(viewGroup, i);
    }

    protected AssetViewHolder createAssetHolder(ViewGroup parent, int viewType) {
        return new AssetViewHolder(getItemView(viewType, parent));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindAsset((AssetViewHolder) baseViewHolder, (Coin) o);
    }


    protected void bindAsset(AssetViewHolder holder, Coin coin) {

        // A negative id means no bundled icon, so the coin's icon value is loaded instead of a
        // local drawable.
        int drawable = CoinDrawables.getIconRes(coin.getName());
        if (drawable < 0) {
            ImageLoader.loadIcon(holder.logoView.getContext(), coin.getIcon(), holder.logoView);
        } else {
            holder.logoView.setImageResource(drawable);
        }
        holder.nameView.setText(coin.getName());
        String count = BalanceFormatter.formatCompact(coin.getBaseBalance());

        holder.countView.setText(count);

        // The "=" prefix marks the value as the balance converted by BalanceFormatter.
        String coinBalance = "=" + BalanceFormatter.formatCoinBalance(coin);
        holder.valueView.setText(coinBalance);

        bindChangeColors(holder, coin);


        int bg_color = ContextCompat.getColor(AppContext.get(), R.color.bg_greys);
        int white = ContextCompat.getColor(AppContext.get(), R.color.white);
        // Even adapter positions are white and odd ones grey, so rows 0, 1, 2 are white, grey,
        // white.
        holder.itemView.setBackgroundColor(holder.getAdapterPosition() % 2 == 0 ? white : bg_color);

    }

    private void bindChangeColors(AssetViewHolder holder, Coin coin) {
        // Rises are drawn red and falls green only when showGains is on and the green-up scheme is
        // off; every other combination draws rises green and falls red.
        boolean showGains = Settings.getInstance().isShowGains();
        boolean greenUp = Settings.getInstance().isGreenUpScheme();

        if (showGains && greenUp) {
            showGains = false;
        }

        int red = ContextCompat.getColor(AppContext.get(), R.color.brightred);
        int green = ContextCompat.getColor(AppContext.get(), R.color.brightgreen);

        // A change of exactly 0 counts as a rise, so it gets the rise colour, the positive format
        // and a "+" sign.
        if (coin.getChangePercent() >= 0) {
            holder.percentView.setTextColor(showGains ? red : green);
            holder.profitView.setTextColor(showGains ? red : green);

            holder.percentView.setText(AppContext.get().getString(R.string.positive_percent, String.valueOf(coin.getChangePercent())));
            holder.profitView.setText(formatChange(coin));

        } else {
            holder.percentView.setTextColor(showGains ? green : red);
            holder.profitView.setTextColor(showGains ? green : red);

            holder.percentView.setText(AppContext.get().getString(R.string.negative_percent, String.valueOf(coin.getChangePercent())));
            holder.profitView.setText(formatChange(coin));

        }

    }

    // Signed amount of the change, derived from the current balance and the change percent
    private String formatChange(Coin coin) {
        // The amount is the balance times |p|/100 divided by 1 + p/100, which is the balance minus
        // the balance a day earlier: with balance 110 and p = 10 that is 110 × 0.1 / 1.1 = 10,
        // shown as "+10".
        double balance = BalanceFormatter.getCoinBalanceValue(coin);
        double yesterday = Math.abs(coin.getChangePercent() / 100);

        String yesterdayString = BalanceFormatter.formatDoubleValue(Math.abs(balance * yesterday / (1 + coin.getChangePercent() / 100)));

        return (coin.getChangePercent() >= 0 ? "+" : "-") + yesterdayString;
    }

    @Override
    protected List getMenuItems(int position, Object o) {
        return buildHideMenu(position, (Coin) o);
    }

    protected List<String> buildHideMenu(int position, Coin ticker) {

        // Every row's menu has the single hide option; the first row never shows it because of
        // canShowPopup.
        return Collections.singletonList(mContext.getString(R.string.hide));
    }

    public void setListener(OnAssetActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean canShowPopup(int pos) {
        // Position 0 gets no popup menu; every other row does.
        return pos != 0;
    }

    class AssetViewHolder extends BaseViewHolder {

        private ImageView logoView;

        private TextView nameView;

        private TextView countView;

        private TextView valueView;

        private TextView percentView;

        private TextView profitView;


        public AssetViewHolder(View itemView) {
            super(itemView);

            logoView = itemView.findViewById(R.id.img_logo);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_count);
            valueView = itemView.findViewById(R.id.tv_value);
            percentView = itemView.findViewById(R.id.percent_text);
            profitView = itemView.findViewById(R.id.profit_text);

            itemView.setOnClickListener(this::onRowClick);
        }

        private void onRowClick(View view) {
            // -1 means the holder has no adapter position, so the click is dropped.
            int pos = getAdapterPosition();
            if (pos == -1) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), (Coin) mData.get(getAdapterPosition()));
            }
        }
    }

}
