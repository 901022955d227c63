/*
 * Static factory returning NetworkModule's new OkHttpClient, throwing NullPointerException with
 * the quoted message if it is null.
 */
package com.drasalor.dgwallet.di;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider {
  public static OkHttpClient provide(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.createOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
