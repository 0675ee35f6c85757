/*
 * Supplies ConfigContentSync to Dagger by pulling a ConfigService and an Android Context from
 * their providers and handing both to the module's createContentSync. The instance method get and
 * the static provideConfigContentSync run the same logic, so a caller without a factory object can
 * still obtain a checked result.
 */
package com.melsanex.config.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class ProvideConfigContentSyncFactory implements Factory<ConfigContentSync> {
  /**
   * Module whose createContentSync does the actual construction; it is kept for the factory's
   * whole lifetime.
   */
  private final ConfigServiceFactory module;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<Context> contextProvider;

  public ProvideConfigContentSyncFactory(ConfigServiceFactory module,
      Provider<ConfigService> configServiceProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configServiceProvider = configServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigContentSync get() {
    // Both providers are queried on every call, service first and then context; a null from
    // createContentSync surfaces here as a NullPointerException.
    return provideConfigContentSync(module, configServiceProvider.get(), contextProvider.get());
  }

  public static ProvideConfigContentSyncFactory create(ConfigServiceFactory module,
      Provider<ConfigService> configServiceProvider, Provider<Context> contextProvider) {
    return new ProvideConfigContentSyncFactory(module, configServiceProvider, contextProvider);
  }

  /**
   * ConfigServiceFactory builds the sync from the service and context; the result is then checked
   * with the non-null message.
   */
  public static ConfigContentSync provideConfigContentSync(ConfigServiceFactory instance, ConfigService configService,
      Context context) {
    return Preconditions.checkNotNull(instance.createContentSync(configService, context), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
