/*
 * Static factory that gets the EthApi from NetworkModule.createApiA on the given client and throws
 * NullPointerException with the quoted message if it is null.
 */
package com.drasalor.dgwallet.di;

import com.drasalor.dgwallet.api.EthApi;

import okhttp3.OkHttpClient;

public final class ApiAProvider {
  public static EthApi provide(NetworkModule instance, OkHttpClient client) {
    return dagger.internal.Preconditions.checkNotNull(instance.createApiA(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
