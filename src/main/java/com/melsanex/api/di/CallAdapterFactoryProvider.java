/*
 * get() and provide both end in createGsonConverterFactory, and provide turns a null result into a
 * NullPointerException.
 */
package com.melsanex.api.di;

/**
 * Supplies the retrofit2.converter.gson.GsonConverterFactory value from NetworkModule.createGsonConverterFactory; the module
 * is its only input.
 */
public final class CallAdapterFactoryProvider implements dagger.internal.Factory<retrofit2.converter.gson.GsonConverterFactory> {
  private final NetworkModule module;

  public CallAdapterFactoryProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public retrofit2.converter.gson.GsonConverterFactory get() {
    return provide(module);
  }

  public static CallAdapterFactoryProvider create(NetworkModule module) {
    return new CallAdapterFactoryProvider(module);
  }

  /**
   * Each call asks the module again and nothing is kept between calls, so whether the converter
   * factory is shared depends on the module.
   */
  public static retrofit2.converter.gson.GsonConverterFactory provide(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.createGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
