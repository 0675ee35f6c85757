/*
 * Supplies the SelectedDrugsPreferences for the interaction-check screen by passing a Context from
 * its provider to JTBDICInteractionCheckModule.providePreferenceManager.
 * JtbdInteractionViewModelFactory takes a provider of this same type.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import android.content.Context;

import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdInteractionStorageFactory implements Factory<SelectedDrugsPreferences> {
    private final JTBDICInteractionCheckModule module;
    private final Provider<Context> contextProvider;

    public JtbdInteractionStorageFactory(JTBDICInteractionCheckModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Looks up the Context provider on each call and returns the module's fresh result; nothing is
     * cached here.
     */
    @Override
    public SelectedDrugsPreferences get() {
        return provideInteractionStorage(module, contextProvider.get());
    }

    public static JtbdInteractionStorageFactory create(JTBDICInteractionCheckModule module, Provider<Context> contextProvider) {
        return new JtbdInteractionStorageFactory(module, contextProvider);
    }


    /**
     * Rejects a null module result with a NullPointerException carrying the fixed message.
     */
    public static SelectedDrugsPreferences provideInteractionStorage(JTBDICInteractionCheckModule jTBDICInteractionCheckModule, Context context) {
        return Preconditions.checkNotNull(jTBDICInteractionCheckModule.providePreferenceManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
