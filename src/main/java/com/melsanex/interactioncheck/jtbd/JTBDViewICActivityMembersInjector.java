/*
 * Field setters that put a fragment injector and an InteractionViewModel into a JTBDViewICActivity
 * by direct assignment to its fragmentDispatchingAndroidInjector and model fields.
 */
package com.melsanex.interactioncheck.jtbd;

import androidx.fragment.app.Fragment;

import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class JTBDViewICActivityMembersInjector {

    public static void injectFragmentInjector(JTBDViewICActivity jTBDViewICActivity, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        jTBDViewICActivity.fragmentDispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectPresenter(JTBDViewICActivity jTBDViewICActivity, InteractionViewModel interactionViewModel) {
        jTBDViewICActivity.model = interactionViewModel;
    }
}
