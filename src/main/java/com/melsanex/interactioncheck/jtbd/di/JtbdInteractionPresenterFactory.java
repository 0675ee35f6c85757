/*
 * Builds the InteractionHomeViewModel for JTBDInteractionCheckActivity by handing the activity and
 * an InteractionCheckModelFactory to JTBDICInteractionCheckModule.provideInteractionCheckModel.
 * The model-factory input is the type JtbdInteractionViewModelFactory produces. The output type
 * matches what JTBDInteractionCheckActivityMembersInjector.injectPresenter assigns to the
 * activity's model field. create stores the providers, get resolves them, and the static
 * provideInteractionPresenter does the module call and the null check.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity;
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionHomeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdInteractionPresenterFactory implements Factory<InteractionHomeViewModel> {
    private final JTBDICInteractionCheckModule module;
    private final Provider<JTBDInteractionCheckActivity> jTBDInteractionCheckActivityProvider;
    private final Provider<InteractionCheckModelFactory> interactionCheckModelFactoryProvider;

    public JtbdInteractionPresenterFactory(JTBDICInteractionCheckModule module, Provider<JTBDInteractionCheckActivity> jTBDInteractionCheckActivityProvider, Provider<InteractionCheckModelFactory> interactionCheckModelFactoryProvider) {
        this.module = module;
        this.jTBDInteractionCheckActivityProvider = jTBDInteractionCheckActivityProvider;
        this.interactionCheckModelFactoryProvider = interactionCheckModelFactoryProvider;
    }

    /**
     * Looks up the activity provider and the model-factory provider afresh on each call; this
     * class holds no result between calls.
     */
    @Override
    public InteractionHomeViewModel get() {
        return provideInteractionPresenter(module, jTBDInteractionCheckActivityProvider.get(), interactionCheckModelFactoryProvider.get());
    }

    /**
     * Only wraps the arguments; nothing is resolved until get.
     */
    public static JtbdInteractionPresenterFactory create(JTBDICInteractionCheckModule module, Provider<JTBDInteractionCheckActivity> jTBDInteractionCheckActivityProvider, Provider<InteractionCheckModelFactory> interactionCheckModelFactoryProvider) {
        return new JtbdInteractionPresenterFactory(module, jTBDInteractionCheckActivityProvider, interactionCheckModelFactoryProvider);
    }


    /**
     * A null returned by the module is rejected with a NullPointerException with the fixed
     * message, so the activity never receives a null model.
     */
    public static InteractionHomeViewModel provideInteractionPresenter(JTBDICInteractionCheckModule jTBDICInteractionCheckModule, JTBDInteractionCheckActivity jTBDInteractionCheckActivity, InteractionCheckModelFactory interactionCheckModelFactory) {
        return Preconditions.checkNotNull(jTBDICInteractionCheckModule.provideInteractionCheckModel(jTBDInteractionCheckActivity, interactionCheckModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
