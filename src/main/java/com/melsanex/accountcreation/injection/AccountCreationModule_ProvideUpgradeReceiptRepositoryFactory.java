/*
 * Builds UpgradeReceiptRepository for the injector from the module plus six providers. The
 * constructor or create() only stores the providers. Each get() calls every provider once and
 * passes the results to the static provideUpgradeReceiptRepository, which forwards them to the
 * module and rejects a null result. The static method can also be called directly with ready
 * objects, so no providers are involved.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.net.SkuListService;
import com.melsanex.bff.ProductsService;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.util.PurchaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Every get() resolves all six providers and asks the module for a new UpgradeReceiptRepository;
 * no dependency is cached in this class.
 */
public final class AccountCreationModule_ProvideUpgradeReceiptRepositoryFactory implements Factory<UpgradeReceiptRepository> {
    /**
     * The module builds the repository; this factory only gathers the module's arguments.
     */
    private final AccountCreationModule module;

    private final Provider<Epoc> epocProvider;

    private final Provider<SkuListService> skuListServiceProvider;

    /**
     * Provider field names differ from the types they supply, so go by the generic type:
     * preferencesProvider yields ProductsService and metricsProvider yields TrackerRegistry.
     */
    private final Provider<ProductsService> preferencesProvider;

    /**
     * sessionProvider supplies AppConfigManager, which reaches the module as the appNetSession
     * argument.
     */
    private final Provider<AppConfigManager> sessionProvider;

    /**
     * upsellRepoProvider supplies PurchaseHelper, which reaches the module as the upsellRepository
     * argument.
     */
    private final Provider<PurchaseHelper> upsellRepoProvider;

    private final Provider<TrackerRegistry> metricsProvider;

    /**
     * Stores the providers without calling them, so nothing is resolved until get(). Every
     * Provider here has a different type argument, so two swapped providers fail to compile rather
     * than passing a wrong dependency.
     */
    public AccountCreationModule_ProvideUpgradeReceiptRepositoryFactory(AccountCreationModule module,
                         Provider<Epoc> epocProvider,
                         Provider<SkuListService> skuListServiceProvider,
                         Provider<ProductsService> preferencesProvider,
                         Provider<AppConfigManager> sessionProvider,
                         Provider<PurchaseHelper> upsellRepoProvider,
                         Provider<TrackerRegistry> metricsProvider) {
        this.module = module;
        this.epocProvider = epocProvider;
        this.skuListServiceProvider = skuListServiceProvider;
        this.preferencesProvider = preferencesProvider;
        this.sessionProvider = sessionProvider;
        this.upsellRepoProvider = upsellRepoProvider;
        this.metricsProvider = metricsProvider;
    }

    /**
     * Each call resolves all six providers again, so whether dependencies are shared between
     * repositories depends on the providers' own scoping, not on this factory.
     */
    @Override
    public UpgradeReceiptRepository get() {
        // Providers are passed in the same order as provideUpgradeReceiptRepository's parameters, which is
        // also the order used by the constructor and create().
        return provideUpgradeReceiptRepository(module, epocProvider.get(), skuListServiceProvider.get(), preferencesProvider.get(), sessionProvider.get(), upsellRepoProvider.get(), metricsProvider.get());
    }

    /**
     * Static equivalent of the constructor, taking the same arguments in the same order.
     */
    public static AccountCreationModule_ProvideUpgradeReceiptRepositoryFactory create(AccountCreationModule module,
                                       Provider<Epoc> epocProvider,
                                       Provider<SkuListService> skuListServiceProvider,
                                       Provider<ProductsService> preferencesProvider,
                                       Provider<AppConfigManager> sessionProvider,
                                       Provider<PurchaseHelper> upsellRepoProvider,
                                       Provider<TrackerRegistry> metricsProvider) {
        return new AccountCreationModule_ProvideUpgradeReceiptRepositoryFactory(module, epocProvider, skuListServiceProvider, preferencesProvider, sessionProvider, upsellRepoProvider, metricsProvider);
    }

    /**
     * The values go to the module unchanged and in the order received; the parameter names here
     * match the module's, not the provider fields that supplied them.
     */
    public static UpgradeReceiptRepository provideUpgradeReceiptRepository(AccountCreationModule module,
                                                                  Epoc epoc,
                                                                  SkuListService skuListService,
                                                                  ProductsService productsService,
                                                                  AppConfigManager appNetSession,
                                                                  PurchaseHelper upsellRepository,
                                                                  TrackerRegistry metrics) {
        // A null repository from the module throws NullPointerException with this message rather
        // than being handed to the caller.
        return Preconditions.checkNotNull(
                module.provideUpgradeReceiptRepository(
                        epoc,
                        skuListService,
                        productsService,
                        appNetSession,
                        upsellRepository,
                        metrics),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
