package mobi.belraren.wallet.format;

import android.text.TextUtils;

/**
 * The new-wallet password rules: 0 valid, 1 empty, 2 shorter than 8 characters, 3 the two entries
 * differ.
 */
public class PasswordValidator {

    public static int validate(CharSequence password, CharSequence confirm) {
        // Checked in this order, so emptiness and length are reported before a mismatch.
        if (TextUtils.isEmpty(password)) {
            return 1;
        }
        // Length counts chars: exactly 8 passes.
        if (password.length() < 8) {
            return 2;
        }
        if (!TextUtils.equals(password, confirm)) {
            return 3;
        }
        return 0;
    }
}
