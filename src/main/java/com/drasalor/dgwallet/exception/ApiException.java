package com.drasalor.dgwallet.exception;

/**
 * A chain-service call that failed: no reply, an empty body or an error envelope.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message becomes the cause's toString.
     */
    public ApiException(Throwable cause) {
        super(cause);
    }
}
