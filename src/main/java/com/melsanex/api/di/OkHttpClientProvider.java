package com.melsanex.api.di;

/**
 * Supplies the k.b0 client from NetworkModule.createOkHttpClient; each get() calls the module
 * again.
 */
public final class OkHttpClientProvider implements f.a.d_2<k.b0> {
  private final NetworkModule module;

  public OkHttpClientProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public k.b0 get() {
    return provide(module);
  }

  public static OkHttpClientProvider create(NetworkModule module) {
    return new OkHttpClientProvider(module);
  }

  public static k.b0 provide(NetworkModule instance) {
    return f.a.h_2.c(instance.createOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
