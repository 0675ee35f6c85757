/*
 * Sets the dagger fragment injector and the NewsViewModel on a NewsBriefActivity by plain field
 * assignment, with one static method for each field.
 */
package com.melsanex.pages.covid;

import androidx.fragment.app.Fragment;

import com.melsanex.pages.covid.viewmodel.NewsViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class NewsBriefInjector {

    public static void injectFragmentInjector(NewsBriefActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentDispatchingAndroidInjector = fragmentInjector;
    }

    public static void injectFactory(NewsBriefActivity instance, NewsViewModel factory) {
        instance.viewModel = factory;
    }
}
