package com.drasalor.dgwallet.bean;

/**
 * Litecoin's lower fee tiers, in litoshis per byte.
 */
public class LTCFee extends BTCFee {
    public LTCFee() {
        slow = 1;
        normal = 2;
        fast = 4;
        // Current still holds BTC's 20 from field initialization, so it is reset to 2.
        setCurrent(normal);
    }
}
