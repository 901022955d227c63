/*
 * Shows a text prompt with cancel and confirm buttons and hands the confirmed text to a
 * TextInputListener. setMaxLength and setInitialText work both before and after the view exists.
 * Before it exists they store values that initView applies; after, they change the EditText
 * directly. Confirm passes the untrimmed text and leaves the dialog open, while cancel only
 * dismisses and makes no listener call.
 */
package mobi.belraren.wallet.view;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class TextInputDialog extends BaseDialogFragment {

    TextView titleView;

    EditText input;

    TextView cancelButton;

    TextView confirmButton;

    private TextInputListener listener;
    private android.support.v4.app.FragmentManager fragmentManager;
    private int theme;
    private String initialText;
    private int maxLength;
    /**
     * Fixed at construction from the base class's value and returned by getDimAmount.
     */
    private float dimAmount = super.getDimAmount();

    public TextInputDialog() {
    }

    public static TextInputDialog newInstance(android.support.v4.app.FragmentManager manager) {
        TextInputDialog dialogFragment = new TextInputDialog();
        dialogFragment.setFragmentManager(manager);
        return dialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_text_input;
    }

    @Override
    public int getGravity() {
        // setGravity's value; 0 when unset.
        return theme;
    }

    @Override
    public int getDialogTheme() {
        return R.style.RateUsDialog;
    }

    @Override
    public void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        input = (EditText) view.findViewById(R.id.et_input);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, possibly empty, and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm(input.getText().toString());
                }
            }
        });
        // Applies the value stored by setInitialText and places the cursor after its last
        // character.
        if (!TextUtils.isEmpty(initialText)) {
            input.setText(initialText);
            input.setSelection(initialText.length());
        }
        // A stored length of 0 or less, the default, leaves the field without a length filter.
        // Unlike the direct path in setMaxLength, this path does not change the input type.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Once the view exists, the length filter replaces any existing filters at once and the input
     * type is forced to plain text. Before that, the length waits for initView.
     */
    public TextInputDialog setMaxLength(int maxLength) {
        if (input != null) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            this.maxLength = maxLength;
        }
        return this;
    }

    /**
     * Once the view exists, content must not be null, because its length sets the cursor position;
     * before that, a null or empty value is stored but never applied.
     */
    public TextInputDialog setInitialText(String content) {
        if (input != null) {
            input.setText(content);
            input.setSelection(content.length());
        } else {
            this.initialText = content;
        }
        return this;
    }

    public TextInputDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public TextInputDialog setListener(TextInputListener listener) {
        this.listener = listener;
        return this;
    }

    public TextInputDialog setGravity(int theme) {
        this.theme = theme;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public BaseDialogFragment show() {
        showIn(fragmentManager);
        return this;
    }

    public interface TextInputListener {
        void onConfirm(String text);
    }
}
