/*
 * Produces the AlternativesModelFactory for the alternatives screen by feeding a TrackerRegistry,
 * a SelectedDrugsPreferences and an Epoc into
 * JTBDICAlternativesModule.provideAlternativesModelFactory. Unlike the add-drug repository
 * factory, it takes no RemoteConfigManager. JtbdAlternativesPresenterFactory accepts a provider of
 * the type produced here.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdAlternativesModelFactory implements Factory<AlternativesModelFactory> {
    private final JTBDICAlternativesModule module;
    private final Provider<TrackerRegistry> trackerRegistryProvider;
    private final Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider;
    private final Provider<Epoc> epocProvider;

    public JtbdAlternativesModelFactory(JTBDICAlternativesModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider, Provider<Epoc> epocProvider) {
        this.module = module;
        this.trackerRegistryProvider = trackerRegistryProvider;
        this.selectedDrugsPreferencesProvider = selectedDrugsPreferencesProvider;
        this.epocProvider = epocProvider;
    }

    /**
     * Calls get on all three providers every time and forwards the results; nothing is held
     * between calls.
     */
    @Override
    public AlternativesModelFactory get() {
        return provideAlternativesModel(module, trackerRegistryProvider.get(), selectedDrugsPreferencesProvider.get(), epocProvider.get());
    }

    /**
     * Only stores the module and the providers; no dependency is resolved until get runs.
     */
    public static JtbdAlternativesModelFactory create(JTBDICAlternativesModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider, Provider<Epoc> epocProvider) {
        return new JtbdAlternativesModelFactory(module, trackerRegistryProvider, selectedDrugsPreferencesProvider, epocProvider);
    }


    /**
     * Throws NullPointerException with the fixed message if the module method returns null, which
     * keeps this binding non-null for every consumer.
     */
    public static AlternativesModelFactory provideAlternativesModel(JTBDICAlternativesModule jTBDICAlternativesModule, TrackerRegistry trackerRegistry, SelectedDrugsPreferences selectedDrugsPreferences, Epoc epoc) {
        return Preconditions.checkNotNull(jTBDICAlternativesModule.provideAlternativesModelFactory(trackerRegistry, selectedDrugsPreferences, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
