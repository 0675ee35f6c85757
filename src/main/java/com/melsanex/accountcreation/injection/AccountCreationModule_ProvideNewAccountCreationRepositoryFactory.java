/*
 * Builds AccountCreationViewModel from an Epoc and a UserAccountService by calling
 * module.provideUserAccountRepo. get() resolves both providers and passes them to the static
 * provideAccount, which does the null-checked module call. The resulting object can be the
 * accountManagerProvider input of the view-model factory factory.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountCreationViewModel;
import com.melsanex.accountcreation.net.UserAccountService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AccountCreationViewModel from module.provideUserAccountRepo(epoc, userAccountService).
 * AccountCreationModule_ProvideAccountCreationViewModelFactoryFactory takes this type as one of its inputs.
 */
public final class AccountCreationModule_ProvideNewAccountCreationRepositoryFactory implements Factory<AccountCreationViewModel> {
  private final AccountCreationModule module;

  private final Provider<Epoc> epocProvider;

  /**
   * Resolved in get() after the Epoc provider, so an Epoc failure means this provider is never
   * called.
   */
  private final Provider<UserAccountService> userAccountServiceProvider;

  public AccountCreationModule_ProvideNewAccountCreationRepositoryFactory(AccountCreationModule module, Provider<Epoc> epocProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    this.module = module;
    this.epocProvider = epocProvider;
    this.userAccountServiceProvider = userAccountServiceProvider;
  }

  public static AccountCreationModule_ProvideNewAccountCreationRepositoryFactory create(AccountCreationModule module,
      Provider<Epoc> epocProvider, Provider<UserAccountService> userAccountServiceProvider) {
    return new AccountCreationModule_ProvideNewAccountCreationRepositoryFactory(module, epocProvider, userAccountServiceProvider);
  }

  /**
   * The static name is provideAccount, but the module method it calls is provideUserAccountRepo;
   * search for both names when tracing this binding.
   */
  public static AccountCreationViewModel provideAccount(AccountCreationModule module, Epoc epoc,
      UserAccountService userAccountService) {
    // A null from the module throws NullPointerException with the fixed message, so callers never
    // receive null.
    return Preconditions.checkNotNull(module.provideUserAccountRepo(epoc, userAccountService), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountCreationViewModel get() {
    // Provider order follows the module parameters: Epoc first, then UserAccountService.
    return provideAccount(module, epocProvider.get(), userAccountServiceProvider.get());
  }
}
