package com.melsanex.api.di;

/**
 * Supplies the retrofit2.y.a.a_2 value from NetworkModule.createGsonConverterFactory; the module
 * is its only input.
 */
public final class CallAdapterFactoryProvider implements f.a.d_2<retrofit2.y.a.a_2> {
  private final NetworkModule module;

  public CallAdapterFactoryProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public retrofit2.y.a.a_2 get() {
    return provide(module);
  }

  public static CallAdapterFactoryProvider create(NetworkModule module) {
    return new CallAdapterFactoryProvider(module);
  }

  public static retrofit2.y.a.a_2 provide(NetworkModule instance) {
    return f.a.h_2.c(instance.createGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
