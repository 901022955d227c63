/*
 * Supplies the SharedPreferences that the module builds from the given Context, throwing
 * NullPointerException with a message if the module returns null.
 */
package com.drasalor.dgwallet.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class PreferencesProvider {
  public static SharedPreferences providePreferences(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideSharedPreferences(context),"Cannot return null from a non-@Nullable @Provides method");
  }
}
