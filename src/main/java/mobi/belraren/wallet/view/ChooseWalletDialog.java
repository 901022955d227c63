/*
 * Dialog that lists wallets and reports the one the user picks. Callers configure it through the
 * chained setters (fragment manager, listener, wallets, preselected wallet) and then call show.
 * initView runs when the layout is built: it resolves the preselected wallet to an index and wires
 * up the list and the buttons. The click handlers share selectedIndex and selectedWallet with the
 * inner adapter, which reads selectedIndex to style each row.
 */
package mobi.belraren.wallet.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.drasalor.dgwallet.bean.Wallet;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class ChooseWalletDialog extends BaseDialogFragment {

    private TextView titleView;
    private ImageView closeView;
    private RecyclerView recyclerView;
    private TextView saveView;

    private android.support.v4.app.FragmentManager fragmentManager;

    private String title;

    /**
     * Replaced wholesale by setWallets. The same list instance is handed to the adapter, so the
     * dialog and the adapter read one list.
     */
    private List<Wallet> wallets = new ArrayList<>();
    private int selectedIndex;
    private Wallet selectedWallet;

    /**
     * Taken from the base class once, at construction, and returned by getDimAmount below.
     */
    private float dimAmount = super.getDimAmount();

    private ChooseWalletDialogAdapter adapter;

    private OnWalletSelectListener listener;

    public static ChooseWalletDialog newInstance(android.support.v4.app.FragmentManager manager) {
        ChooseWalletDialog dialog = new ChooseWalletDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    private int gravity = Gravity.CENTER;

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public void initView(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        closeView = rootView.findViewById(R.id.imgv_close);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        saveView = rootView.findViewById(R.id.tv_save_dilaog);
        // With nothing to choose from, the dialog closes itself before any listener or adapter is
        // set up.
        if (wallets == null || wallets.size() == 0) {
            dismiss();
            return;
        }
        // A preselected wallet that is null or not in the list resolves to index 0, so the first
        // wallet becomes the selection.
        selectedIndex = indexOfWallet(wallets, selectedWallet);
        selectedWallet = wallets.get(selectedIndex);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Save reports the current selection. When no listener is set, the click does nothing and
        // the dialog stays open.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(selectedWallet, selectedIndex);
                    dismiss();
                }
            }
        });
        adapter = new ChooseWalletDialogAdapter(wallets);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Each row gets a 1 px bottom offset. A line is drawn in that gap under every child except
        // the last, inset 40 px from the left and from the row's right edge.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 1);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                paint.setColor(0x33FFFFFF);
                if (parent.getChildCount() == 0) return;
                for (int i = 0; i < parent.getChildCount() - 1; i++) {
                    View view = parent.getChildAt(i);
                    c.drawLine(40, view.getBottom(), view.getRight() - 40, view.getBottom() + 1, paint);
                }
            }
        });
        // Tapping a row updates the shared selection and rebinds every row so the check mark
        // moves. With a listener present, the tap reports the choice at once and closes the
        // dialog, so it completes the choice without the save button.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                selectedWallet = wallets.get(position);
                ChooseWalletDialog.this.adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(selectedWallet, selectedIndex);
                    dismiss();
                }
            }
        });
    }


    /**
     * Linear search using Wallet.equals that returns the first match. A null or empty list and a
     * wallet not in the list both give 0. For example, wallets [A, B, C] with B selected give 1.
     */
    private int indexOfWallet(List<Wallet> wallets, Wallet wallet) {
        if (wallets == null || wallets.size() <= 0)
            return 0;
        for (int i = 0; i < wallets.size(); i++) {
            if (wallets.get(i).equals(wallet)) {
                return i;
            }
        }
        return 0;
    }

    public ChooseWalletDialog setFragmentManager(android.support.v4.app.FragmentManager manager) {
        this.fragmentManager = manager;
        return this;
    }

    public ChooseWalletDialog setListener(OnWalletSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public ChooseWalletDialog setWallets(List<Wallet> wallets) {
        this.wallets = wallets;
        return this;
    }

    public ChooseWalletDialog setSelectedWallet(Wallet wallet) {
        this.selectedWallet = wallet;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    /**
     * Shows the dialog through the manager stored by newInstance or setFragmentManager.
     */
    public BaseDialogFragment show() {
        showIn(fragmentManager);
        return this;
    }

    public interface OnWalletSelectListener {

        void onSelect(Wallet wallet, int position);

    }

    /**
     * Inner, non-static adapter, so that bindWallet can read the dialog's selectedIndex while
     * binding.
     */
    public class ChooseWalletDialogAdapter extends BaseQuickAdapter<Wallet, BaseViewHolder> {

        public ChooseWalletDialogAdapter(List<Wallet> data) {
            super(R.layout.item_choose_wallet_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Wallet item) {
            bindWallet(helper, item);
        }

        protected void bindWallet(BaseViewHolder helper, Wallet wallet) {
            helper.setText(R.id.tv_title_item, wallet.getName());
            // Only the row whose adapter position equals selectedIndex gets the selected icon and
            // a white bold title. Every other row gets the unselected icon, the unselected color
            // and normal weight.
            if (selectedIndex == helper.getAdapterPosition()) {
                helper.setImageResource(R.id.imgv_right_item, R.drawable.wallet_select_true);
                helper.setTextColor(R.id.tv_title_item, ContextCompat.getColor(mContext, R.color.white));
                helper.setTypeface(R.id.tv_title_item, Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                helper.setImageResource(R.id.imgv_right_item, R.drawable.wallet_select_false);
                helper.setTextColor(R.id.tv_title_item, ContextCompat.getColor(mContext, R.color.unselected_dialog));
                helper.setTypeface(R.id.tv_title_item, Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_waller;
    }

    @Override
    public int getDialogTheme() {
        return R.style.RateUsDialog;
    }
}
