package com.drasalor.dgwallet.core;

/**
 * Abstract base for the coin network params built on the bitcoinj type it extends; the payment
 * protocol id is the params' own id.
 */
public abstract class BitcoinjWalletBase extends org.bitcoinj.params.AbstractBitcoinNetParams {

    @Override
    public String getPaymentProtocolId() {
        return id;
    }
}
