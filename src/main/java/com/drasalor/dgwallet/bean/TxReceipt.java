package com.drasalor.dgwallet.bean;

/**
 * Receipt of a mined transaction; gasUsed as the chain service sends it (decimal or 0x hex).
 */
public class TxReceipt {
    /**
     * Parse by prefix: "0x5208" and "21000" are the same amount.
     */
    private String gasUsed;

    public String getGasUsed() { return gasUsed; }

    public void setGasUsed(String gasUsed) { this.gasUsed = gasUsed; }
}
