/*
 * Two-button dialog that reports a confirm or cancel choice to a DuplicateSendListener and then
 * closes. newInstance stores the fragment manager, setListener attaches the listener, and
 * showDialog passes the manager to the base class's showIn, which later calls initView to wire the
 * two buttons.
 */
package mobi.belraren.wallet.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class DuplicateSendDialog extends BaseDialogFragment {
    private android.support.v4.app.FragmentManager fragmentManager;
    private DuplicateSendListener listener;
    /**
     * Captured from the base class's default at construction; getDimAmount returns it.
     */
    private float dimAmount = super.getDimAmount();
    private int gravity = Gravity.CENTER;

    private TextView confirmButton, cancelButton;

    public static DuplicateSendDialog newInstance(android.support.v4.app.FragmentManager fragmentManager) {
        DuplicateSendDialog duplicateSendDialog = new DuplicateSendDialog();
        duplicateSendDialog.setFragmentManager(fragmentManager);
        return duplicateSendDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_duplicate_send;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public void initView(View view) {
        confirmButton = view.findViewById(R.id.tv_confirm_dialog);
        cancelButton = view.findViewById(R.id.tv_cancel_dialog);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click returns before dismissDialog, so neither button
                // closes the dialog; setListener must be called for the buttons to do anything.
                if (listener == null) return;
                // The listener runs before the dismissal, while the dialog is still showing.
                listener.onConfirm();
                dismissDialog();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onCancel();
                dismissDialog();
            }
        });
    }

    public DuplicateSendDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Returns this so it can chain after newInstance and before showDialog.
     */
    public DuplicateSendDialog setListener(DuplicateSendListener listener) {
        this.listener = listener;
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

    public interface DuplicateSendListener {
        void onConfirm();
        void onCancel();
    }

}
