/*
 * Dagger factory for GsonConverterFactory with no dependencies. get() delegates to
 * NetworkModule.provideGsonConverterFactory through the static proxy, which throws
 * NullPointerException if the module returns null.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideGsonConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return proxyProvideGsonConverterFactory(module);
  }

  /**
   * Lets component code obtain the factory without calling the constructor directly. The module
   * instance must be non-null before get() is used.
   */
  public static NetworkModule_ProvideGsonConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory proxyProvideGsonConverterFactory(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
