/*
 * Static helpers that write collaborators straight into package-visible fields of a
 * BugsAndDrugsDetailActivity. injectPresenter sets its viewModel field, and injectFragmentInjector
 * sets the injector it uses for its fragments.
 */
package com.melsanex.bugsanddrugs.view;

import androidx.fragment.app.Fragment;

import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class BugsAndDrugsDetailActivityMembersInjector {
    public static void injectPresenter(BugsAndDrugsDetailActivity bugsAndDrugsDetailActivity, BugsAndDrugsViewModel viewModel) {
        bugsAndDrugsDetailActivity.viewModel = viewModel;
    }

    public static void injectFragmentInjector(BugsAndDrugsDetailActivity bugsAndDrugsDetailActivity,
                                              DispatchingAndroidInjector<Fragment> fragmentInjector) {
        bugsAndDrugsDetailActivity.fragmentInjector = fragmentInjector;
    }
}
