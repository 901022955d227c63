/*
 * Supplies the BitcoinWallet that the module's provideServiceB builds from the given BtcWalletApi,
 * throwing NullPointerException with a message if the module returns null.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.wallet.BitcoinWallet;

import dagger.internal.Preconditions;

public final class CoinModuleProvider {
  public static BitcoinWallet provideCoinRepository(AppModule module, BtcWalletApi btcWalletApi) {
    return Preconditions.checkNotNull(module.provideServiceB(btcWalletApi),"Cannot return null from a non-@Nullable @Provides method");
  }
}
