/*
 * Shows a single-choice list dialog that is configured through chained setters before show.
 * initView resolves the views, derives the starting selection from selectedItem and fills a
 * RecyclerView whose adapter highlights the row at selectedIndex. Tapping a row only updates the
 * selection and rebinds the rows. The save view reports the choice to the listener and dismisses
 * the dialog, while the close view dismisses without reporting. A null or empty item list
 * dismisses the dialog as soon as initView runs.
 */
package mobi.belraren.wallet.view;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class SelectDialog extends BaseDialogFragment {
    /**
     * Starts as an empty list; setItems may replace it with null, which initView treats like an
     * empty list.
     */
    private List<String> items;
    /**
     * Shared with the inner adapter, whose bindItem reads it to decide which row is highlighted.
     */
    private int selectedIndex;
    private String selectedItem;
    private TextView titleView;
    private ImageView closeView;
    private RecyclerView recyclerView;
    private TextView saveView;
    private String title;
    private SelectDialog.SelectListener listener;
    /**
     * Used by show(), so it must be set first, as newInstance does.
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Captured from the base class once in the constructor; no setter changes it afterwards.
     */
    private float dimAmount;
    private int gravity;

    private SelectDialogAdapter adapter;

    public static SelectDialog newInstance(android.support.v4.app.FragmentManager fragmentManager) {
        SelectDialog dialog = new SelectDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    public SelectDialog() {
        this.items = new ArrayList();
        this.dimAmount = super.getDimAmount();
        this.gravity = Gravity.CENTER;
    }

    @Override
    public int getGravity() {
        return this.gravity;
    }

    @Override
    public void initView(View view) {
        this.titleView = (TextView)view.findViewById(R.id.tv_title);
        this.closeView = (ImageView)view.findViewById(R.id.imgv_close);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        this.saveView = (TextView)view.findViewById(R.id.tv_save_dilaog);
        if(this.items != null && this.items.size() != 0) {
            // A selected item that is null or not in the list falls back to index 0, and
            // selectedItem is set to the item at that index so both stay in step.
            this.selectedIndex = this.indexOf(this.items, this.selectedItem);
            this.selectedItem = this.items.get(this.selectedIndex);
            this.titleView.setText(this.title);
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectDialog.this.dismissDialog();
                }
            });
            this.saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, save does nothing and the dialog stays open.
                    if(SelectDialog.this.listener != null) {
                        SelectDialog.this.listener.onSelect(SelectDialog.this.selectedItem, SelectDialog.this.selectedIndex);
                        SelectDialog.this.dismissDialog();
                    }

                }
            });
            this.adapter = new SelectDialogAdapter(this.items);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The index and item are updated together, so save always reports a matching
                    // pair.
                    SelectDialog.this.selectedIndex = position;
                    SelectDialog.this.selectedItem = (String)SelectDialog.this.items.get(position);
                    // Rebinding every row clears the old highlight and draws the new one.
                    SelectDialog.this.adapter.notifyDataSetChanged();
                }
            });
        } else {
            this.dismissDialog();
        }

    }

    /**
     * Linear scan with TextUtils.equals, which returns the first match and lets null match a null
     * element; with [a, b, c], "c" gives 2, while "z", null or an empty list gives 0.
     */
    private int indexOf(List<String> list, String item) {
        if(list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); ++i) {
                if(TextUtils.equals(item, list.get(i))) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * The setters only store values, which initView reads, so they must be called before show for
     * the values to take effect.
     */
    public SelectDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public SelectDialog setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public SelectDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SelectDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectDialog setItems(List<String> items) {
        this.items = items;
        return this;
    }

    public SelectDialog setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }

    @Override
    public float getDimAmount() {
        return this.dimAmount;
    }

    /**
     * Shows through the stored fragment manager and returns this dialog.
     */
    public BaseDialogFragment show() {
        this.showIn(this.fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_setting;
    }

    @Override
    public int getDialogTheme() {
        return R.style.RateUsDialog;
    }

    public interface SelectListener {
        void onSelect(String item, int position);
    }

    /**
     * Declared as an inner class so that bindItem can read the outer dialog's selectedIndex.
     */
    public class SelectDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder holder, String item) {
            this.bindItem(holder, item);
        }

        public SelectDialogAdapter(List<String> datas) {
            super(R.layout.item_select_dialog, datas);
        }

        protected void bindItem(BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_title_item, item);
            // The selected row gets the checked icon, white text and Typeface.BOLD (style 1), and
            // every other row gets the unchecked icon, the unselected color and NORMAL (style 0).
            if(SelectDialog.this.selectedIndex == holder.getAdapterPosition()) {
                holder.setImageResource(R.id.imgv_right_item, R.drawable.wallet_select_true);
                holder.setTextColor(R.id.tv_title_item, ContextCompat.getColor(this.mContext, R.color.white));
                holder.setTypeface(R.id.tv_title_item, Typeface.defaultFromStyle(1));
            } else {
                holder.setImageResource(R.id.imgv_right_item, R.drawable.wallet_select_false);
                holder.setTextColor(R.id.tv_title_item, ContextCompat.getColor(this.mContext, R.color.unselected_dialog));
                holder.setTypeface(R.id.tv_title_item, Typeface.defaultFromStyle(0));
            }

        }
    }
}
