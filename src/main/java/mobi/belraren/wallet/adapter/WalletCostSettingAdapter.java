/*
 * Lists coins with an editable cost per coin, shown in the user's current unit. bindItem fills a
 * recycled holder from coins, then swaps in a fresh TextWatcher. That watcher parses each edit,
 * writes it into the Coin, records the coin in editedCoins and reports it through
 * OnCostEditListener. editedCoins decides whether a cost is displayed scaled down, as stored, or
 * as typed, so the Coin objects and this set must stay in step until the caller saves.
 */
package mobi.belraren.wallet.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasalor.dgwallet.bean.Coin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.BalanceFormatter;
import mobi.belraren.wallet.format.ImageLoader;
import mobi.belraren.wallet.format.CoinDrawables;

public class WalletCostSettingAdapter extends RecyclerView.Adapter {
    private List<Coin> coins;
    private OnCostEditListener listener;
    /** Coins whose cost was typed here, and so is held in the current unit until saved. */
    private final Set<Coin> editedCoins = new HashSet<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setListener(OnCostEditListener listener) {
        this.listener = listener;
    }

    public WalletCostSettingAdapter(List<Coin> coins) {
        this.coins = coins;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_item_cost_setting, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        Coin coin = coins.get(position);
        // A negative resource id means no bundled icon for this name, so the coin's icon is loaded
        // from getIcon instead.
        int logoResId = CoinDrawables.getIconRes(coin.getName());
        if (logoResId < 0) {
            ImageLoader.load(coin.getIcon(), holder.logoIV);
        } else {
            holder.logoIV.setImageResource(logoResId);
        }
        holder.nameTV.setText(coin.getName());
        holder.editText.clearFocus();
        holder.unitTV.setText(Settings.getInstance().getCurrentUnit());
        // A recycled holder still carries the watcher of the coin it showed before
        if (holder.costWatcher != null) {
            holder.editText.removeTextChangedListener(holder.costWatcher);
        }
        // A cost of 0 shows an empty field rather than "0.00"; a stored cost is scaled down
        // before formatting, a typed one is shown as typed.
        if (coin.getCost() == 0) {
            holder.editText.setText("");
        } else {
            holder.editText.setText(BalanceFormatter.formatPlainTwoDecimals(editedCoins.contains(coin) ? coin.getCost() : BalanceFormatter.scaleDown(coin.getCost())));
        }
        // The watcher captures this row's coin; keeping it on the holder lets the next bind of
        // this holder detach it before showing another coin.
        holder.costWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, typing changes neither the coin nor editedCoins.
                if (WalletCostSettingAdapter.this.listener != null) {
                    double cost;
                    try {
                        // Empty or non-numeric text, such as "" after clearing the field or a lone
                        // ".", is stored as a cost of 0.
                        cost = Double.parseDouble(s.toString());
                    } catch (NumberFormatException ignore) {
                        cost = 0;
                    }
                    coin.setCost(cost);
                    // Once added, a coin stays in the set, so later binds show its cost as typed
                    // rather than scaled down.
                    editedCoins.add(coin);
                    WalletCostSettingAdapter.this.listener.onEdit(coin);
                }
            }
        };
        // Attached only after the field was filled above, so the setText calls in this bind never
        // reach this watcher and do not mark the coin as edited.
        holder.editText.addTextChangedListener(holder.costWatcher);
    }

    @Override
    public int getItemCount() {
        return coins.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_logo)
        ImageView logoIV;
        @BindView(R.id.tv_name)
        TextView nameTV;
        @BindView(R.id.edit_text)
        EditText editText;
        @BindView(R.id.tv_price_unit)
        TextView unitTV;

        // Watcher currently attached to editText
        TextWatcher costWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called after every text change, with the coin's cost already updated.
     */
    public interface OnCostEditListener {
        void onEdit(Coin coin);
    }
}
