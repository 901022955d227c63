/*
 * Wraps each coin API in a repository: one EthWalletApi for Ethereum and three BtcWalletApi
 * instances that differ only in the params and API passed in, since createRepositoryA, C and D
 * share one body. Each call returns a new object.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.api2.EthWalletApi;
import com.drasalor.dgwallet.api.BtcApi;
import com.drasalor.dgwallet.api.EthApi;

import org.bitcoinj.params.AbstractBitcoinNetParams;

public class RepositoryModule {

    public EthWalletApi createRepositoryB(EthApi api) {
        return new EthWalletApi(api);
    }

    public BtcWalletApi createRepositoryA(AbstractBitcoinNetParams params, BtcApi api) {
        return new BtcWalletApi(params, api);
    }

    public BtcWalletApi createRepositoryC(AbstractBitcoinNetParams params, BtcApi api) {
        return new BtcWalletApi(params, api);
    }

    public BtcWalletApi createRepositoryD(AbstractBitcoinNetParams params, BtcApi api) {
        return new BtcWalletApi(params, api);
    }

}
