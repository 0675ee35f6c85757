/*
 * Produces the InteractionCheckModelFactory for the interaction-check screen. It combines a
 * TrackerRegistry, an InteractionChecker, a SelectedDrugsPreferences and an Epoc through
 * JTBDICInteractionCheckModule.provideInteractionCheckModelFactory. The checker and preferences
 * types are the ones JtbdInteractionRepositoryFactory and JtbdInteractionStorageFactory produce.
 * The result is the input type of JtbdInteractionPresenterFactory. create stores the providers,
 * get resolves them, and the static provideInteractionViewModel calls the module and checks for
 * null.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdInteractionViewModelFactory implements Factory<InteractionCheckModelFactory> {
    private final JTBDICInteractionCheckModule module;
    private final Provider<TrackerRegistry> trackerRegistryProvider;
    private final Provider<InteractionChecker> interactionCheckerProvider;
    private final Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider;
    private final Provider<Epoc> epocProvider;

    public JtbdInteractionViewModelFactory(JTBDICInteractionCheckModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<InteractionChecker> interactionCheckerProvider, Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider, Provider<Epoc> epocProvider) {
        this.module = module;
        this.trackerRegistryProvider = trackerRegistryProvider;
        this.interactionCheckerProvider = interactionCheckerProvider;
        this.selectedDrugsPreferencesProvider = selectedDrugsPreferencesProvider;
        this.epocProvider = epocProvider;
    }

    /**
     * Looks up all four providers on every call, in parameter order, and passes them on; this
     * class keeps no instance, so sharing depends only on provider scoping.
     */
    @Override
    public InteractionCheckModelFactory get() {
        return provideInteractionViewModel(module, trackerRegistryProvider.get(), interactionCheckerProvider.get(), selectedDrugsPreferencesProvider.get(), epocProvider.get());
    }

    /**
     * Stores the module and providers without resolving any of them.
     */
    public static JtbdInteractionViewModelFactory create(JTBDICInteractionCheckModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<InteractionChecker> interactionCheckerProvider, Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider, Provider<Epoc> epocProvider) {
        return new JtbdInteractionViewModelFactory(module, trackerRegistryProvider, interactionCheckerProvider, selectedDrugsPreferencesProvider, epocProvider);
    }


    /**
     * The result must be non-null; if the module returns null, checkNotNull throws a
     * NullPointerException with the fixed message instead of letting null reach the presenter
     * factory.
     */
    public static InteractionCheckModelFactory provideInteractionViewModel(JTBDICInteractionCheckModule jTBDICInteractionCheckModule, TrackerRegistry trackerRegistry, InteractionChecker interactionChecker, SelectedDrugsPreferences selectedDrugsPreferences, Epoc epoc) {
        return Preconditions.checkNotNull(jTBDICInteractionCheckModule.provideInteractionCheckModelFactory(trackerRegistry, interactionChecker, selectedDrugsPreferences, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
