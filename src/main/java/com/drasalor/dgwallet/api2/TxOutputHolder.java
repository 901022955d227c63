package com.drasalor.dgwallet.api2;

import org.bitcoinj.core.ab;
import org.bitcoinj.core.ak;
import org.bitcoinj.core.aq;
import org.bitcoinj.core.ar;

/**
 * Transaction output that reports a script supplied separately instead of one parsed from its
 * bytes.
 */
public class TxOutputHolder extends aq {

    private ar scriptData;

    public TxOutputHolder(ab parentTransaction, long value, ak scriptBytes) {
        super(parentTransaction, value, scriptBytes);
    }

    public void setScriptData(ar scriptData) {
        this.scriptData = scriptData;
    }

    // returns the value given to setScriptData
    @Override
    public ar a() {
        return scriptData;
    }
}
