package com.drasalor.dgwallet;

/**
 * Another name of the wallet SDK facade.
 */
public final class WalletRegistry {
    private WalletRegistry() {
    }

    public static AppContext getInstance() {
        return AppContext.getInstance();
    }
}
