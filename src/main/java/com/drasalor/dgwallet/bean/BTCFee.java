package com.drasalor.dgwallet.bean;

/**
 * Fee tiers in satoshis per byte; current is the tier picked for the next send.
 */
public class BTCFee {
    protected int slow = 10;
    protected int normal = 20;
    protected int fast = 40;
    /**
     * This initializer runs with BTC's normal of 20, so a subclass that changes normal must set
     * current again.
     */
    private int current = normal;

    public int getSlow() { return slow; }

    public int getNormal() { return normal; }

    public int getFast() { return fast; }

    public int getCurrent() { return current; }

    public void setCurrent(int current) { this.current = current; }
}
