/*
 * Masks text shown in a TextView by wrapping the source in a CharSequence whose every character
 * reads as an asterisk, while its length stays that of the source.
 */
package mobi.belraren.wallet.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {

    private class MaskedCharSequence implements CharSequence {
        private CharSequence sequence;

        public MaskedCharSequence(CharSequence sequence) {
            this.sequence = sequence;
        }

        @Override
        public int length() {
            return sequence.length();
        }

        @Override
        public CharSequence subSequence (int start, int end) {
            return sequence.subSequence(start, end);
        }

        @Override
        public char charAt(int index) {
            // The index is ignored, so a five-character password renders as five asterisks.
            return '*';
        }
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }
}
