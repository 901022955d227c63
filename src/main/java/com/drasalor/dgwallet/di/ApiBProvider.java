/*
 * Static factory that gets a BtcApi from NetworkModule.createApiB on the given client and throws
 * NullPointerException with the quoted message if it is null.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api.BtcApi;

import okhttp3.OkHttpClient;

public final class ApiBProvider {
  public static BtcApi provide(NetworkModule instance, OkHttpClient client) {
    return dagger.internal.Preconditions.checkNotNull(instance.createApiB(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
