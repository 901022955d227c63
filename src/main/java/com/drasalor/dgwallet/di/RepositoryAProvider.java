package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.api.BtcApi;

import org.bitcoinj.a.a_2;

/**
 * Used for BTC; calls createRepositoryA.
 */
public final class RepositoryAProvider {
  public static BtcWalletApi provide(RepositoryModule instance, a_2 params, BtcApi api) {
    return a.a.a_2.a(instance.createRepositoryA(params, api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
