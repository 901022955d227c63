/*
 * Shows one card per wallet with its name, total value, 24-hour profit, total cost and total
 * profit, and reports taps to an OnWalletActionListener. Card width is fixed when a holder is
 * inflated, from the item count at that moment. bindItem sums the 24-hour profit over the wallet's
 * coins taken from the shared coin store. It converts the stored total cost with the currency rate
 * from Settings before comparing it with the balance. setWallets replaces the list and redraws
 * every card.
 */
package mobi.belraren.wallet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.bean.WalletType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Settings;
import mobi.belraren.common.AppContext;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.BackgroundResources;
import mobi.belraren.wallet.format.UiHelper;

public class WalletsAdapter extends RecyclerView.Adapter {

    private List<Wallet> wallets = new ArrayList<>();
    private OnWalletActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setListener(OnWalletActionListener listener) {
        this.listener = listener;
    }

    public interface OnWalletActionListener {
        void onAddAssetsClick();

        void onItemClick(int position, Wallet wallet);

        void onCostClick(int position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallets, parent, false);
        adjustItemWidth(view);
        return new ViewHolder(view);
    }

    // A single card fills the screen; several cards leave room to peek at the next one
    private void adjustItemWidth(View view) {
        // The count is read when the holder is created. One card is 16dp narrower than the screen
        // with 8dp side margins; more cards are 40dp narrower with no margins.
        int itemCnt = getItemCount();
        boolean singleItem = itemCnt == 1;
        int margin = singleItem ? 16 : 40;
        int width = mobi.belraren.common.util.DensityUtil.getScreenWidth(view.getContext()) - mobi.belraren.common.util.DensityUtil.dpToPx(margin);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.leftMargin = singleItem ? mobi.belraren.common.util.DensityUtil.dpToPx(8.0F) : 0;
        params.rightMargin = singleItem ? mobi.belraren.common.util.DensityUtil.dpToPx(8.0F) : 0;
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // The card background depends only on the position, so it follows the card's place in the
        // list.
        holder.bgView.setBackgroundResource(BackgroundResources.getCardBackgroundRes(position));
        if (position == -1) {
            return;
        }
        Wallet wallet = wallets.get(position);
        holder.titleTV.setText(wallet.getName());

        holder.assetTV.setText(BalanceFormatter.updateWalletTotal(wallet));
        holder.profit24HTV.setText(build24hProfitText(wallet));

        // With a total cost of 0, both the cost and profit fields show "--" instead of numbers.
        if (wallet.getTotalCost() != 0) {
            holder.totalCostTV.setText(totalCostText(wallet));
            holder.totalProfitTV.setText(totalProfitText(wallet));
        } else {
            holder.totalCostTV.setText("--");
            holder.totalProfitTV.setText("--");
        }
        // The click lambdas capture the position and wallet at bind time and pass them to the
        // listener.
        holder.costLayout.setOnClickListener(view -> onCostLayoutClick(position, view));

        // Only ETH wallets show the add-assets view.
        if (wallet.getWalletType() == WalletType.ETH) {
            holder.addAssetsView.setVisibility(View.VISIBLE);
        } else {
            holder.addAssetsView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> onItemClick(position, wallet, view));
    }

    private void onCostLayoutClick(int position, View view) {
        if (listener != null) {
            listener.onCostClick(position);
        }
    }

    private void onItemClick(int position, Wallet wallet, View view) {
        if (listener != null) {
            listener.onItemClick(position, wallet);
        }
    }

    private String build24hProfitText(Wallet wallet) {
        double total = 0;
        // Coins come from the coin store by wallet address, not from the Wallet object; a wallet
        // with no coins totals 0 and gets the "+" sign.
        for (Coin coin : com.drasalor.dgwallet.AppContext.getInstance().getCoinStore().getCoins(wallet.getAddress())) {
            total += coin24hProfit(coin);
        }
        // Sign and magnitude are formatted separately: a total of -12.5 becomes "-" followed by
        // the formatted 12.5.
        String percent = BalanceFormatter.formatDoubleValue(Math.abs(total));
        String symbol = total >= 0 ? "+" : "-";
        return AppContext.getContext().getString(R.string.profit_24h) + "    " + symbol + percent;
    }

    // Value change over 24h, derived from the current value and the change percent
    private double coin24hProfit(Coin coin) {
        double value = BalanceFormatter.getCoinBalanceValue(coin);
        // getChangePercent is in percent, so 10 becomes 0.1. The change is recovered from the
        // current value: at +10% and value 110, 110*0.1/1.1 = 10; at -10% and value 90,
        // -90*0.1/0.9 = -10.
        double percent = Math.abs(coin.getChangePercent() / 100);
        if (coin.getChangePercent() >= 0) {
            return value * percent / (1 + percent);
        } else {
            return -value * percent / (1 - percent);
        }
    }

    private String totalCostText(Wallet wallet) {
        double totalCostUSD = wallet.getTotalCost();
        BigDecimal currencyRate = new BigDecimal(Settings.getInstance().getCurrencyRate());
        // The stored cost is divided by the currency rate and kept to 5 decimals with HALF_UP, so
        // 700 at rate 7 gives 100. A zero rate makes divide throw ArithmeticException.
        double totalCost = new BigDecimal(totalCostUSD).divide(currencyRate, 5, RoundingMode.HALF_UP).doubleValue();
        return BalanceFormatter.formatDoubleValue(totalCost);
    }

    private String totalProfitText(Wallet wallet) {
        BigDecimal currencyRate = new BigDecimal(Settings.getInstance().getCurrencyRate());
        double totalCost = new BigDecimal(wallet.getTotalCost()).divide(currencyRate, 5, RoundingMode.HALF_UP).doubleValue();
        double balance = wallet.getTotalBalance();
        // The cost is converted the same way as in totalCostText before it is compared with the
        // balance; a balance of 150 against a cost of 100 gives "+" followed by the formatted 50.
        double profit = balance - totalCost;
        String percent = BalanceFormatter.formatDoubleValue(Math.abs(profit));
        String symbol = profit >= 0 ? "+" : "-";
        return symbol + percent;
    }

    @Override
    public int getItemCount() {
        return wallets.size();
    }

    public void setWallets(List<Wallet> wallets) {
        // The given list itself is stored, so later changes the caller makes to it reach the
        // adapter without any notify.
        this.wallets = wallets;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Wallet> getWallets() {
        return wallets;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bgView)
        View bgView;
        @BindView(R.id.titleView)
        TextView titleTV;
        @BindView(R.id.addAssetsView)
        View addAssetsView;
        @BindView(R.id.assetView)
        TextView assetTV;
        @BindView(R.id.profit_text)
        TextView profit24HTV;
        @BindView(R.id.costLayout)
        View costLayout;
        @BindView(R.id.left_tv)
        TextView totalCostTV;
        @BindView(R.id.right_tv)
        TextView totalProfitTV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Clicks are wired to addAssetsView by the generated binding.
         */
        @OnClick(R.id.addAssetsView)
        void onAddClick() {
            // The holder reads the adapter's current listener on each tap, and taps are ignored
            // while none is set.
            if (listener != null) {
                listener.onAddAssetsClick();
            }
        }
    }
}
