/*
 * Static factory that wraps the given EthApi through createRepositoryB, throwing
 * NullPointerException with the quoted message on a null result.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api2.EthWalletApi;
import com.drasalor.dgwallet.api.EthApi;

public final class SingleRepositoryProvider {
  public static EthWalletApi provide(RepositoryModule instance, EthApi api) {
    return dagger.internal.Preconditions.checkNotNull(instance.createRepositoryB(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
