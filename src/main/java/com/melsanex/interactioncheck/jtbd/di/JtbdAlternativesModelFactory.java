package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdAlternativesModelFactory implements Factory<AlternativesModelFactory> {

    /**
     * Delegates to the module. A null factory is rejected here with a NullPointerException.
     */
    public static AlternativesModelFactory provideAlternativesModel(JTBDICAlternativesModule jTBDICAlternativesModule, TrackerRegistry trackerRegistry, SelectedDrugsPreferences selectedDrugsPreferences, Epoc epoc) {
        return Preconditions.checkNotNull(jTBDICAlternativesModule.provideAlternativesModelFactory(trackerRegistry, selectedDrugsPreferences, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
