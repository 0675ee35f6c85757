/*
 * Exposes the module's AppConfigService through the Factory interface, null-checking the result of
 * each module call.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.appconfig.AppConfigService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AppConfigService from module.provideAppConfigService(). Each get() asks the module again,
 * and nothing is cached here.
 */
public final class AccountCreationModule_ProvideAppConfigServiceFactory implements Factory<AppConfigService> {
  private final AccountCreationModule module;

  public AccountCreationModule_ProvideAppConfigServiceFactory(AccountCreationModule module) {
    this.module = module;
  }

  public static AccountCreationModule_ProvideAppConfigServiceFactory create(AccountCreationModule module) {
    return new AccountCreationModule_ProvideAppConfigServiceFactory(module);
  }

  public static AppConfigService provideAppConfigService(AccountCreationModule module) {
    // Throws NullPointerException with the fixed message when the module returns null; otherwise
    // the service is returned as is.
    return Preconditions.checkNotNull(module.provideAppConfigService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppConfigService get() {
    // The result feeds AccountCreationModule_ProvideConfigManagerFactory when that factory is
    // wired with this one as its AppConfigService provider.
    return provideAppConfigService(module);
  }
}
