/*
 * Fixed set of four wallet kinds; adding or reordering constants changes their ordinal values.
 */
package com.drasalor.dgwallet.bean;

public enum WalletType {
    BTC, ETH, BCH, LTC
}
