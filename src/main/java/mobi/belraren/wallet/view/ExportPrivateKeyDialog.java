/*
 * Displays a key string in a dialog and offers a single copy action. The caller sets the key with
 * setPrivateKey, and optionally an ExportKeyListener, before showDialog. When the base class calls
 * initView, the text view is filled from the stored key. The copy click passes the shown text to
 * UiHelper.copyToClipboard, then to the listener, and then dismisses.
 */
package mobi.belraren.wallet.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.UiHelper;

public class ExportPrivateKeyDialog extends BaseDialogFragment {
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Read only in initView, so it must be set before the view is built; a later setPrivateKey
     * does not update a dialog already shown.
     */
    private String privateKey;
    private ExportKeyListener listener;
    private float dimAmount = super.getDimAmount();
    private int gravity = Gravity.CENTER;

    private TextView privateKeyText, copyButton;

    public static ExportPrivateKeyDialog newInstance(android.support.v4.app.FragmentManager fragmentManager) {
        ExportPrivateKeyDialog exportPrivateKeyDialog = new ExportPrivateKeyDialog();
        exportPrivateKeyDialog.setFragmentManager(fragmentManager);
        return exportPrivateKeyDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_export_private_key;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public void initView(View view) {
        privateKeyText = view.findViewById(R.id.tv_private_key);
        copyButton = view.findViewById(R.id.tv_copy);
        privateKeyText.setText(privateKey);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read back from the view, so the value passed on is what the dialog
                // displays rather than the field itself.
                String keyText = privateKeyText.getText().toString();
                UiHelper.copyToClipboard(getContext(), keyText);
                // The listener is optional; the clipboard call and the dismissal happen either
                // way.
                if (listener != null) {
                    listener.onCopy(keyText);
                }
                dismissDialog();
            }
        });
    }

    public ExportPrivateKeyDialog setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
        return this;
    }

    public ExportPrivateKeyDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ExportPrivateKeyDialog setListener(ExportKeyListener listener) {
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

    public interface ExportKeyListener {
        void onCopy(String text);
    }
}
