package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;
import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdAlternativesPresenterFactory implements Factory<AlternativesViewModel> {

    /**
     * Builds the view model for the given activity. If the module returns null, a
     * NullPointerException is thrown instead.
     */
    public static AlternativesViewModel provideAlternativesPresenter(JTBDICAlternativesModule jTBDICAlternativesModule, JTBDICAlternativesActivity jTBDICAlternativesActivity, AlternativesModelFactory alternativesModelFactory) {
        return Preconditions.checkNotNull(jTBDICAlternativesModule.provideAlternativesModel(jTBDICAlternativesActivity, alternativesModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
