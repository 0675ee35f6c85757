/*
 * Supplies the UpgradeReceiptViewModelFactory2 for the upgrade-receipt screen by passing
 * TrackerRegistry, UpgradeReceiptRepository, BillingApi, AppInfoRepo, AppConfigManager and Epoc to
 * UpgradeReceiptViewModelModule. An instance keeps a provider for each of these six inputs and
 * resolves them only inside get(), while the static providePresenter does the same with values
 * already in hand. This package's UpgradeReceiptViewModelFactory takes the result through its
 * factory provider and turns it into the activity's view model.
 */
package com.melsanex.activities.upsell.di;

import javax.inject.Provider;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory2;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.billing.BillingApi;
import com.melsanex.appconfig.AppConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * UpgradeReceiptViewModelFactory2 has its own distinct name, so unlike the other presenter
 * factories here it needs no shadowing import or full qualification.
 */
public final class UpgradeReceiptPresenterFactory implements Factory<UpgradeReceiptViewModelFactory2> {
    private final UpgradeReceiptViewModelModule module;
    /**
     * Providers are held unresolved and unchecked. Nothing is built during construction, and a
     * null provider fails only in get().
     */
    private final Provider<TrackerRegistry> trackerRegistryProvider;
    private final Provider<UpgradeReceiptRepository> repositoryProvider;
    private final Provider<BillingApi> billingApiProvider;
    private final Provider<AppInfoRepo> appInfoRepoProvider;
    private final Provider<AppConfigManager> appConfigManagerProvider;
    private final Provider<Epoc> epocProvider;

    public UpgradeReceiptPresenterFactory(UpgradeReceiptViewModelModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<UpgradeReceiptRepository> repositoryProvider, Provider<BillingApi> billingApiProvider, Provider<AppInfoRepo> appInfoRepoProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<Epoc> epocProvider) {
        this.module = module;
        this.trackerRegistryProvider = trackerRegistryProvider;
        this.repositoryProvider = repositoryProvider;
        this.billingApiProvider = billingApiProvider;
        this.appInfoRepoProvider = appInfoRepoProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.epocProvider = epocProvider;
    }

    @Override
    public UpgradeReceiptViewModelFactory2 get() {
        // All six providers are resolved left to right on every call. If one throws, the rest are
        // not resolved and no factory is created.
        return providePresenter(module, trackerRegistryProvider.get(), repositoryProvider.get(), billingApiProvider.get(), appInfoRepoProvider.get(), appConfigManagerProvider.get(), epocProvider.get());
    }

    public static UpgradeReceiptPresenterFactory create(UpgradeReceiptViewModelModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<UpgradeReceiptRepository> repositoryProvider, Provider<BillingApi> billingApiProvider, Provider<AppInfoRepo> appInfoRepoProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<Epoc> epocProvider) {
        return new UpgradeReceiptPresenterFactory(module, trackerRegistryProvider, repositoryProvider, billingApiProvider, appInfoRepoProvider, appConfigManagerProvider, epocProvider);
    }

    public static UpgradeReceiptViewModelFactory2 providePresenter(UpgradeReceiptViewModelModule module, TrackerRegistry trackerRegistry, UpgradeReceiptRepository repository, BillingApi billingApi, AppInfoRepo appInfoRepo, AppConfigManager appConfigManager, Epoc epoc) {
        // Only the module's return is checked, and a null there throws NullPointerException. Null
        // inputs are passed on.
        return Preconditions.<UpgradeReceiptViewModelFactory2>checkNotNull(module.createUpgradeReceiptViewModelFactory(trackerRegistry, repository, billingApi, appInfoRepo, appConfigManager, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
