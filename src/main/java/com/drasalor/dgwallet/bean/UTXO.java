package com.drasalor.dgwallet.bean;

import java.math.BigDecimal;

/**
 * An unspent output as get_utxos lists it; txid in the usual (byte-reversed) hex order.
 */
public class UTXO {
    /**
     * This order differs from UnspentOutput's raw order, so the hex must be byte-reversed when
     * copied over.
     */
    private String txid;
    private int vout;
    private String scriptPubKey;
    private BigDecimal satoshis;
    private Long confirmations;

    public String getTxid() { return txid; }

    public int getVout() { return vout; }

    public String getScriptPubKey() { return scriptPubKey; }

    public BigDecimal getSatoshis() { return satoshis; }

    /**
     * Missing confirmations read as 0, which means unconfirmed.
     */
    public Long getConfirmations() { return confirmations == null ? 0L : confirmations; }
}
