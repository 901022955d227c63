/*
 * Binds search results to rows showing the symbol, its icon and a favorite star whose image
 * follows favorite_status. Taps on the star and on the whole row are reported through the
 * adapter's child-click listener, told apart by view id.
 */
package mobi.belraren.wallet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.bean.SearchResult;
import mobi.belraren.wallet.format.ImageLoader;

public class SearchAdapter extends BaseQuickAdapter<SearchResult.DataBean,BaseViewHolder> {
    public SearchAdapter() {
        super(R.layout.item_search_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResult.DataBean dataBean) {
        helper.setText(R.id.nameView, dataBean.getSymbol())
                .addOnClickListener(R.id.ic_favorites)
                .addOnClickListener(R.id.itemview);
        ImageView imageView = (ImageView) helper.getView(R.id.iconView);
        // The icon and the star are made visible on every bind so no recycled row stays hidden.
        imageView.setVisibility(View.VISIBLE);
        helper.setGone(R.id.ic_favorites, true);
        ImageLoader.loadIcon(mContext, dataBean.getIcon(), imageView);
        // Only status 1 shows the filled star; any other value shows the grey one.
        if (dataBean.getFavorite_status() == 1) {
            helper.setImageResource(R.id.ic_favorites, R.mipmap.ic_favorites_on);
        } else {
            helper.setImageResource(R.id.ic_favorites, R.mipmap.ic_favorites_gray);
        }
    }
}
