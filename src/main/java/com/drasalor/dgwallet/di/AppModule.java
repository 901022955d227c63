/*
 * Supplies the app-level objects: the shared Context, a private preferences file named wallet, and
 * one wallet object per coin built around the API wrapper passed in. Each call creates a new
 * instance, and nothing here caches.
 */
package com.drasalor.dgwallet.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.api2.EthWalletApi;
import com.drasalor.dgwallet.wallet.BitcoinCashWallet;
import com.drasalor.dgwallet.wallet.BitcoinWallet;
import com.drasalor.dgwallet.wallet.EthWalletManager;
import com.drasalor.dgwallet.wallet.LtcWalletManager;

public class AppModule {
    public Context provideContext() {
        return mobi.belraren.common.AppContext.getContext();
    }

    public SharedPreferences provideSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; any other code that opens these
        // preferences must use the same name, wallet.
        return context.getSharedPreferences("wallet", Context.MODE_PRIVATE);
    }

    public BitcoinWallet provideServiceB(BtcWalletApi api) {
        return new BitcoinWallet(api);
    }

    public EthWalletManager provideWalletService(EthWalletApi api) {
        return new EthWalletManager(api);
    }

    /**
     * Litecoin and Bitcoin Cash reuse the BtcWalletApi type, so the network they use depends on
     * the params and service the caller passes in.
     */
    public LtcWalletManager provideServiceD(BtcWalletApi api) {
        return new LtcWalletManager(api);
    }

    public BitcoinCashWallet provideServiceE(BtcWalletApi api) {
        return new BitcoinCashWallet(api);
    }
}
