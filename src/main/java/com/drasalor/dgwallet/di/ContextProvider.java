/*
 * Hands out the module's Context, throwing NullPointerException with a message if the module
 * returns null.
 */
package com.drasalor.dgwallet.di;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ContextProvider {
  public static Context provideContext(AppModule module) {
    return Preconditions.checkNotNull(module.provideContext(),"Cannot return null from a non-@Nullable @Provides method");
  }
}
