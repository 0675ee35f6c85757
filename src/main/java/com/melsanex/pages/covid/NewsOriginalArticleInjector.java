/*
 * Sets the dagger fragment injector and the NewsViewModel on a NewsOriginalArticleActivity by
 * plain field assignment, with one static method for each field.
 */
package com.melsanex.pages.covid;

import androidx.fragment.app.Fragment;

import com.melsanex.pages.covid.viewmodel.NewsViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class NewsOriginalArticleInjector {

    public static void injectFragmentInjector(NewsOriginalArticleActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentDispatchingAndroidInjector = fragmentInjector;
    }

    public static void injectFactory(NewsOriginalArticleActivity instance, NewsViewModel factory) {
        instance.viewModel = factory;
    }
}
