package com.drasalor.dgwallet.di;

import org.bitcoinj.a.a_2;

/**
 * Provider for BCH params; null is rejected.
 */
public final class ParamsCProvider {
  public static a_2 provide(NetworkParamsModule instance) {
    return a.a.a_2.a(instance.provideParamsC(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
