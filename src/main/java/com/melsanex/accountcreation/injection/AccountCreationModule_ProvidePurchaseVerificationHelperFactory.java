/*
 * Builds PurchaseHelper by resolving five providers and passing them to
 * module.providePurchaseVerificationHelper. The static method does the null-checked module call,
 * so it can be used without providers. get() resolves the providers in parameter order and
 * delegates to it. Nothing is cached, so each get() repeats all five lookups and the module call.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.activities.upsell.net.PurchaseVerificationService;
import com.melsanex.bff.ProductsService;
import com.melsanex.billing.BillingApi;
import com.melsanex.util.PurchaseHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PurchaseHelper built by module.providePurchaseVerificationHelper from five dependencies.
 * BillingApi and PurchaseVerificationService each have their own factory in this package.
 */
public final class AccountCreationModule_ProvidePurchaseVerificationHelperFactory implements Factory<PurchaseHelper> {
  private final AccountCreationModule module;

  /**
   * Resolved first in get(), so a failure here stops the other four lookups.
   */
  private final Provider<Epoc> epocProvider;

  /**
   * Can be fed by AccountCreationModule_ProvidePurchaseVerificationServiceFactory.
   */
  private final Provider<PurchaseVerificationService> purchaseVerificationServiceProvider;

  /**
   * Can be fed by AccountCreationModule_ProvideBillingManagerFactory, which itself resolves an
   * Epoc on each call.
   */
  private final Provider<BillingApi> billingApiProvider;

  private final Provider<ProductsService> productsServiceProvider;

  /**
   * Resolved last in get(); it can be the TrackerRegistry from
   * AccountCreationModule_ProvideAnalyticsTrackingManagerFactory.
   */
  private final Provider<TrackerRegistry> trackerRegistryProvider;

  public AccountCreationModule_ProvidePurchaseVerificationHelperFactory(AccountCreationModule module, Provider<Epoc> epocProvider,
      Provider<PurchaseVerificationService> purchaseVerificationServiceProvider,
      Provider<BillingApi> billingApiProvider, Provider<ProductsService> productsServiceProvider,
      Provider<TrackerRegistry> trackerRegistryProvider) {
    // Providers are only stored here, not called, and none is checked for null at this point.
    this.module = module;
    this.epocProvider = epocProvider;
    this.purchaseVerificationServiceProvider = purchaseVerificationServiceProvider;
    this.billingApiProvider = billingApiProvider;
    this.productsServiceProvider = productsServiceProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
  }

  public static AccountCreationModule_ProvidePurchaseVerificationHelperFactory create(AccountCreationModule module, Provider<Epoc> epocProvider,
      Provider<PurchaseVerificationService> purchaseVerificationServiceProvider,
      Provider<BillingApi> billingApiProvider, Provider<ProductsService> productsServiceProvider,
      Provider<TrackerRegistry> trackerRegistryProvider) {
    // Same as the constructor, with the same argument order.
    return new AccountCreationModule_ProvidePurchaseVerificationHelperFactory(module, epocProvider, purchaseVerificationServiceProvider, billingApiProvider, productsServiceProvider, trackerRegistryProvider);
  }

  public static PurchaseHelper providePurchaseVerificationHelper(AccountCreationModule module, Epoc epoc,
      PurchaseVerificationService purchaseVerificationService, BillingApi billingApi,
      ProductsService productsService, TrackerRegistry trackerRegistry) {
    // Arguments reach the module in this order: Epoc, PurchaseVerificationService, BillingApi,
    // ProductsService, TrackerRegistry. A null result throws NullPointerException with the fixed
    // message.
    return Preconditions.checkNotNull(module.providePurchaseVerificationHelper(epoc, purchaseVerificationService, billingApi, productsService, trackerRegistry), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PurchaseHelper get() {
    // Lookups run left to right. If the BillingApi provider is the billing factory, its own Epoc
    // lookup happens here too, after this factory's Epoc lookup.
    return providePurchaseVerificationHelper(module, epocProvider.get(), purchaseVerificationServiceProvider.get(), billingApiProvider.get(), productsServiceProvider.get(), trackerRegistryProvider.get());
  }
}
