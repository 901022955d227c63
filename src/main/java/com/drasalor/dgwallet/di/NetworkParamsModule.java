/*
 * Chooses bitcoinj network parameters per coin from a global setting: with test net on, all three
 * methods return the same TestNet3Params, otherwise each returns its own coin config singleton.
 * The setting is read on each call, so the result follows its current value.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.params.BitcoinConfig;
import com.drasalor.dgwallet.params.BtcCashConfig;
import com.drasalor.dgwallet.params.LitecoinConfig;
import mobi.belraren.common.Settings;

import org.bitcoinj.params.AbstractBitcoinNetParams;
import org.bitcoinj.params.TestNet3Params;

public class NetworkParamsModule {

    public AbstractBitcoinNetParams provideParamsA() {
        return Settings.getInstance().isUseTestNet() ? TestNet3Params.get() : BitcoinConfig.getInstance();
    }

    public AbstractBitcoinNetParams provideParamsB() {
        return Settings.getInstance().isUseTestNet() ? TestNet3Params.get() : LitecoinConfig.getInstance();
    }

    public AbstractBitcoinNetParams provideParamsC() {
        return Settings.getInstance().isUseTestNet() ? TestNet3Params.get() : BtcCashConfig.getInstance();
    }
}
