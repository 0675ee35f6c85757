/*
 * Field setters that put a fragment injector and an InteractionHomeViewModel into a
 * JTBDInteractionCheckActivity by direct assignment. Neither setter checks its arguments.
 */
package com.melsanex.interactioncheck.jtbd;

import androidx.fragment.app.Fragment;

import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionHomeViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class JTBDInteractionCheckActivityMembersInjector {

    public static void injectFragmentInjector(JTBDInteractionCheckActivity jTBDInteractionCheckActivity, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        jTBDInteractionCheckActivity.fragmentDispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    /**
     * The view model lands in the activity's model field, not in a field named presenter.
     */
    public static void injectPresenter(JTBDInteractionCheckActivity jTBDInteractionCheckActivity, InteractionHomeViewModel interactionHomeViewModel) {
        jTBDInteractionCheckActivity.model = interactionHomeViewModel;
    }
}
