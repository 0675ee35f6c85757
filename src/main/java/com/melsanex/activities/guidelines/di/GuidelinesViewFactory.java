package com.melsanex.activities.guidelines.di;

import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.guidelines.views.GuidelinesViewModel;
import com.melsanex.activities.guidelines.views.GuidelinesViewModelFactory;

import f.a.d_2;
import f.a.h_2;

/**
 * Dagger Factory Class to generate instance and inject dependencies
 */
public final class GuidelinesViewFactory implements d_2<GuidelinesViewModel> {

    public static GuidelinesViewModel provideGuidelinesView(ClinicalGuidelinesModule clinicalGuidelinesModule,
                                                        ClinicalGuidelinesActivityV2 clinicalGuidelinesActivity,
                                                        GuidelinesViewModelFactory viewModelFactory) {
        return h_2.c(clinicalGuidelinesModule
                                           .provideClinicalGuidelinesViewModel(clinicalGuidelinesActivity, viewModelFactory),
                                                                                "Cannot return null from a non-@Nullable @Provides " +
                                                                                "method");
    }
}
