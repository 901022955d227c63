/*
 * Keeps track of which resource a text view's text and hint came from, so that onAction can load
 * them again from the current resources. Ids are read from the XML attributes at construction or
 * recorded by the setters, and setting a literal string drops the stored text id. Failed lookups
 * are caught and leave the text unchanged.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多语言TextView
 */

public class TextLanguageView extends AppCompatTextView implements OnActionCallback {
    private int textResId;
    private int hintResId;
    private int textArrayResId;
    private int textArrayIndex;

    public TextLanguageView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public TextLanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public TextLanguageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            String textStr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            if (textStr != null && textStr.length() >= 2) {
                // Drops the first character, so a reference such as "@123" yields 123; literal
                // text fails to parse and stores -1.
                textResId = parseResourceId(textStr.substring(1, textStr.length()));
            }
            String hintStr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
            if (hintStr != null && hintStr.length() >= 2) {
                hintResId = parseResourceId(hintStr.substring(1, hintStr.length()));
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    public void setTextById(int resId) {
        textResId = resId;
        setText(resId);
    }

    public void setTextWithString(String text) {
        // Zeroing the id stops onAction from replacing this literal string with an earlier
        // resource.
        textResId = 0;
        setText(text);
    }

    public void setTextByArrayAndIndex(int arrayResId, int index) {
        textArrayResId = arrayResId;
        textArrayIndex = index;
        setText(getContext().getResources().getStringArray(arrayResId)[index]);
    }

    @Override
    public void onAction() {
        try {
            // A stored text id takes priority over an array entry; both -1 from failed parsing and
            // 0 count as unset. Any failure, such as an index outside the array, is printed and
            // leaves the current text.
            if (textResId > 0) {
                setText(textResId);
            } else if (textArrayResId > 0) {
                setText(getContext().getResources().getStringArray(textArrayResId)[textArrayIndex]);
            }
            if (hintResId > 0) {
                setHint(hintResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 instead of throwing, which onAction treats the same as no resource.
     */
    int parseResourceId(String resName) {
        try {
            return Integer.valueOf(resName);
        } catch (Exception e) {
            return -1;
        }
    }

}
