/*
 * Sets the network parameters for the btccash.main id and shares one lazily created instance
 * through getInstance.
 */
package com.drasalor.dgwallet.params;

public class BtcCashConfig extends com.drasalor.dgwallet.core.BitcoinjWalletBase {
    public BtcCashConfig() {
        this.id = "btccash.main";
        addressHeader = 0;
        p2shHeader = 5;
        // Built from the two headers, so both must be assigned before this line.
        acceptableAddressCodes = new int[]{addressHeader, p2shHeader};
        this.spendableCoinbaseDepth = 100;
        this.dumpedPrivateKeyHeader = 128;
    }

    public static BtcCashConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class loads only on the first getInstance call, and class initialization runs its
     * constructor once even with concurrent callers.
     */
    private static class Holder {
        private static final BtcCashConfig INSTANCE = new BtcCashConfig();
    }
}
