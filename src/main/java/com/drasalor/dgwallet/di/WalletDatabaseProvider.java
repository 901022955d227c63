/*
 * Static factory that builds the Room database through DatabaseModule with the given Context,
 * throwing NullPointerException with the quoted message on a null result.
 */
package com.drasalor.dgwallet.di;

import android.content.Context;

import com.drasalor.dgwallet.dao.WalletDatabase;

public final class WalletDatabaseProvider {
  public static WalletDatabase provide(DatabaseModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.buildWalletDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
