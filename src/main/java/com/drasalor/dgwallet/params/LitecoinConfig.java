/*
 * Sets the network parameters for litecoin.main and shares one instance, created when getInstance
 * first loads the holder class.
 */
package com.drasalor.dgwallet.params;

public class LitecoinConfig extends com.drasalor.dgwallet.core.BitcoinjWalletBase {
    public LitecoinConfig() {
        this.id = "litecoin.main";
        // Unlike BtcCashConfig, the address and dumped-key headers differ here while the P2SH
        // header stays 5.
        addressHeader = 48;
        p2shHeader = 5;
        this.acceptableAddressCodes = new int[]{addressHeader, p2shHeader};
        this.spendableCoinbaseDepth = 100;
        this.dumpedPrivateKeyHeader = 176;
    }

    public static LitecoinConfig getInstance() {
        return LitecoinConfig.Holder.INSTANCE;
    }

    private static class Holder {
        private static final LitecoinConfig INSTANCE = new LitecoinConfig();
    }
}
