/*
 * Gives the account-creation activity its injected dependencies by writing the view model and
 * fragment injector straight into its package-visible fields. The activity then reads them from
 * onCreate onward.
 */
package com.melsanex.accountcreation;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class ActivityFieldInjector {
    public static void injectViewModel(NewAccountCreationActivity target,
                                       CreateAccountViewModel viewModel) {
        target.viewModel = viewModel;
    }

    public static void injectFragmentInjector(NewAccountCreationActivity target,
                                              DispatchingAndroidInjector<Fragment> fragmentInjector) {
        target.fragmentInjector = fragmentInjector;
    }
}
