package com.drasalor.dgwallet.di;

import org.bitcoinj.a.a_2;

/**
 * Provider for LTC params; null is rejected.
 */
public final class ParamsBProvider {
  public static a_2 provide(NetworkParamsModule instance) {
    return a.a.a_2.a(instance.provideParamsB(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
