/*
 * Dagger factory that supplies the GuidelinesViewModel for a ClinicalGuidelinesActivityV2. It does
 * this by handing the activity and a GuidelinesViewModelFactory to ClinicalGuidelinesModule. That
 * view-model factory is the type GuidelinesPresenterFactory produces, so it must be resolvable
 * before this get() runs. The instance get() pulls the activity and the view-model factory from
 * their providers on each call. The static method takes them directly. Either way a null module
 * result becomes a NullPointerException rather than a null view model.
 */
package com.melsanex.activities.guidelines.di;

import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.guidelines.views.GuidelinesViewModel;
import com.melsanex.activities.guidelines.views.GuidelinesViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger Factory Class to generate instance and inject dependencies
 */
public final class GuidelinesViewFactory implements Factory<GuidelinesViewModel> {
    private final ClinicalGuidelinesModule module;

    /**
     * Yields the activity the view model is created for; it is read on each get().
     */
    private final Provider<ClinicalGuidelinesActivityV2> clinicalGuidelinesActivityProvider;

    /**
     * Supplies the factory the module uses to create the view model; it is read on each get().
     */
    private final Provider<GuidelinesViewModelFactory> viewModelFactoryProvider;

    public GuidelinesViewFactory(ClinicalGuidelinesModule module,
                                 Provider<ClinicalGuidelinesActivityV2> clinicalGuidelinesActivityProvider,
                                 Provider<GuidelinesViewModelFactory> viewModelFactoryProvider) {
        this.module = module;
        this.clinicalGuidelinesActivityProvider = clinicalGuidelinesActivityProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public GuidelinesViewModel get() {
        // Both providers are resolved here, at request time, and not at construction.
        return provideGuidelinesView(module, clinicalGuidelinesActivityProvider.get(), viewModelFactoryProvider.get());
    }

    public static GuidelinesViewModel provideGuidelinesView(ClinicalGuidelinesModule clinicalGuidelinesModule,
                                                        ClinicalGuidelinesActivityV2 clinicalGuidelinesActivity,
                                                        GuidelinesViewModelFactory viewModelFactory) {
        // The module result is checked for null, and a NullPointerException carrying the message
        // below is thrown in that case.
        return Preconditions.checkNotNull(clinicalGuidelinesModule
                                           .provideClinicalGuidelinesViewModel(clinicalGuidelinesActivity, viewModelFactory),
                                                                                "Cannot return null from a non-@Nullable @Provides " +
                                                                                "method");
    }
}
