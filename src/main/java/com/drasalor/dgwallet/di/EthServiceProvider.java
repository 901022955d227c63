/*
 * Static factory that passes the given BtcWalletApi to AppModule.provideServiceE to get a
 * BitcoinCashWallet, throwing NullPointerException with the quoted message if that returns null.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.wallet.BitcoinCashWallet;

public final class EthServiceProvider {
  public static BitcoinCashWallet provide(AppModule instance, BtcWalletApi api) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideServiceE(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
