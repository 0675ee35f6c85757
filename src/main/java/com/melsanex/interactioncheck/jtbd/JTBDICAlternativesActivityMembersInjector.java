/*
 * Field setters that put a fragment injector and an AlternativesViewModel into a
 * JTBDICAlternativesActivity by plain assignment. Nothing is checked, so a null argument is stored
 * as is.
 */
package com.melsanex.interactioncheck.jtbd;

import androidx.fragment.app.Fragment;

import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class JTBDICAlternativesActivityMembersInjector {

    /**
     * Stores the dispatcher that the activity uses to inject its fragments.
     */
    public static void injectFragmentInjector(JTBDICAlternativesActivity jTBDICAlternativesActivity, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        jTBDICAlternativesActivity.fragmentDispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    /**
     * Despite the name, this assigns the AlternativesViewModel to the model field.
     */
    public static void injectPresenter(JTBDICAlternativesActivity jTBDICAlternativesActivity, AlternativesViewModel alternativesViewModel) {
        jTBDICAlternativesActivity.model = alternativesViewModel;
    }
}
