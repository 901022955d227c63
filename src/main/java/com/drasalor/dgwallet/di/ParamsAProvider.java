package com.drasalor.dgwallet.di;

import org.bitcoinj.a.a_2;

/**
 * Provider for BTC params; null is rejected.
 */
public final class ParamsAProvider {
  public static a_2 provide(NetworkParamsModule instance) {
    return a.a.a_2.a(instance.provideParamsA(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
