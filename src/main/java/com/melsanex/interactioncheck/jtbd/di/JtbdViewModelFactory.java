package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdViewModelFactory implements Factory<ViewICModelFactory> {

    /**
     * Delegates to the module. If the module returns null, a NullPointerException is thrown.
     */
    public static ViewICModelFactory provideViewModel(JTBDViewICModule jTBDViewICModule, TrackerRegistry trackerRegistry, InteractionChecker interactionChecker, SelectedDrugsPreferences selectedDrugsPreferences, Epoc epoc) {
        return Preconditions.checkNotNull(jTBDViewICModule.provideViewICModelFactory(trackerRegistry, interactionChecker, selectedDrugsPreferences, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
