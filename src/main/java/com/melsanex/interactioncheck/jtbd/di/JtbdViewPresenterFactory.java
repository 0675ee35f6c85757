/*
 * Creates the InteractionViewModel for JTBDViewICActivity by giving the activity and a
 * ViewICModelFactory to JTBDViewICModule.provideViewICModel. The output type is the one
 * JTBDViewICActivityMembersInjector.injectPresenter assigns to the activity's model field.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity;
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdViewPresenterFactory implements Factory<InteractionViewModel> {
    private final JTBDViewICModule module;
    private final Provider<JTBDViewICActivity> jTBDViewICActivityProvider;
    private final Provider<ViewICModelFactory> viewICModelFactoryProvider;

    public JtbdViewPresenterFactory(JTBDViewICModule module, Provider<JTBDViewICActivity> jTBDViewICActivityProvider, Provider<ViewICModelFactory> viewICModelFactoryProvider) {
        this.module = module;
        this.jTBDViewICActivityProvider = jTBDViewICActivityProvider;
        this.viewICModelFactoryProvider = viewICModelFactoryProvider;
    }

    /**
     * Looks up both providers on each call, so the activity instance and the model factory are
     * whatever those providers return at that moment.
     */
    @Override
    public InteractionViewModel get() {
        return provideViewPresenter(module, jTBDViewICActivityProvider.get(), viewICModelFactoryProvider.get());
    }

    public static JtbdViewPresenterFactory create(JTBDViewICModule module, Provider<JTBDViewICActivity> jTBDViewICActivityProvider, Provider<ViewICModelFactory> viewICModelFactoryProvider) {
        return new JtbdViewPresenterFactory(module, jTBDViewICActivityProvider, viewICModelFactoryProvider);
    }


    /**
     * Rejects a null view model from the module with a NullPointerException carrying the fixed
     * message.
     */
    public static InteractionViewModel provideViewPresenter(JTBDViewICModule jTBDViewICModule, JTBDViewICActivity jTBDViewICActivity, ViewICModelFactory viewICModelFactory) {
        return Preconditions.checkNotNull(jTBDViewICModule.provideViewICModel(jTBDViewICActivity, viewICModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
