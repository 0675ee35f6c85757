/*
 * Gives a BugsAndDrugsInfoActivity its fragment injector by assigning the activity's
 * package-visible fragmentDispatchingAndroidInjector field directly, with no checks.
 */
package com.melsanex.bugsanddrugs.view;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class BugsAndDrugsInfoActivityMembersInjector {

    public static void injectFragmentInjector(BugsAndDrugsInfoActivity bugsAndDrugsDetailActivity,
                                              DispatchingAndroidInjector<Fragment> fragmentInjector) {
        bugsAndDrugsDetailActivity.fragmentDispatchingAndroidInjector = fragmentInjector;
    }
}
