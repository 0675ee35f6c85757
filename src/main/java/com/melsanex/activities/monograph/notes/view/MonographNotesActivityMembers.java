/*
 * Assigns injected dependencies directly to MonographNotesActivity fields: one method sets the
 * fragment dispatching injector, the other the notes view model.
 */
package com.melsanex.activities.monograph.notes.view;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class MonographNotesActivityMembers {
    public static void injectFragmentDispatchingAndroidInjector(
            MonographNotesActivity instance,
            DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
        instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
    }

    /**
     * Despite the method name, this stores the MonographNotesViewModel in the activity's model
     * field.
     */
    public static void injectPresenter(MonographNotesActivity instance, MonographNotesViewModel model) {
        instance.model = model;
    }

}
