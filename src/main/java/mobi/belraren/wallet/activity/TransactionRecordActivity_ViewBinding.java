/*
 * Connects TransactionRecordActivity's annotated fields to views of its inflated layout and routes
 * clicks on the wallet chooser icon to chooseWalletClick. The constructor looks up each required
 * view by id and casts it to the field's type. unbind undoes this by setting the fields to null
 * and removing the click listener, and throws if called a second time.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class TransactionRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private TransactionRecordActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View chooseWalletView;

    public TransactionRecordActivity_ViewBinding(final TransactionRecordActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
        target.imgvWallet = Utils.findRequiredViewAsType(source, R.id.imgv_wallet, "field 'imgvWallet'", ImageView.class);
        target.tvWalletName = Utils.findRequiredViewAsType(source, R.id.tv_wallet_name, "field 'tvWalletName'", TextView.class);
        // Looked up once and used both for the field and for the click handler.
        view = Utils.findRequiredView(source, R.id.imgv_choose_wallet, "field 'imgvChooseWallet' and method 'chooseWalletClick'");
        target.imgvChooseWallet = Utils.castView(view, R.id.imgv_choose_wallet, "field 'imgvChooseWallet'", ImageView.class);
        chooseWalletView = view;
        // The debouncing listener filters repeated clicks in quick succession before calling the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseWalletClick();
            }
        });
        target.llWalletTop = Utils.findRequiredViewAsType(source, R.id.ll_wallet_top, "field 'llWalletTop'", LinearLayout.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field cleared first, so any later unbind reaches
        // the exception.
        TransactionRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
        target.imgvWallet = null;
        target.tvWalletName = null;
        target.imgvChooseWallet = null;
        target.llWalletTop = null;
        target.swipeLayout = null;

        chooseWalletView.setOnClickListener(null);
        chooseWalletView = null;
    }
}
