package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdInteractionViewModelFactory implements Factory<InteractionCheckModelFactory> {

    /**
     * The same checker and preferences passed in go to the module. A null factory is rejected with
     * a NullPointerException.
     */
    public static InteractionCheckModelFactory provideInteractionViewModel(JTBDICInteractionCheckModule jTBDICInteractionCheckModule, TrackerRegistry trackerRegistry, InteractionChecker interactionChecker, SelectedDrugsPreferences selectedDrugsPreferences, Epoc epoc) {
        return Preconditions.checkNotNull(jTBDICInteractionCheckModule.provideInteractionCheckModelFactory(trackerRegistry, interactionChecker, selectedDrugsPreferences, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
