package com.drasalor.dgwallet.util;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.crypto.BIP38PrivateKey;
import org.bitcoinj.params.MainNetParams;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A private key as a person pastes it: WIF (the version byte of any network), a BIP38 key ("6P...",
 * opened with the empty passphrase) or a mini private key ("S..." of 22 or 30 characters).
 */
public class SerializedKey {
    public static class KeyFormatException extends Exception {
        KeyFormatException(String message) {
            super(message);
        }
    }

    public static class BadPassphraseException extends Exception {
        BadPassphraseException(Throwable cause) {
            super(cause);
        }
    }

    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final String serialized;

    /** Set by decode. */
    public ECKey key;

    public SerializedKey(String serialized) {
        // Pasted keys often carry whitespace. A null argument fails here.
        this.serialized = serialized.trim();
    }

    public SerializedKey decode() throws KeyFormatException, BadPassphraseException {
        try {
            // The BIP38 prefix is checked first. Any other string that doesn't match the mini-key
            // rule falls through to WIF.
            if (serialized.startsWith("6P")) {
                // A key encrypted with a non-empty passphrase fails here as
                // BadPassphraseException.
                key = BIP38PrivateKey.fromBase58(MainNetParams.get(), serialized).decrypt("");
            } else if (serialized.startsWith("S") && (serialized.length() == 22 || serialized.length() == 30)) {
                key = decodeMini();
            } else {
                key = decodeWif();
            }
            return this;
        } catch (AddressFormatException e) {
            throw new KeyFormatException(e.getMessage());
        } catch (BIP38PrivateKey.BadPassphraseException e) {
            throw new BadPassphraseException(e);
        }
    }

    private ECKey decodeWif() throws KeyFormatException {
        // version byte, 32 key bytes, and a trailing 0x01 when the public key is compressed
        byte[] bytes = Base58.decodeChecked(serialized);
        // The version byte is not checked, so WIF keys of any network are taken.
        if (bytes.length == 33) {
            return ECKey.fromPrivate(Arrays.copyOfRange(bytes, 1, 33), false);
        }
        // 34 bytes with any other final byte is rejected.
        if (bytes.length == 34 && bytes[33] == 1) {
            return ECKey.fromPrivate(Arrays.copyOfRange(bytes, 1, 33), true);
        }
        throw new KeyFormatException("not a WIF private key");
    }

    private ECKey decodeMini() throws KeyFormatException {
        // a mini key is well formed when SHA-256 of the key plus "?" starts with a zero byte
        if (Sha256Hash.hash((serialized + "?").getBytes(ASCII))[0] != 0) {
            throw new KeyFormatException("mini private key check failed");
        }
        // The private key is the SHA-256 of the mini key text, with an uncompressed public key.
        return ECKey.fromPrivate(Sha256Hash.hash(serialized.getBytes(ASCII)), false);
    }
}
