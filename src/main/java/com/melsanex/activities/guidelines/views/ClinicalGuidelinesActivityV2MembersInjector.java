/*
 * Static setters that write a supplied view model and fragment injector directly into fields of an
 * existing ClinicalGuidelinesActivityV2 instance; each setter only assigns, with no checks.
 */
package com.melsanex.activities.guidelines.views;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class ClinicalGuidelinesActivityV2MembersInjector {

    public static void injectViewModelFactory(ClinicalGuidelinesActivityV2 instance, GuidelinesViewModel viewModel) {

        instance.clinicalGuidelinesViewModel = viewModel;
    }

    public static void injectFragmentInjector(ClinicalGuidelinesActivityV2 instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {

        instance.fragmentDispatchingAndroidInjector = fragmentInjector;
    }
}
