/*
 * Builds AppConfigManager from two resolved inputs, an Epoc and an AppConfigService, through
 * module.provideConfigManager. The static method does the null-checked module call, and get()
 * feeds it fresh provider values. AccountCreationModule_ProvideAppConfigServiceFactory yields the
 * AppConfigService type this factory expects.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.appconfig.AppConfigService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AppConfigManager from module.provideConfigManager(epoc, config). The AppConfigService comes
 * from configProvider, which is held unresolved until get().
 */
public final class AccountCreationModule_ProvideConfigManagerFactory implements Factory<AppConfigManager> {
  private final AccountCreationModule module;

  private final Provider<Epoc> epocProvider;

  /**
   * Resolved on every get(), after the Epoc provider, so its value is never reused between calls
   * here.
   */
  private final Provider<AppConfigService> configProvider;

  public AccountCreationModule_ProvideConfigManagerFactory(AccountCreationModule module, Provider<Epoc> epocProvider,
      Provider<AppConfigService> configProvider) {
    this.module = module;
    this.epocProvider = epocProvider;
    this.configProvider = configProvider;
  }

  public static AccountCreationModule_ProvideConfigManagerFactory create(AccountCreationModule module,
      Provider<Epoc> epocProvider, Provider<AppConfigService> configProvider) {
    return new AccountCreationModule_ProvideConfigManagerFactory(module, epocProvider, configProvider);
  }

  public static AppConfigManager provideConfigManager(AccountCreationModule module, Epoc epoc,
      AppConfigService config) {
    // The module receives the Epoc first and the AppConfigService second. A null result throws
    // NullPointerException with the fixed message instead of being returned.
    return Preconditions.checkNotNull(module.provideConfigManager(epoc, config), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppConfigManager get() {
    // The Epoc provider runs before the config provider; an exception from either stops the call
    // before the module is reached.
    return provideConfigManager(module, epocProvider.get(), configProvider.get());
  }
}
