/*
 * Supplies the LtcWalletManager that the module's provideServiceD builds from the given
 * BtcWalletApi, throwing NullPointerException with a message if the module returns null.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.wallet.LtcWalletManager;

import dagger.internal.Preconditions;

public final class TokenModuleProvider {
  public static LtcWalletManager provideTokenRepository(AppModule module, BtcWalletApi btcWalletApi) {
    return Preconditions.checkNotNull(module.provideServiceD(btcWalletApi),"Cannot return null from a non-@Nullable @Provides method");
  }
}
