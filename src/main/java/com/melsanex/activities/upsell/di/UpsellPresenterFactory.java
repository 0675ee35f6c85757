/*
 * Supplies the upsell package's UpsellViewModelFactory by passing TrackerRegistry,
 * AppConfigManager, UpgradeReceiptRepository, BillingApi, AccessTokenService and Epoc to
 * UpsellViewModelModule. An instance keeps a provider for each of these six and resolves them only
 * inside get(), while the static providePresenter does the same with ready values. This package's
 * UpsellViewModelFactory receives the result through its factory provider.
 */
package com.melsanex.activities.upsell.di;

import javax.inject.Provider;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.UpsellViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.billing.BillingApi;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.bff.AccessTokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The import makes UpsellViewModelFactory mean the upsell package class, not the same-named
 * Factory declared in this package.
 */
public final class UpsellPresenterFactory implements Factory<UpsellViewModelFactory> {
    private final UpsellViewModelModule module;
    private final Provider<TrackerRegistry> trackerRegistryProvider;
    /**
     * Here AppConfigManager comes before the repository, unlike the other presenter factories in
     * this package. The constructor, create, get and the module call all keep this order.
     */
    private final Provider<AppConfigManager> appConfigManagerProvider;
    private final Provider<UpgradeReceiptRepository> repositoryProvider;
    private final Provider<BillingApi> billingApiProvider;
    private final Provider<AccessTokenService> accessTokenServiceProvider;
    private final Provider<Epoc> epocProvider;

    public UpsellPresenterFactory(UpsellViewModelModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<UpgradeReceiptRepository> repositoryProvider, Provider<BillingApi> billingApiProvider, Provider<AccessTokenService> accessTokenServiceProvider, Provider<Epoc> epocProvider) {
        // Stores the module and providers without checks, so a null provider fails only in get().
        this.module = module;
        this.trackerRegistryProvider = trackerRegistryProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.repositoryProvider = repositoryProvider;
        this.billingApiProvider = billingApiProvider;
        this.accessTokenServiceProvider = accessTokenServiceProvider;
        this.epocProvider = epocProvider;
    }

    @Override
    public UpsellViewModelFactory get() {
        // Resolves all six providers left to right on each call. If one throws, the later ones
        // stay unresolved and no factory is built.
        return providePresenter(module, trackerRegistryProvider.get(), appConfigManagerProvider.get(), repositoryProvider.get(), billingApiProvider.get(), accessTokenServiceProvider.get(), epocProvider.get());
    }

    public static UpsellPresenterFactory create(UpsellViewModelModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<UpgradeReceiptRepository> repositoryProvider, Provider<BillingApi> billingApiProvider, Provider<AccessTokenService> accessTokenServiceProvider, Provider<Epoc> epocProvider) {
        return new UpsellPresenterFactory(module, trackerRegistryProvider, appConfigManagerProvider, repositoryProvider, billingApiProvider, accessTokenServiceProvider, epocProvider);
    }

    public static UpsellViewModelFactory providePresenter(UpsellViewModelModule module, TrackerRegistry trackerRegistry, AppConfigManager appConfigManager, UpgradeReceiptRepository repository, BillingApi billingApi, AccessTokenService accessTokenService, Epoc epoc) {
        // Null inputs are passed on. Only a null from the module throws NullPointerException.
        return Preconditions.<UpsellViewModelFactory>checkNotNull(module.createUpsellViewModelFactory(trackerRegistry, appConfigManager, repository, billingApi, accessTokenService, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
