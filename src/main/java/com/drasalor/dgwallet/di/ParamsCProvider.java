/*
 * Static factory returning the params from provideParamsC, throwing NullPointerException with the
 * quoted message if they are null.
 */
package com.drasalor.dgwallet.di;

import org.bitcoinj.params.AbstractBitcoinNetParams;

public final class ParamsCProvider {
  public static AbstractBitcoinNetParams provide(NetworkParamsModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideParamsC(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
