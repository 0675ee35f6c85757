/*
 * Supplies ConfigService to Dagger from a Retrofit instance. get pulls Retrofit from its provider
 * and passes it, through the static provideConfigService, to the module's createConfigService;
 * that static method can also be called directly with an explicit module and Retrofit.
 */
package com.melsanex.config.sync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("ALL")
public final class ProvideConfigServiceFactory implements Factory<ConfigService> {
  private final ConfigServiceFactory module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideConfigServiceFactory(ConfigServiceFactory module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigService get() {
    // A new Retrofit is requested from the provider on each call, and a null service makes
    // checkNotNull throw a NullPointerException rather than reach dependents.
    return provideConfigService(module, retrofitProvider.get());
  }

  public static ProvideConfigServiceFactory create(ConfigServiceFactory module,
      Provider<Retrofit> retrofitProvider) {
    return new ProvideConfigServiceFactory(module, retrofitProvider);
  }

  /**
   * Delegates to ConfigServiceFactory and checks the result with the non-null message.
   */
  public static ConfigService provideConfigService(ConfigServiceFactory instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.createConfigService(retrofit), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
