/*
 * Needs no inputs beyond the module; provide rejects a null client with a NullPointerException.
 */
package com.melsanex.api.di;

/**
 * Supplies the okhttp3.OkHttpClient client from NetworkModule.createOkHttpClient; each get() calls the module
 * again.
 */
public final class OkHttpClientProvider implements dagger.internal.Factory<okhttp3.OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public okhttp3.OkHttpClient get() {
    return provide(module);
  }

  public static OkHttpClientProvider create(NetworkModule module) {
    return new OkHttpClientProvider(module);
  }

  /**
   * This factory holds no client, so whether repeated calls share one OkHttpClient depends only on
   * createOkHttpClient.
   */
  public static okhttp3.OkHttpClient provide(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.createOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
