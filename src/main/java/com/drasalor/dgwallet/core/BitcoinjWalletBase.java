package com.drasalor.dgwallet.core;

/**
 * Abstract base for wallets built on the bitcoinj type it extends; adds no members of its own.
 */
public abstract class BitcoinjWalletBase extends org.bitcoinj.a.a_2 {

}
