/*
 * Confirmation dialog with a message and two buttons whose labels can be supplied by the caller or
 * fall back to string resources. newInstance stores the fragment manager and showDialog passes it
 * to showIn. initView then resolves the three texts, sets them on the views and wires both buttons
 * to the LogOutListener before dismissing.
 */
package mobi.belraren.wallet.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class LogOutDialog extends BaseDialogFragment {
    private android.support.v4.app.FragmentManager fragmentManager;
    private LogOutListener listener;
    private float dimAmount = super.getDimAmount();
    private int gravity = Gravity.CENTER;

    private TextView messageView, confirmButton, cancelButton;

    /**
     * Package-visible with no setters here, so same-package code fills them before the view is
     * built; each is checked only in initView.
     */
    String confirmText, messageText, cancelText;

    public static LogOutDialog newInstance(android.support.v4.app.FragmentManager fragmentManager) {
        LogOutDialog logOutDialog = new LogOutDialog();
        logOutDialog.setFragmentManager(fragmentManager);
        return logOutDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_log_out;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public void initView(View view) {
        messageView = view.findViewById(R.id.tv_text_dialog);
        confirmButton = view.findViewById(R.id.tv_confirm_dialog);
        cancelButton = view.findViewById(R.id.tv_cancel_dialog);

        // TextUtils.isEmpty treats null and the empty string alike, so an unset text and a blank
        // one both fall back to the resource.
        if (TextUtils.isEmpty(messageText)) {
            // The fallback is stored back into the field, so a later initView on this instance
            // reuses it without reading the resource again.
            messageText = getString(R.string.log_out_telegram_dialog_text);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelText = getString(R.string.log_out_telegram_dialog_cancel);
        }

        if (TextUtils.isEmpty(confirmText)) {
            confirmText = getString(R.string.log_out_telegram_dialog_confirm);
        }

        messageView.setText(messageText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click returns early and the dialog is not dismissed; the
                // cancel button behaves the same way.
                if (listener == null) return;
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

    public LogOutDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public LogOutDialog setListener(LogOutListener listener) {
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
    public interface LogOutListener {
        void onConfirm();

        void onCancel();
    }
}
