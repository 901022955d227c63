/*
 * Two-button confirmation dialog built on BaseDialogFragment. newInstance stores the fragment
 * manager, setListener optionally attaches a ConfirmDialogListener, and showDialog passes the
 * manager to showIn. When the base class calls initView, the cancel and confirm views get click
 * handlers that report to the listener; a null listener is skipped, so clicks are handled without
 * one.
 */
package mobi.belraren.wallet.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class ConfirmDialog extends BaseDialogFragment {
    private android.support.v4.app.FragmentManager fragmentManager;
    private ConfirmDialogListener listener;
    /**
     * Captured once at construction from the base class's default, so getDimAmount returns that
     * value.
     */
    private float dimAmount = super.getDimAmount();
    private int gravity = Gravity.CENTER;
    TextView cancelButton, confirmButton, alertText;


    public static ConfirmDialog newInstance(android.support.v4.app.FragmentManager fragmentManager) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setFragmentManager(fragmentManager);
        return confirmDialog;
    }

    public ConfirmDialog setListener(ConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_all_alert;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public void initView(View view) {

        alertText = view.findViewById(R.id.tv_alert);
        cancelButton = view.findViewById(R.id.tv_cancel);
        confirmButton = view.findViewById(R.id.tv_confirm);


        cancelButton.setOnClickListener(view1 -> onCancelClick(view1));

        confirmButton.setOnClickListener(view1 -> onConfirmClick(view1));
    }


    /**
     * Notifies the listener first and then dismisses, so onCancel runs while the dialog is still
     * showing.
     */
    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismissDialog();
    }

    /**
     * Only notifies; unlike cancel it does not call dismissDialog, so the dialog stays open unless
     * other code closes it.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }

    }

    public ConfirmDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public BaseDialogFragment showDialog() {
        showIn(fragmentManager);
        return this;
    }

    @Override
    public int getDialogTheme() {
        return R.style.RateUsDialog;
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

}
