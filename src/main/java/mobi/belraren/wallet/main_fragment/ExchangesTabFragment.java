/*
 * Shows one exchange's trading pairs, passed in through the fragment arguments, as a list where
 * each row can be opened or have its favorite star toggled. initView reads the exchange name and
 * the pair list, and initAdapter builds the adapter and click routing only when that list has
 * rows. A star tap goes to addFavorite or removeFavorite, which call the API and, on success, flip
 * the item's favorite_status in place, redraw the list and post "favorite" on RxBus. A row tap
 * opens PairDetailsActivity with the pair, exchange, icon and current favorite status. On failure
 * the handlers only show a toast and leave the item as it was.
 */
package mobi.belraren.wallet.main_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasalor.dgwallet.bean.ApiResult;

import java.util.List;
import java.util.Map;

import mobi.belraren.common.base.BaseFragment2;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.api.ParamsBuilder;
import mobi.belraren.wallet.activity.PairDetailsActivity;
import mobi.belraren.wallet.bean.ExchangesPairBeen;
import mobi.belraren.wallet.format.ImageLoader;

//收藏&交易所
public class ExchangesTabFragment extends BaseFragment2 {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Pair rows taken from the "data" argument; stays null when the fragment has no arguments, and
     * then no adapter is attached at all.
     */
    private List<ExchangesPairBeen.ExchangesPairItem> pairItems;
    /**
     * Exchange taken from the "title" argument; it goes into the favorite API parameters and into
     * the detail screen's extras.
     */
    private String exchangeName;
    private TabAdapter adapter;
    /**
     * Row last touched; it is overwritten on every child click before the switch reads it.
     */
    private ExchangesPairBeen.ExchangesPairItem selectedItem;

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            exchangeName = bundle.getString("title");
            // Unchecked cast: the "data" argument must be a Serializable list of
            // ExchangesPairItem, or this throws ClassCastException.
            pairItems = (List<ExchangesPairBeen.ExchangesPairItem>) bundle.getSerializable("data");
        }
        initAdapter();
    }

    private void initAdapter() {
        // With a null or empty list the RecyclerView gets no adapter, so no row click listeners
        // are registered either.
        if (pairItems != null && pairItems.size() > 0) {
            adapter = new TabAdapter();
            adapter.setNewData(pairItems);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // Only the child ids that bindItem registers with addOnClickListener reach this
            // listener.
            adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the field this.adapter because the lambda parameter named adapter shadows it here.
        selectedItem = this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.ic_favorites:
                // Status 1 means favorited; any other value counts as not favorited, so a tap
                // sends an add request.
                if (selectedItem.getFavorite_status() == 1) {
                    removeFavorite(selectedItem);
                } else {
                    addFavorite(selectedItem);
                }
                break;
            case R.id.itemview:
                Intent intent = new Intent(mContext, PairDetailsActivity.class);
                intent.putExtra("pair", selectedItem.getPair());
                intent.putExtra("exchange", exchangeName);
                intent.putExtra("icon", selectedItem.getIcon());
                intent.putExtra("favorite_state", selectedItem.getFavorite_status());
                startActivity(intent);
                break;
        }
    }

    public class TabAdapter extends BaseQuickAdapter<ExchangesPairBeen.ExchangesPairItem, BaseViewHolder> {
        public TabAdapter() {
            super(R.layout.layout_item_tab);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExchangesPairBeen.ExchangesPairItem item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder holder, ExchangesPairBeen.ExchangesPairItem item) {
            // Registering these two ids is what routes their taps to onItemChildClick.
            holder.addOnClickListener(R.id.ic_favorites).
                    addOnClickListener(R.id.itemview);

            ImageView iconView = holder.getView(R.id.iconView);
            ImageLoader.load((Context) mContext, item.getIcon(), iconView);
            holder.setText(R.id.nameView, item.getPair());

            // The star icon follows the same rule as the toggle: 1 shows the on icon, any other
            // value shows the gray one.
            if (item.getFavorite_status() == 1) {
                holder.setImageResource(R.id.ic_favorites, R.mipmap.ic_favorites_on);
            } else {
                holder.setImageResource(R.id.ic_favorites, R.mipmap.ic_favorites_gray);
            }
        }
    }

    private void addFavorite(ExchangesPairBeen.ExchangesPairItem item) {
        Map<String, String> params = ParamsBuilder.getInstance().exchangePairParams(exchangeName, item.getPair());
        addDisposable(ApiClient.getInstance().getService().addFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(t -> onAddFavoriteSuccess(item, t), ExchangesTabFragment::onAddFavoriteError));
    }

    /**
     * The item is changed in place, so notifyDataSetChanged redraws its star; the "favorite" event
     * lets other screens listening on RxBus reload their lists.
     */
    private void onAddFavoriteSuccess(ExchangesPairBeen.ExchangesPairItem item, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_success);
        item.setFavorite_status(1);
        adapter.notifyDataSetChanged();
        RxBus.getInstance().post("favorite");
    }

    /**
     * The error is not logged, and the item's favorite_status stays as it was.
     */
    private static void onAddFavoriteError(Throwable e) throws Exception {
        CustomToast.showGlobalTextRes(R.string.add_failure);
    }

    private void removeFavorite(ExchangesPairBeen.ExchangesPairItem item) {
        Map<String, String> params = ParamsBuilder.getInstance().exchangePairParams(exchangeName, item.getPair());
        addDisposable(ApiClient.getInstance().getService().cancelFavorite(params)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(t -> onRemoveFavoriteSuccess(item, t), ExchangesTabFragment::onRemoveFavoriteError));
    }

    /**
     * Mirrors onAddFavoriteSuccess: sets status 0, redraws and posts the same "favorite" event.
     */
    private void onRemoveFavoriteSuccess(ExchangesPairBeen.ExchangesPairItem item, ApiResult result) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_success);
        item.setFavorite_status(0);
        adapter.notifyDataSetChanged();
        RxBus.getInstance().post("favorite");
    }

    private static void onRemoveFavoriteError(Throwable e) throws Exception {
        CustomToast.showGlobalTextRes(R.string.cancel_failure);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

}
