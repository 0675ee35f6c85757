/*
 * Supplies NetworkConfig to the injector; create() builds the factory from a module, and get() and
 * the static provideNetworkConfig both end in the module's provider method.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.api.core.NetworkConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies NetworkConfig from module.provideNetworkConfig(). Each get() asks the module again, and
 * nothing is cached here.
 */
public final class ProvideNetworkConfigFactory implements Factory<NetworkConfig> {
  private final AccountCreationModule module;

  public ProvideNetworkConfigFactory(AccountCreationModule module) {
    this.module = module;
  }

  public static ProvideNetworkConfigFactory create(AccountCreationModule module) {
    return new ProvideNetworkConfigFactory(module);
  }

  /**
   * A null config from the module raises NullPointerException with this message instead of being
   * injected.
   */
  public static NetworkConfig provideNetworkConfig(AccountCreationModule module) {
    return Preconditions.checkNotNull(module.provideNetworkConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NetworkConfig get() {
    return provideNetworkConfig(module);
  }
}
