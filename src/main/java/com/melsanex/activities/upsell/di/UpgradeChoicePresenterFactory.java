/*
 * Supplies the upsell package's UpgradeReceiptViewModelFactory for the upgrade-choice screen by
 * passing a TrackerRegistry, UpgradeReceiptRepository, AppConfigManager and Epoc to
 * UpgradeChoiceViewModelModule. An instance keeps one provider per service and resolves them only
 * inside get(), while the static providePresenter does the same work with values already in hand.
 * UpgradeChoiceViewModelFactory takes this result through its factory provider.
 */
package com.melsanex.activities.upsell.di;

import javax.inject.Provider;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Because of the single-type import, UpgradeReceiptViewModelFactory here means the upsell package
 * class, not the same-named factory declared in this package.
 */
public final class UpgradeChoicePresenterFactory implements Factory<UpgradeReceiptViewModelFactory> {
    private final UpgradeChoiceViewModelModule module;
    /**
     * Providers are kept unresolved and unchecked. Nothing is created, and a null provider goes
     * unnoticed, until get() runs.
     */
    private final Provider<TrackerRegistry> trackerRegistryProvider;
    private final Provider<UpgradeReceiptRepository> repositoryProvider;
    private final Provider<AppConfigManager> appConfigManagerProvider;
    private final Provider<Epoc> epocProvider;

    public UpgradeChoicePresenterFactory(UpgradeChoiceViewModelModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<UpgradeReceiptRepository> repositoryProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<Epoc> epocProvider) {
        this.module = module;
        this.trackerRegistryProvider = trackerRegistryProvider;
        this.repositoryProvider = repositoryProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.epocProvider = epocProvider;
    }

    @Override
    public UpgradeReceiptViewModelFactory get() {
        // Each call resolves all four providers again, left to right. An exception from one stops
        // those after it, and no factory is built.
        return providePresenter(module, trackerRegistryProvider.get(), repositoryProvider.get(), appConfigManagerProvider.get(), epocProvider.get());
    }

    public static UpgradeChoicePresenterFactory create(UpgradeChoiceViewModelModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<UpgradeReceiptRepository> repositoryProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<Epoc> epocProvider) {
        return new UpgradeChoicePresenterFactory(module, trackerRegistryProvider, repositoryProvider, appConfigManagerProvider, epocProvider);
    }

    /**
     * Null inputs pass through. Only a null from the module throws NullPointerException.
     */
    public static UpgradeReceiptViewModelFactory providePresenter(UpgradeChoiceViewModelModule module, TrackerRegistry trackerRegistry, UpgradeReceiptRepository repository, AppConfigManager appConfigManager, Epoc epoc) {
        return Preconditions.<UpgradeReceiptViewModelFactory>checkNotNull(module.createUpgradeChoiceViewModelFactory(trackerRegistry, repository, appConfigManager, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
