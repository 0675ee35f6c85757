/*
 * Adapts AccountCreationModule to the Factory interface for AccountCreationViewModelFactory. The
 * constructor or create() stores the module and the providers. Each get() then pulls one value
 * from every provider, in the module method's parameter order, and hands them to the static
 * provideAccountCreationViewModelFactory, which calls the module. Nothing is cached between calls,
 * so two get() calls share an instance only if the providers and the module return shared objects.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountCreationViewModel;
import com.melsanex.accountcreation.AccountCreationViewModelFactory;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.accountcreation.net.npi.NPIService;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.bff.BffLoginService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the AccountCreationViewModelFactory built by module.provideAccountCreationViewModelFactory from seven
 * dependencies. It keeps providers, not instances, so no dependency is resolved until get() runs.
 */
public final class AccountCreationModule_ProvideAccountCreationViewModelFactoryFactory implements Factory<AccountCreationViewModelFactory> {
  /**
   * Module that does the real construction; it is set once in the constructor and never replaced.
   */
  private final AccountCreationModule module;

  private final Provider<Epoc> epocProvider;

  private final Provider<UserAccountService> userAccountServiceProvider;

  /**
   * Supplies the AccountValidator that get() passes as the third module argument.
   */
  private final Provider<AccountValidator> accountProvider;

  /**
   * Supplies the AccountCreationViewModel that get() passes as the fourth module argument.
   */
  private final Provider<AccountCreationViewModel> accountManagerProvider;

  private final Provider<NPIService> npiServiceProvider;

  private final Provider<AppInfoRepo> appInfoRepoProvider;

  /**
   * Supplies the BffLoginService that get() passes as the last module argument.
   */
  private final Provider<BffLoginService> helperProvider;

  public AccountCreationModule_ProvideAccountCreationViewModelFactoryFactory(AccountCreationModule module,
      Provider<Epoc> epocProvider,
      Provider<UserAccountService> userAccountServiceProvider,
      Provider<AccountValidator> accountProvider,
      Provider<AccountCreationViewModel> accountManagerProvider,
      Provider<NPIService> npiServiceProvider,
      Provider<AppInfoRepo> appInfoRepoProvider,
      Provider<BffLoginService> helperProvider) {
    // Arguments are stored as given with no null checks, so a null provider only shows up as a
    // NullPointerException when get() calls it.
    this.module = module;
    this.epocProvider = epocProvider;
    this.userAccountServiceProvider = userAccountServiceProvider;
    this.accountProvider = accountProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.npiServiceProvider = npiServiceProvider;
    this.appInfoRepoProvider = appInfoRepoProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Gives the same result as calling the constructor directly; it takes the same arguments in the
   * same order.
   */
  public static AccountCreationModule_ProvideAccountCreationViewModelFactoryFactory create(AccountCreationModule module,
      Provider<Epoc> epocProvider,
      Provider<UserAccountService> userAccountServiceProvider,
      Provider<AccountValidator> accountProvider,
      Provider<AccountCreationViewModel> accountManagerProvider,
      Provider<NPIService> npiServiceProvider,
      Provider<AppInfoRepo> appInfoRepoProvider,
      Provider<BffLoginService> helperProvider) {
    return new AccountCreationModule_ProvideAccountCreationViewModelFactoryFactory(module, epocProvider, userAccountServiceProvider, accountProvider, accountManagerProvider, npiServiceProvider, appInfoRepoProvider, helperProvider);
  }

  /**
   * Static form for callers that already hold every instance. If provideAccountCreationViewModelFactory returns
   * null, this throws NullPointerException with the fixed message instead of passing the null on.
   */
  public static AccountCreationViewModelFactory provideAccountCreationViewModelFactory(
      AccountCreationModule module, Epoc epoc, UserAccountService userAccountService,
      AccountValidator accountValidator, AccountCreationViewModel accountCreationViewModel,
      NPIService npiService, AppInfoRepo appInfoRepo, BffLoginService bffLoginService) {
    // The arguments reach the module in exactly this order, and a non-null factory is returned
    // unchanged.
    return Preconditions.checkNotNull(module.provideAccountCreationViewModelFactory(epoc, userAccountService, accountValidator, accountCreationViewModel, npiService, appInfoRepo, bffLoginService), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountCreationViewModelFactory get() {
    // Providers run left to right, from Epoc to BffLoginService. If one throws, the later
    // providers and the module call are skipped, and the exception propagates out of get().
    return provideAccountCreationViewModelFactory(module, epocProvider.get(), userAccountServiceProvider.get(), accountProvider.get(), accountManagerProvider.get(), npiServiceProvider.get(), appInfoRepoProvider.get(), helperProvider.get());
  }
}
