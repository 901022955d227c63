package com.drasalor.dgwallet.bean;

import java.math.BigDecimal;

/**
 * An output the transaction builder may spend: txHash in raw byte order, script as hex, value in
 * satoshis.
 */
public class UnspentOutput {
    private String txHash;
    private int outputIndex;
    private String script;
    /**
     * The builder reads this with longValue, so any fractional part is dropped. It must hold whole
     * satoshis.
     */
    private BigDecimal value;
    private int confirmations;

    public String getTxHash() { return txHash; }

    public void setTxHash(String txHash) { this.txHash = txHash; }

    /** The output's index in its transaction. */
    public int getOutputIndex() { return outputIndex; }

    public void setOutputIndex(int outputIndex) { this.outputIndex = outputIndex; }

    public String getScript() { return script; }

    public void setScript(String script) { this.script = script; }

    public BigDecimal getValue() { return value; }

    public void setValue(BigDecimal value) { this.value = value; }

    public int getConfirmations() { return confirmations; }

    public void setConfirmations(int confirmations) { this.confirmations = confirmations; }
}
