/*
 * Orders byte arrays lexicographically through a shared enum singleton, treating each byte as
 * unsigned.
 */
package com.drasalor.dgwallet.util;

import java.util.Comparator;

class ByteArrayComparators {

    static Comparator<byte[]> lexicographicComparator() {
        return ByteArrayComparators.LexicographicComparator.INSTANCE;
    }

    private enum LexicographicComparator implements Comparator<byte[]> {
        INSTANCE;

        @Override
        public int compare(byte[] left, byte[] right) {
            int minLength = Math.min(left.length, right.length);
            for (int i = 0; i < minLength; i++) {
                // Unsigned comparison, so 0x80 sorts after 0x7f.
                int result = com.google.common.primitives.UnsignedBytes.compare(left[i], right[i]);
                if (result != 0) {
                    return result;
                }
            }
            // With equal prefixes the shorter array sorts first, so {1} comes before {1, 0}.
            return left.length - right.length;
        }
    }
}
