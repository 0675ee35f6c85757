package com.melsanex.interactioncheck.jtbd.di;

import android.content.Context;

import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdInteractionStorageFactory implements Factory<SelectedDrugsPreferences> {

    /**
     * Delegates to the module. If the module returns null, a NullPointerException is thrown.
     */
    public static SelectedDrugsPreferences provideInteractionStorage(JTBDICInteractionCheckModule jTBDICInteractionCheckModule, Context context) {
        return Preconditions.checkNotNull(jTBDICInteractionCheckModule.providePreferenceManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
