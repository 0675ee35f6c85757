/*
 * Builds BillingApi by resolving an Epoc and passing it to module.provideBillingManager, rejecting
 * a null result. AccountCreationModule_ProvidePurchaseVerificationHelperFactory takes BillingApi
 * as one of its inputs.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.billing.BillingApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies BillingApi from module.provideBillingManager(epoc). The Epoc provider stays unresolved until
 * get() runs.
 */
public final class AccountCreationModule_ProvideBillingManagerFactory implements Factory<BillingApi> {
  private final AccountCreationModule module;

  /**
   * Called once per get(), so the Epoc handed to the module is whatever this provider yields at
   * that moment.
   */
  private final Provider<Epoc> epocProvider;

  public AccountCreationModule_ProvideBillingManagerFactory(AccountCreationModule module, Provider<Epoc> epocProvider) {
    this.module = module;
    this.epocProvider = epocProvider;
  }

  public static AccountCreationModule_ProvideBillingManagerFactory create(AccountCreationModule module,
      Provider<Epoc> epocProvider) {
    return new AccountCreationModule_ProvideBillingManagerFactory(module, epocProvider);
  }

  public static BillingApi provideBillingManager(AccountCreationModule module, Epoc epoc) {
    // The module's result is returned unchanged unless it is null, in which case
    // NullPointerException carries the fixed message.
    return Preconditions.checkNotNull(module.provideBillingManager(epoc), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BillingApi get() {
    // The Epoc is resolved first; if its provider throws, the module is never called.
    return provideBillingManager(module, epocProvider.get());
  }
}
