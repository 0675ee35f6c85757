package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionHomeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdInteractionPresenterFactory implements Factory<InteractionHomeViewModel> {

    /**
     * Builds the home view model for the given activity. If the module returns null, a
     * NullPointerException is thrown instead.
     */
    public static InteractionHomeViewModel provideInteractionPresenter(JTBDICInteractionCheckModule jTBDICInteractionCheckModule, JTBDInteractionCheckActivity jTBDInteractionCheckActivity, InteractionCheckModelFactory interactionCheckModelFactory) {
        return Preconditions.checkNotNull(jTBDICInteractionCheckModule.provideInteractionCheckModel(jTBDInteractionCheckActivity, interactionCheckModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
