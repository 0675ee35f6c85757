/*
 * Hands DxListActivity its dependencies from outside the activity: one static method stores the
 * fragment injector, and the other stores the view model in its model field.
 */
package com.melsanex.activities.list.dx.view;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DxListActivityInjector {
    public static void injectFragmentInjector(DxListActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentDispatchingAndroidInjector = fragmentInjector;
    }

    public static void injectFactory(DxListActivity instance, DxListViewModel model) {
        instance.model = model;
    }
}
