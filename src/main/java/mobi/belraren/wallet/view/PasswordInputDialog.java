/*
 * Shows a password prompt with an optional alert line and subtitle, and reports the user's choice
 * through PasswordInputListener. Builder-style setters store the texts, gravity, manager and
 * listener. initView later binds the views and copies those stored texts into them, so the setters
 * must run before the view is built. Confirm hands trimmed, non-empty input to the listener
 * without closing the dialog, which leaves the caller to call showWrongPassword or showError, or
 * to dismiss it. Cancel notifies the listener and then dismisses, and editing the field clears any
 * error styling.
 */
package mobi.belraren.wallet.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class PasswordInputDialog extends BaseDialogFragment {

    TextView alertView;

    TextView subtitleView;

    EditText passwordInput;

    TextView cancelButton;

    TextView confirmButton;

    TextView wrongPassTipsView;

    private PasswordInputListener listener;
    private android.support.v4.app.FragmentManager fragmentManager;
    private boolean valid;
    private String input;
    private String alertText;
    private String subtitleText;
    private int theme;
    /**
     * Captured once at construction from the base class's implementation; the getDimAmount
     * override below returns this stored value.
     */
    private float dimAmount = super.getDimAmount();

    public PasswordInputDialog() {
    }

    /**
     * Creates the dialog and records the manager that show() later passes to showIn.
     */
    public static PasswordInputDialog newInstance(android.support.v4.app.FragmentManager manager) {
        PasswordInputDialog dialogFragment = new PasswordInputDialog();
        dialogFragment.setFragmentManager(manager);
        return dialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_password_input;
    }

    @Override
    public int getGravity() {
        // The value given to setGravity; unset it is 0.
        return theme;
    }

    @Override
    public int getDialogTheme() {
        return R.style.RateUsDialog;
    }

    @Override
    public void initView(View view) {
        alertView = (TextView) view.findViewById(R.id.tv_alert);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        passwordInput = (EditText) view.findViewById(R.id.et_input_pass);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        wrongPassTipsView = (TextView) view.findViewById(R.id.tv_tips_wrong_pass);
        cancelButton.setOnClickListener(view12 -> onCancelClicked(view12));
        confirmButton.setOnClickListener(view1 -> onConfirmClicked(view1));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit undoes showWrongPassword or showError: the text returns to the primary
                // color and the tip is hidden with INVISIBLE, so it keeps its space in the layout.
                passwordInput.setTextColor(android.support.v4.content.ContextCompat.getColor(passwordInput.getContext(), R.color
                        .colorPrimary));
                wrongPassTipsView.setVisibility(View.INVISIBLE);
            }
        });
        // A null or empty alert keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(alertText)) {
            alertView.setText(alertText);
        }

        // An empty subtitle is taken out of the layout with GONE rather than left blank.
        if (!TextUtils.isEmpty(subtitleText)) {
            subtitleView.setText(subtitleText);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * The listener, if set, is told before the dialog is dismissed.
     */
    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismissDialog();
    }

    private void onConfirmClicked(View view) {
        // Whitespace is trimmed first, so input of only spaces becomes empty, fails isValid and
        // produces no callback. Nothing here dismisses the dialog, so it stays open either way.
        input = passwordInput.getText().toString().trim();
        valid = isValid(input);
        if (valid && listener != null) {
            listener.onConfirm(input);
        }
    }

    public void showWrongPassword() {
        // Uses the views bound in initView, so this only works once the view has been built.
        passwordInput.setTextColor(android.support.v4.content.ContextCompat.getColor(passwordInput.getContext(), R.color.brightred));
        wrongPassTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Same styling as showWrongPassword, but it also replaces the tip text; that text stays on the
     * tip view, so a later showWrongPassword shows it as well.
     */
    public void showError(String error) {
        passwordInput.setTextColor(android.support.v4.content.ContextCompat.getColor(passwordInput.getContext(), R.color.brightred));
        wrongPassTipsView.setVisibility(View.VISIBLE);
        wrongPassTipsView.setText(error);
    }

    /**
     * Rejects only null or empty strings; any other text counts as valid.
     */
    private boolean isValid(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        return true;
    }

    public PasswordInputDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public PasswordInputDialog setListener(PasswordInputListener listener) {
        this.listener = listener;
        return this;
    }

    public PasswordInputDialog setSubtitle(String subtitle) {
        this.subtitleText = subtitle;
        return this;
    }

    public PasswordInputDialog setAlertText(String alert) {
        this.alertText = alert;
        return this;
    }

    /**
     * Stores the value in theme, which getGravity returns.
     */
    public PasswordInputDialog setGravity(int theme) {
        this.theme = theme;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    /**
     * Shows through the manager given to newInstance or setFragmentManager.
     */
    public BaseDialogFragment show() {
        showIn(fragmentManager);
        return this;
    }

    public interface PasswordInputListener {
        void onCancel();

        void onConfirm(String input);
    }
}
