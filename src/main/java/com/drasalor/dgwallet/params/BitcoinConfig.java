/*
 * Fixes mainnet parameters on a BitcoinjWalletBase subclass and shares one lazily built instance:
 * the nested Holder class is loaded, and the object is created, only on the first getInstance
 * call.
 */
package com.drasalor.dgwallet.params;

public class BitcoinConfig extends com.drasalor.dgwallet.core.BitcoinjWalletBase {
    /**
     * Bitcoin mainnet's Base58 version bytes and dumped-key prefix.
     */
    public BitcoinConfig() {
        this.id = "bitcoin.main";
        addressHeader = 0;
        p2shHeader = 5;
        acceptableAddressCodes = new int[]{addressHeader, p2shHeader};
        this.spendableCoinbaseDepth = 100;
        this.dumpedPrivateKeyHeader = 128;
    }

    public static BitcoinConfig getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final BitcoinConfig INSTANCE = new BitcoinConfig();
    }
}
