package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.params.BitcoinConfig;
import com.drasalor.dgwallet.params.BtcCashConfig;
import com.drasalor.dgwallet.params.LitecoinConfig;
import mobi.belraren.common.Settings;

import org.bitcoinj.a.a_2;
import org.bitcoinj.a.f;

/**
 * Chooses network params per coin; in test mode all three coins get the same testnet params.
 */
public class NetworkParamsModule {

    public a_2 provideParamsA() {
        // The choice is read at call time, so a settings change affects only objects built
        // afterwards.
        return Settings.getInstance().isUseTestNet() ? f.a() : BitcoinConfig.getInstance();
    }

    public a_2 provideParamsB() {
        return Settings.getInstance().isUseTestNet() ? f.a() : LitecoinConfig.getInstance();
    }

    public a_2 provideParamsC() {
        return Settings.getInstance().isUseTestNet() ? f.a() : BtcCashConfig.getInstance();
    }
}
