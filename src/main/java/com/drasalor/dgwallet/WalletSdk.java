package com.drasalor.dgwallet;

/**
 * Another name of the wallet SDK facade.
 */
public final class WalletSdk {
    private WalletSdk() {
    }

    public static AppContext getInstance() {
        return AppContext.getInstance();
    }
}
