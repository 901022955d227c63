/*
 * Supplies the EthWalletManager that the module's provideWalletService builds from the given
 * EthWalletApi, throwing NullPointerException with a message if that returns null.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api2.EthWalletApi;
import com.drasalor.dgwallet.wallet.EthWalletManager;

import dagger.internal.Preconditions;

public final class WalletModuleProvider {
  public static EthWalletManager provideWalletRepository(AppModule module, EthWalletApi walletService) {
    return Preconditions.checkNotNull(module.provideWalletService(walletService),"Cannot return null from a non-@Nullable @Provides method");
  }
}
