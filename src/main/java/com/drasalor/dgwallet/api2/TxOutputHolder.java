package com.drasalor.dgwallet.api2;

import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.TransactionOutPoint;
import org.bitcoinj.core.TransactionOutput;

/**
 * Outpoint (transaction hash and output index) that reports a connected output supplied
 * separately, so its script and value are known without the spent transaction.
 */
public class TxOutputHolder extends TransactionOutPoint {

    private TransactionOutput scriptData;

    public TxOutputHolder(NetworkParameters params, long index, Sha256Hash hash) {
        super(params, index, hash);
    }

    public void setScriptData(TransactionOutput scriptData) {
        this.scriptData = scriptData;
    }

    // returns the value given to setScriptData
    @Override
    public TransactionOutput getConnectedOutput() {
        return scriptData;
    }
}
