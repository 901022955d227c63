/*
 * Static factory that builds a BtcWalletApi through createRepositoryA from the given params and
 * API, throwing NullPointerException with the quoted message if the module returns null.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.api.BtcApi;

import org.bitcoinj.params.AbstractBitcoinNetParams;

public final class RepositoryAProvider {
  public static BtcWalletApi provide(RepositoryModule instance, AbstractBitcoinNetParams params, BtcApi api) {
    return dagger.internal.Preconditions.checkNotNull(instance.createRepositoryA(params, api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
