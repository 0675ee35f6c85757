package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdViewPresenterFactory implements Factory<InteractionViewModel> {

    /**
     * Builds the view model for the given activity. If the module returns null, a
     * NullPointerException is thrown.
     */
    public static InteractionViewModel provideViewPresenter(JTBDViewICModule jTBDViewICModule, JTBDViewICActivity jTBDViewICActivity, ViewICModelFactory viewICModelFactory) {
        return Preconditions.checkNotNull(jTBDViewICModule.provideViewICModel(jTBDViewICActivity, viewICModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
