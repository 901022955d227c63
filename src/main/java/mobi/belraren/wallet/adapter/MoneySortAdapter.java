/*
 * Shows an icon for each Coin, preferring a drawable bundled with the app over a loaded image.
 */
package mobi.belraren.wallet.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasalor.dgwallet.bean.Coin;

import java.util.List;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.CoinDrawables;
import mobi.belraren.wallet.format.ImageLoader;

public class MoneySortAdapter extends BaseQuickAdapter<Coin, BaseViewHolder> {

    public MoneySortAdapter(List<Coin> data) {
        super(R.layout.item_money_sort, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coin coin) {
        int resId = CoinDrawables.getIconRes(coin.getName());
        // A negative result from CoinDrawables means no bundled icon exists for that name, so the
        // coin's own icon is loaded through ImageLoader instead.
        if (resId < 0) {
            ImageView iconView = helper.getView(R.id.iconView);
            ImageLoader.loadIcon(coin.getIcon(), iconView);
        } else {
            helper.setImageResource(R.id.iconView, resId);
        }
    }
}
