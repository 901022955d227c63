/*
 * Tells whether text, trimmed of surrounding whitespace, matches Android's email address pattern;
 * null or empty text never does.
 */
package mobi.belraren.wallet.format;

import android.text.TextUtils;
import android.util.Patterns;

public class FormatUtils {

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
