/*
 * Puts each string of the list given to the constructor into the nameView of an
 * item_pop_kline_tab_list row.
 */
package mobi.belraren.wallet.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mobi.belraren.common.base.BaseAdapter;
import mobi.belraren.telegram.R;

public class PopKlineTabAdapter extends BaseAdapter<String> {
    public PopKlineTabAdapter(List<String> data) {
        super(R.layout.item_pop_kline_tab_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String name) {
        helper.setText(R.id.nameView, name);
    }
}
