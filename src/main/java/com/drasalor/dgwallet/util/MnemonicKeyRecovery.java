/*
 * Recovers a private key as a BigInteger, either from a serialized key string or from mnemonic
 * words followed down a given derivation path. Failures are logged or printed and reported as
 * null.
 */
package com.drasalor.dgwallet.util;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import mobi.belraren.common.Logger;

public class MnemonicKeyRecovery {
    private static final String LOG_TAG = "g";
    public static int ERROR_UNKNOWN = -1;
    public static int ERROR_KEY_FORMAT = -2;
    public static int ERROR_INVALID_MNEMONIC = -3;
    public static int ERROR_BAD_PASSPHRASE = -4;
    public static int sequence = 0;
    public static int ERROR_ENCRYPTION = -9;
    public static int MAX_LENGTH = 60;
    public static int STATUS_OK = 1;

    public static BigInteger privateKeyFromSerialized(String keySerialized) {
        try {
            // Returns null when decoding throws a format exception or a passphrase exception.
            return new SerializedKey(keySerialized).decode().key.getPrivKey();
        } catch (SerializedKey.KeyFormatException ex) {
            ex.printStackTrace();

        } catch (SerializedKey.BadPassphraseException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static BigInteger recoverFromMnemonicString(String mnemonicString, List<org.bitcoinj.crypto.ChildNumber> path) {
        // Trims, then splits on runs of whitespace.
        return recoverFromMnemonicWords(Arrays.asList(mnemonicString.trim().split("\\s+")), path);
    }

    public static BigInteger recoverFromMnemonicWords(List<String> mnemonicWords, List<org.bitcoinj.crypto.ChildNumber> path) {
        // The word count must be a multiple of 3 and at least 12. For example, 13 words fails here
        // because 13 % 3 = 1, 9 words fails the next check, and 12 or 24 words go on.
        if ((mnemonicWords.size() % 3) > 0) {
            Logger.warn(LOG_TAG, "mnemonic code length invalid.");
            return null;
        }

        if (mnemonicWords.size() < 12) {
            Logger.warn(LOG_TAG, "mnemonic code length too short.");
            return null;
        }

        try {
            // This passes no precomputed seed, an empty passphrase and creation time 0, so the
            // seed comes from the words alone.
            org.bitcoinj.wallet.DeterministicSeed mnemonic = new org.bitcoinj.wallet.DeterministicSeed(mnemonicWords, null, "", 0L);
            org.bitcoinj.wallet.DeterministicKeyChain.Builder<?> factory = org.bitcoinj.wallet.DeterministicKeyChain.builder();
            // Passing true to getKeyByPath creates the key at that path if the chain does not yet
            // hold it. Any exception here is logged and gives null.
            return factory.seed(mnemonic).build().getKeyByPath(path, true).getPrivKey();
        } catch (Exception ex) {
            Logger.errorWithMessage(LOG_TAG, ex);
        }
        return null;
    }
}
