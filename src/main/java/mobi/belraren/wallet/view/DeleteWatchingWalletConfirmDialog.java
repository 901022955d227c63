/*
 * Centered confirmation dialog for deleting a watching wallet. newInstance stores the fragment
 * manager and the callback, show displays the dialog, and ButterKnife wires the two buttons when
 * the view is built.
 */
package mobi.belraren.wallet.view;

import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class DeleteWatchingWalletConfirmDialog extends BaseDialogFragment {

    private android.support.v4.app.FragmentManager fragmentManager;
    private OnConfirmListener listener;

    public static DeleteWatchingWalletConfirmDialog newInstance(android.support.v4.app.FragmentManager fragmentManager, OnConfirmListener listener) {
        DeleteWatchingWalletConfirmDialog dialog = new DeleteWatchingWalletConfirmDialog();
        dialog.fragmentManager = fragmentManager;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void initView(View rootView) {
        // Creates the DeleteWatchingWalletConfirmDialog_ViewBinding, which attaches the confirm
        // and cancel click handlers below.
        ButterKnife.bind(this, rootView);
    }

    @OnClick(R.id.tv_confirm)
    void onConfim() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void onCancel() {
        dismiss();
    }

    public BaseDialogFragment show() {
        showIn(fragmentManager);
        return this;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_confirm;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogTheme() {
        return R.style.RateUsDialog;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
