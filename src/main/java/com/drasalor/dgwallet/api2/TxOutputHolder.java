package com.drasalor.dgwallet.api2;

import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.TransactionOutPoint;
import org.bitcoinj.core.TransactionOutput;

/**
 * Transaction output that reports a script supplied separately instead of one parsed from its
 * bytes.
 */
public class TxOutputHolder extends TransactionOutPoint {

    private TransactionOutput scriptData;

    public TxOutputHolder(NetworkParameters parentTransaction, long value, Sha256Hash scriptBytes) {
        super(parentTransaction, value, scriptBytes);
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
