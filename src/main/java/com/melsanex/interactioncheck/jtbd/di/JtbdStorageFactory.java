/*
 * Supplies SelectedDrugsPreferences for the alternatives screen by passing a Context to
 * JTBDICAlternativesModule.providePreferenceManager. It yields the same type as
 * JtbdInteractionStorageFactory but goes through a different module.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import android.content.Context;

import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdStorageFactory implements Factory<SelectedDrugsPreferences> {
    private final JTBDICAlternativesModule module;
    private final Provider<Context> contextProvider;

    public JtbdStorageFactory(JTBDICAlternativesModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Looks up the Context provider on each call and returns the module's result without caching
     * it.
     */
    @Override
    public SelectedDrugsPreferences get() {
        return provideJtbdStorage(module, contextProvider.get());
    }

    public static JtbdStorageFactory create(JTBDICAlternativesModule module, Provider<Context> contextProvider) {
        return new JtbdStorageFactory(module, contextProvider);
    }


    /**
     * A null from the module becomes a NullPointerException with the fixed message.
     */
    public static SelectedDrugsPreferences provideJtbdStorage(JTBDICAlternativesModule jTBDICAlternativesModule, Context context) {
        return Preconditions.checkNotNull(jTBDICAlternativesModule.providePreferenceManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
