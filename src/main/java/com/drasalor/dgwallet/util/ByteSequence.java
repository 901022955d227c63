package com.drasalor.dgwallet.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Byte sequence (hash).
 */
public class ByteSequence implements Serializable {

    private final byte[] bytes;

    /**
     * Creates a null byte sequence
     */
    public ByteSequence() {
        // With a null array, toString returns null, hashCode is 0 and reverse does nothing.
        bytes = null;
    }

    /**
     * Creates a byte sequence from a hex string
     *
     * @param hexString Hex string
     */
    public ByteSequence(String hexString) {
        bytes = org.spongycastle.util.encoders.Hex.decode(hexString);
    }

    /**
     * Creates a byte sequence from a byte array
     *
     * @param bytes Bytes
     */
    public ByteSequence(byte[] bytes) {
        // The array is stored without copying, so reverse changes the caller's array too.
        this.bytes = bytes;
    }

    /**
     * Reverse the byte sequence in place.
     */
    public void reverse() {
        if (bytes == null) {
            return;
        }

        // Swaps from both ends toward the middle; an odd-length array keeps its centre byte in
        // place.
        int i = 0;
        int j = bytes.length - 1;
        byte tmp;
        while (j > i) {
            tmp = bytes[j];
            bytes[j] = bytes[i];
            bytes[i] = tmp;
            j--;
            i++;
        }
    }

    /**
     * Get the byte array
     *
     * @return Byte array
     */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        if (bytes == null) {
            return null;
        }
        // Encodes the bytes as hex text; the hex-string constructor reverses this.
        return new String(org.spongycastle.util.encoders.Hex.encode(bytes));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class equality, so a subclass never equals a ByteSequence.
        if (getClass() != obj.getClass())
            return false;
        ByteSequence other = (ByteSequence) obj;
        return Arrays.equals(bytes, other.bytes);
    }
}
