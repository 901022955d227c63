/*
 * Assembles the path m/44'/coinType'/account'/change/addressIndex as bitcoinj child numbers. Only
 * the coin type has a setter, so account, change and index stay 0.
 */
package com.drasalor.dgwallet.util;

import java.util.ArrayList;
import java.util.List;

public class DerivationPathBuilder {
    private List<org.bitcoinj.crypto.ChildNumber> childNumbers = new ArrayList<>();

    private int coinType = 0;
    private int account = 0;
    private int change = 0;
    private int addressIndex = 0;
    public DerivationPathBuilder() {
        // The hardened 44' level is added at construction, ahead of everything buildChildNumbers
        // appends.
        childNumbers.add(new org.bitcoinj.crypto.ChildNumber(44, true));
    }

    public DerivationPathBuilder setCoinType(int coinType) {
        this.coinType = coinType;
        return this;
    }

    @Override
    public String toString() {
        return "m/44'/" + this.coinType + "'/" + this.account + "'/" + this.change + "/" + this.addressIndex;
    }

    /**
     * Each call appends to the same list, so a second call yields nine levels instead of five.
     * Call it once per builder, after setCoinType.
     */
    public List<org.bitcoinj.crypto.ChildNumber> buildChildNumbers() {
        childNumbers.add(new org.bitcoinj.crypto.ChildNumber(this.coinType, true));
        childNumbers.add(new org.bitcoinj.crypto.ChildNumber(this.account, true));
        childNumbers.add(new org.bitcoinj.crypto.ChildNumber(this.change, false));
        childNumbers.add(new org.bitcoinj.crypto.ChildNumber(this.addressIndex, false));
        return childNumbers;
    }
}
