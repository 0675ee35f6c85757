/*
 * Exposes the module's PurchaseVerificationService through the Factory interface, with a null
 * check on each module result.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.activities.upsell.net.PurchaseVerificationService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies PurchaseVerificationService from module.providePurchaseVerificationService(). It takes
 * no dependencies, while AccountCreationModule_ProvidePurchaseVerificationHelperFactory takes this type as an input.
 */
public final class AccountCreationModule_ProvidePurchaseVerificationServiceFactory implements Factory<PurchaseVerificationService> {
  private final AccountCreationModule module;

  public AccountCreationModule_ProvidePurchaseVerificationServiceFactory(AccountCreationModule module) {
    this.module = module;
  }

  public static AccountCreationModule_ProvidePurchaseVerificationServiceFactory create(AccountCreationModule module) {
    return new AccountCreationModule_ProvidePurchaseVerificationServiceFactory(module);
  }

  public static PurchaseVerificationService providePurchaseVerificationService(
      AccountCreationModule module) {
    // Throws NullPointerException with the fixed message when the module returns null; otherwise
    // the service is returned unchanged.
    return Preconditions.checkNotNull(module.providePurchaseVerificationService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PurchaseVerificationService get() {
    // No caching: each call reaches the module. When the purchase helper factory uses this factory
    // as its provider, each helper get() also calls this get() once.
    return providePurchaseVerificationService(module);
  }
}
