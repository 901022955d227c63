/*
 * Connects an AssetsTabFragment to the views of its inflated layout and sends taps on three wallet
 * action views to the fragment's importWallet, createWallet and watchWallet methods. The
 * constructor looks up every view by resource id, stores it in the fragment's field, and keeps the
 * three clickable views so that unbind can later remove their listeners. unbind is meant to run
 * once after construction. It clears the target first, which makes a second call throw, and then
 * nulls every field and listener so the fragment no longer holds the view hierarchy.
 */
package mobi.belraren.wallet.main_fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.AssetsHomeCoordinatorLayout;
import mobi.belraren.wallet.view.AssetsHomeRecyclerView;
import mobi.belraren.wallet.view.MyToolBar;

public class AssetsTabFragment_ViewBinding implements Unbinder {
    private AssetsTabFragment target;

    /**
     * These three views are kept only so that unbind can remove the click listeners attached in
     * the constructor.
     */
    private View importWalletView;
    private View createWalletView;
    private View watchWalletView;

    /**
     * Every lookup is a required one, so the ButterKnife Utils helpers throw when the layout lacks
     * one of these ids. The message string names the field or method that asked for the view.
     */
    public AssetsTabFragment_ViewBinding(final AssetsTabFragment target, View source) {
        this.target = target;

        View view;
        target.rl_assets_main = Utils.findRequiredViewAsType(source, R.id.rl_assets_main, "field 'rl_assets_main'", AssetsHomeCoordinatorLayout.class);
        // rl_assets_no_wallet and topView are looked up without a type, so they stay plain Views.
        // The other fields are cast to the class passed in.
        target.rl_assets_no_wallet = Utils.findRequiredView(source, R.id.rl_assets_no_wallet, "field 'rl_assets_no_wallet'");
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.walletDetailListRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'walletDetailListRecyclerView'", RecyclerView.class);
        target.myToolBar = Utils.findRequiredViewAsType(source, R.id.myToolbar, "field 'myToolBar'", MyToolBar.class);
        target.rlValue2 = Utils.findRequiredViewAsType(source, R.id.rl_value2, "field 'rlValue2'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_wallet_name2 = Utils.findRequiredViewAsType(source, R.id.tv_wallet_name2, "field 'tv_wallet_name2'", TextView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
        target.walletsView = Utils.findRequiredViewAsType(source, R.id.walletsView, "field 'walletsView'", AssetsHomeRecyclerView.class);
        target.tv_money2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tv_money2'", TextView.class);
        target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
        view = Utils.findRequiredView(source, R.id.ll_import, "method 'importWallet'");
        importWalletView = view;
        // DebouncingOnClickListener drops further taps until the main thread handles its queued
        // reset. A rapid double tap therefore reaches importWallet once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.importWallet();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create, "method 'createWallet'");
        createWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.createWallet();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_watch, "method 'watchWallet'");
        watchWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.watchWallet();
            }
        });
    }

    @Override
    public void unbind() {
        AssetsTabFragment target = this.target;
        // Reading target into a local and nulling the field before clearing makes a repeated
        // unbind fail fast instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_assets_main = null;
        target.rl_assets_no_wallet = null;
        target.appBarLayout = null;
        target.walletDetailListRecyclerView = null;
        target.myToolBar = null;
        target.rlValue2 = null;
        target.toolbar = null;
        target.tv_wallet_name2 = null;
        target.swipeLayout = null;
        target.walletsView = null;
        target.tv_money2 = null;
        target.topView = null;

        // Removing the listeners drops the anonymous classes, which hold the fragment, from the
        // views.
        importWalletView.setOnClickListener(null);
        importWalletView = null;
        createWalletView.setOnClickListener(null);
        createWalletView = null;
        watchWalletView.setOnClickListener(null);
        watchWalletView = null;
    }
}
