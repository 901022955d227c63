/*
 * Shows coins in a list where, in edit mode, each row has a toggle that adds the coin to or
 * removes it from a separate list of chosen coins. Rows and the chosen list are kept apart: the
 * rows come from the base adapter's data, the chosen list comes from setCoins. Coins are matched
 * by contract string, not by identity. Each toggle edits that list in place, tells the listener,
 * and redraws every row. Outside edit mode the toggle is hidden and a row click is reported to the
 * listener instead.
 */
package mobi.belraren.wallet.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasalor.dgwallet.bean.Coin;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.CoinDrawables;
import mobi.belraren.wallet.format.ImageLoader;

public class AddAssetsAdapter extends BaseQuickAdapter<Coin, BaseViewHolder> {

    public interface OnCoinChangeListener {

        void onToggled(boolean on, Coin coin);

        void onItemClick(Coin coin);
    }

    private boolean editMode = false;
    /**
     * Coins currently chosen; bindCoin reads it to pick the toggle image and onToggleClick adds or
     * removes entries in it.
     */
    private List<Coin> coins = new ArrayList<>();
    private OnCoinChangeListener listener;

    public AddAssetsAdapter() {
        super(R.layout.wallet_addassets_item);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup viewGroup, int i) {
        // Returns the subclass holder so convert can cast it and reach the ButterKnife-bound
        // fields.
        return createAssetsViewHolder(viewGroup, i);
    }

    protected AddAssetsViewHolder createAssetsViewHolder(ViewGroup parent, int viewType) {
        return new AddAssetsViewHolder(getItemView(viewType, parent));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Coin coin) {
        bindCoin((AddAssetsViewHolder) baseViewHolder, coin);

    }

    protected void bindCoin(AddAssetsViewHolder holder, Coin coin) {
        // A negative resource id means no bundled icon for this name, so the coin's own icon value
        // is loaded instead.
        int drawable = CoinDrawables.getIconRes(coin.getName());
        if (drawable < 0) {
            ImageLoader.load(coin.getIcon(), holder.logoView);
        } else {
            ImageLoader.load(drawable, holder.logoView);
        }
        holder.nameView.setText(coin.getName());
        // Empty or null full name and contract hide their views, so a recycled row never keeps
        // text from an earlier coin.
        if (TextUtils.isEmpty(coin.getFullname())) {
            holder.fullNameView.setVisibility(View.GONE);
        } else {
            holder.fullNameView.setVisibility(View.VISIBLE);
            holder.fullNameView.setText(coin.getFullname());
        }
        if (TextUtils.isEmpty(coin.getContract())) {
            holder.contractView.setVisibility(View.GONE);
        } else {
            holder.contractView.setVisibility(View.VISIBLE);
            holder.contractView.setText(coin.getContract());
        }
        if (editMode) {
            holder.toggleView.setVisibility(View.VISIBLE);
            // The toggle starts as "off" and is switched to "on" only if a chosen coin has the
            // same contract; TextUtils.equals treats two null contracts as equal.
            holder.toggleView.setImageResource(R.drawable.wallet_addassets_false);

            for (Coin c : coins) {
                if (TextUtils.equals(c.getContract(), coin.getContract())) {
                    holder.toggleView.setImageResource(R.drawable.wallet_addassets_true);
                    break;
                }
            }
        } else {
            holder.toggleView.setVisibility(View.GONE);
        }

    }

    /**
     * The list is stored by reference and later changed by add and remove, so it must be mutable
     * and the caller's list sees every toggle.
     */
    public void setCoins(List<Coin> coins) {
        this.coins = coins;
        notifyDataSetChanged();
    }

    public void setListener(OnCoinChangeListener listener) {
        this.listener = listener;
    }

    public class AddAssetsViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_full_name)
        TextView fullNameView;

        @BindView(R.id.tv_contract)
        TextView contractView;

        @BindView(R.id.img_logo)
        ImageView logoView;

        @BindView(R.id.tv_name)
        TextView nameView;

        @BindView(R.id.toggleView)
        ImageView toggleView;

        public View rootView;

        public AddAssetsViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            rootView = itemView;

            // Click handlers are set once, when the holder is created; a row click checks the
            // edit mode when it happens.
            toggleView.setOnClickListener(this::onToggleClick);
            itemView.setOnClickListener(this::onRowClick);
        }

        private void onToggleClick(View view) {
            // -1 means the holder is not bound to an adapter position, for example during a
            // removal animation, so the click is ignored.
            int pos = getAdapterPosition();
            if (pos == -1) {
                return;
            }
            Coin coin = getItem(pos);
            if (coin == null) {
                return;
            }

            // Finds the first chosen coin with the same contract; if found it is removed (toggled
            // off), otherwise this coin is appended (toggled on).
            int index = -1;
            for (int i = 0; i < coins.size(); i++) {
                if (TextUtils.equals(coins.get(i).getContract(), coin.getContract())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                coins.remove(index);
                if (listener != null) {
                    listener.onToggled(false, coin);

                }
            } else {
                coins.add(coin);

                if (listener != null) {
                    listener.onToggled(true, coin);
                }
            }
            // Redraws all rows so the toggle image reflects the changed chosen list.
            AddAssetsAdapter.this.notifyDataSetChanged();
        }

        private void onRowClick(View view) {

            int pos = getAdapterPosition();
            // Rows are only clickable outside edit mode
            if (pos == -1 || editMode) {
                return;
            }
            Coin coin = getItem(pos);
            if (coin == null) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(coin);
            }

        }


    }
}
