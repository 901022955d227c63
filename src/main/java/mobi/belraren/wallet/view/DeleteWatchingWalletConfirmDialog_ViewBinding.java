/*
 * ButterKnife binding for DeleteWatchingWalletConfirmDialog. The constructor looks up the confirm
 * and cancel views and routes their clicks to onConfim and onCancel. unbind detaches both
 * listeners and drops the references.
 */
package mobi.belraren.wallet.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class DeleteWatchingWalletConfirmDialog_ViewBinding implements Unbinder {
    private DeleteWatchingWalletConfirmDialog target;

    private View confirmView;
    private View cancelView;

    public DeleteWatchingWalletConfirmDialog_ViewBinding(final DeleteWatchingWalletConfirmDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and its message names the method
        // the view was meant for. DebouncingOnClickListener ignores rapid repeat clicks.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfim'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfim();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
    }


    @Override
    public void unbind() {
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
