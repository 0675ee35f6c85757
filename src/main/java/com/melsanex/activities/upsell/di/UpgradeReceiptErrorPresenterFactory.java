/*
 * Supplies the upsell package's UpgradeReceiptErrorViewModelFactory by passing TrackerRegistry,
 * UpgradeReceiptRepository, AppInfoRepo, AppConfigManager and the Android Application to
 * UpgradeReceiptErrorViewModelModule. An instance keeps a provider for each of these five inputs
 * and resolves them inside get(), while providePresenter does the same with ready values. This
 * package's UpgradeReceiptErrorViewModelFactory receives the result through its factory provider.
 * Of the four presenter factories here, it is the only one that takes the Application and no Epoc.
 */
package com.melsanex.activities.upsell.di;

import javax.inject.Provider;

import android.app.Application;

import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.appconfig.AppConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The import binds UpgradeReceiptErrorViewModelFactory to the upsell package class. The same-named
 * class in this package is a different Factory.
 */
public final class UpgradeReceiptErrorPresenterFactory implements Factory<UpgradeReceiptErrorViewModelFactory> {
    private final UpgradeReceiptErrorViewModelModule module;
    /**
     * Providers are kept unresolved and unchecked, so a null one fails only when get()
     * dereferences it.
     */
    private final Provider<TrackerRegistry> trackerRegistryProvider;
    private final Provider<UpgradeReceiptRepository> repositoryProvider;
    private final Provider<AppInfoRepo> appInfoRepoProvider;
    private final Provider<AppConfigManager> appConfigManagerProvider;
    private final Provider<Application> applicationProvider;

    public UpgradeReceiptErrorPresenterFactory(UpgradeReceiptErrorViewModelModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<UpgradeReceiptRepository> repositoryProvider, Provider<AppInfoRepo> appInfoRepoProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<Application> applicationProvider) {
        this.module = module;
        this.trackerRegistryProvider = trackerRegistryProvider;
        this.repositoryProvider = repositoryProvider;
        this.appInfoRepoProvider = appInfoRepoProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public UpgradeReceiptErrorViewModelFactory get() {
        // Resolves the five providers left to right on every call. If one throws, the later ones
        // are never resolved and no factory is built.
        return providePresenter(module, trackerRegistryProvider.get(), repositoryProvider.get(), appInfoRepoProvider.get(), appConfigManagerProvider.get(), applicationProvider.get());
    }

    public static UpgradeReceiptErrorPresenterFactory create(UpgradeReceiptErrorViewModelModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<UpgradeReceiptRepository> repositoryProvider, Provider<AppInfoRepo> appInfoRepoProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<Application> applicationProvider) {
        return new UpgradeReceiptErrorPresenterFactory(module, trackerRegistryProvider, repositoryProvider, appInfoRepoProvider, appConfigManagerProvider, applicationProvider);
    }

    public static UpgradeReceiptErrorViewModelFactory providePresenter(UpgradeReceiptErrorViewModelModule module, TrackerRegistry trackerRegistry, UpgradeReceiptRepository repository, AppInfoRepo appInfoRepo, AppConfigManager appConfigManager, Application application) {
        // Null inputs are passed on. Only a null from the module throws NullPointerException with
        // the message.
        return Preconditions.<UpgradeReceiptErrorViewModelFactory>checkNotNull(module.createUpgradeReceiptErrorViewModelFactory(trackerRegistry, repository, appInfoRepo, appConfigManager, application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
