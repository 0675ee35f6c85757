/*
 * Assigns injected values directly into MonographLoadErrorActivity fields, one field per method:
 * the fragment injector and the error view model.
 */
package com.melsanex.activities.monograph.error;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class MonographLoadErrorActivityMembers {
    public static void injectFragmentInjector(
            MonographLoadErrorActivity instance,
            DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentDispatchingAndroidInjector = fragmentInjector;
    }

    /**
     * Despite the method name, this stores a MonographErrorViewModel in the activity's viewModel
     * field.
     */
    public static void injectPresenter(
            MonographLoadErrorActivity instance, MonographErrorViewModel viewModel) {
        instance.viewModel = viewModel;
    }

}
