/*
 * Unchecked exception carrying one of the E_ codes below, with its message taken from the code by
 * describeCode, so callers branch on getErrorCode instead of parsing text.
 */
package com.drasalor.dgwallet.exception;

public class WalletException extends RuntimeException {
    /**
     * The codes share the 0x0001 high half and count up in the low half. A new code needs a
     * matching case in describeCode, or its message reads "unknown error".
     */
    public static final int E_NETWORK          = 0x00010001;
    public static final int E_PRIVATE_KEY      = 0x00010002;
    public static final int E_KEYSTORE_FORMAT  = 0x00010003;
    public static final int E_PASSWORD         = 0x00010004;
    public static final int E_MNEMONIC         = 0x00010005;
    public static final int E_FILE             = 0x00010006;
    public static final int E_MONEY            = 0x00010007;
    public static final int E_BIP44            = 0x00010008;
    public static final int E_ADDR             = 0x00010009;

    private int errorCode = 0;

    public WalletException(int errorCode) {
        super(describeCode(errorCode));
        this.errorCode = errorCode;
    }

    /**
     * Same as the single-argument constructor, but keeps throwable as the cause, as BtcWalletApi
     * does for insufficient funds.
     */
    public WalletException(int errorCode, Throwable throwable) {
        super(describeCode(errorCode), throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Maps each defined code to a fixed English message; any other value, such as 0, gives
     * "unknown error".
     */
    private static String describeCode(int code) {
        switch (code) {
            case E_NETWORK:
                return "network error";
            case E_PRIVATE_KEY:
                return "private key is illegal";
            case E_KEYSTORE_FORMAT:
                return "keystore content format error";
            case E_PASSWORD:
                return "password error";
            case E_MNEMONIC:
                return "mnemonic code format error";
            case E_FILE:
                return "file not found or file content error";
            case E_MONEY:
                return "insufficient money";
            case E_BIP44:
                return "bip44 path is known";
            case E_ADDR:
                return "address is not valid";
            default:
                return "unknown error";
        }
    }
}
