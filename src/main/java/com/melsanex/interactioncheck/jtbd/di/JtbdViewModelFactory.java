/*
 * Produces the ViewICModelFactory for the view-interaction screen by passing a TrackerRegistry, an
 * InteractionChecker, a SelectedDrugsPreferences and an Epoc to
 * JTBDViewICModule.provideViewICModelFactory. The argument list matches the interaction-check
 * model factory, but the call goes through the view module. JtbdViewPresenterFactory accepts a
 * provider of the type produced here.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdViewModelFactory implements Factory<ViewICModelFactory> {
    private final JTBDViewICModule module;
    private final Provider<TrackerRegistry> trackerRegistryProvider;
    private final Provider<InteractionChecker> interactionCheckerProvider;
    private final Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider;
    private final Provider<Epoc> epocProvider;

    public JtbdViewModelFactory(JTBDViewICModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<InteractionChecker> interactionCheckerProvider, Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider, Provider<Epoc> epocProvider) {
        this.module = module;
        this.trackerRegistryProvider = trackerRegistryProvider;
        this.interactionCheckerProvider = interactionCheckerProvider;
        this.selectedDrugsPreferencesProvider = selectedDrugsPreferencesProvider;
        this.epocProvider = epocProvider;
    }

    /**
     * Looks up every provider on each call, in parameter order, and hands the values to the static
     * provideViewModel; this class caches nothing.
     */
    @Override
    public ViewICModelFactory get() {
        return provideViewModel(module, trackerRegistryProvider.get(), interactionCheckerProvider.get(), selectedDrugsPreferencesProvider.get(), epocProvider.get());
    }

    /**
     * Construction only; resolution happens later, in get.
     */
    public static JtbdViewModelFactory create(JTBDViewICModule module, Provider<TrackerRegistry> trackerRegistryProvider, Provider<InteractionChecker> interactionCheckerProvider, Provider<SelectedDrugsPreferences> selectedDrugsPreferencesProvider, Provider<Epoc> epocProvider) {
        return new JtbdViewModelFactory(module, trackerRegistryProvider, interactionCheckerProvider, selectedDrugsPreferencesProvider, epocProvider);
    }


    /**
     * Passes the module result through checkNotNull, so a null becomes a NullPointerException with
     * the fixed message and consumers always get a real ViewICModelFactory.
     */
    public static ViewICModelFactory provideViewModel(JTBDViewICModule jTBDViewICModule, TrackerRegistry trackerRegistry, InteractionChecker interactionChecker, SelectedDrugsPreferences selectedDrugsPreferences, Epoc epoc) {
        return Preconditions.checkNotNull(jTBDViewICModule.provideViewICModelFactory(trackerRegistry, interactionChecker, selectedDrugsPreferences, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
