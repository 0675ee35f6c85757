/*
 * Creates the AlternativesViewModel for JTBDICAlternativesActivity by giving the activity and an
 * AlternativesModelFactory to JTBDICAlternativesModule.provideAlternativesModel. Its model-factory
 * input is the type JtbdAlternativesModelFactory produces. Its output type matches what
 * JTBDICAlternativesActivityMembersInjector.injectPresenter writes into the activity's model
 * field.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdAlternativesPresenterFactory implements Factory<AlternativesViewModel> {
    private final JTBDICAlternativesModule module;
    private final Provider<JTBDICAlternativesActivity> jTBDICAlternativesActivityProvider;
    private final Provider<AlternativesModelFactory> alternativesModelFactoryProvider;

    public JtbdAlternativesPresenterFactory(JTBDICAlternativesModule module, Provider<JTBDICAlternativesActivity> jTBDICAlternativesActivityProvider, Provider<AlternativesModelFactory> alternativesModelFactoryProvider) {
        this.module = module;
        this.jTBDICAlternativesActivityProvider = jTBDICAlternativesActivityProvider;
        this.alternativesModelFactoryProvider = alternativesModelFactoryProvider;
    }

    /**
     * Looks up both providers on each call, so the activity used is whatever the activity provider
     * returns at that moment, and no view model is cached here.
     */
    @Override
    public AlternativesViewModel get() {
        return provideAlternativesPresenter(module, jTBDICAlternativesActivityProvider.get(), alternativesModelFactoryProvider.get());
    }

    /**
     * Construction only; every dependency is resolved later, in get.
     */
    public static JtbdAlternativesPresenterFactory create(JTBDICAlternativesModule module, Provider<JTBDICAlternativesActivity> jTBDICAlternativesActivityProvider, Provider<AlternativesModelFactory> alternativesModelFactoryProvider) {
        return new JtbdAlternativesPresenterFactory(module, jTBDICAlternativesActivityProvider, alternativesModelFactoryProvider);
    }


    /**
     * The module's result goes through checkNotNull, so a null becomes a NullPointerException with
     * the fixed message rather than a null view model.
     */
    public static AlternativesViewModel provideAlternativesPresenter(JTBDICAlternativesModule jTBDICAlternativesModule, JTBDICAlternativesActivity jTBDICAlternativesActivity, AlternativesModelFactory alternativesModelFactory) {
        return Preconditions.checkNotNull(jTBDICAlternativesModule.provideAlternativesModel(jTBDICAlternativesActivity, alternativesModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
