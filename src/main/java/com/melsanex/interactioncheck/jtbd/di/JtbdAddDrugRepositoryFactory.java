/*
 * Supplies the AddDrugModelFactory for the add-drug screen by passing a TrackerRegistry, a
 * RemoteConfigManager, a SelectedDrugsPreferences and an Epoc to
 * JTBDICAddDrugModule.provideAddDrugModelFactory. JtbdAddDrugPresenterFactory takes a provider of
 * this same type. create wraps the providers, get resolves them, and the static
 * provideAddDrugRepository makes the module call and checks the result for null.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdAddDrugRepositoryFactory implements Factory<AddDrugModelFactory> {
    private final JTBDICAddDrugModule module;
    private final Provider<TrackerRegistry> trackerRegistryProvider;
    private final Provider<RemoteConfigManager> remoteConfigManagerProvider;
    private final Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider;
    private final Provider<Epoc> epocProvider;

    public JtbdAddDrugRepositoryFactory(JTBDICAddDrugModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<RemoteConfigManager> remoteConfigManagerProvider, Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider, Provider<Epoc> epocProvider) {
        this.module = module;
        this.trackerRegistryProvider = trackerRegistryProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.selectedDrugsPreferencesProvider = selectedDrugsPreferencesProvider;
        this.epocProvider = epocProvider;
    }

    /**
     * Looks up the providers in parameter order on every call, tracker registry first and Epoc
     * last. This class caches no result, so any reuse depends on how the providers are scoped.
     */
    @Override
    public AddDrugModelFactory get() {
        return provideAddDrugRepository(module, trackerRegistryProvider.get(), remoteConfigManagerProvider.get(), selectedDrugsPreferencesProvider.get(), epocProvider.get());
    }

    public static JtbdAddDrugRepositoryFactory create(JTBDICAddDrugModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<RemoteConfigManager> remoteConfigManagerProvider, Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider, Provider<Epoc> epocProvider) {
        return new JtbdAddDrugRepositoryFactory(module, trackerRegistryProvider, remoteConfigManagerProvider, selectedDrugsPreferencesProvider, epocProvider);
    }


    /**
     * Turns a null module result into a NullPointerException with the fixed message instead of
     * passing it on, so a consumer never receives a null model factory.
     */
    public static AddDrugModelFactory provideAddDrugRepository(JTBDICAddDrugModule jTBDICAddDrugModule, TrackerRegistry trackerRegistry, RemoteConfigManager remoteConfigManager, SelectedDrugsPreferences selectedDrugsPreferences, Epoc epoc) {
        return Preconditions.checkNotNull(jTBDICAddDrugModule.provideAddDrugModelFactory(trackerRegistry, remoteConfigManager, selectedDrugsPreferences, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
