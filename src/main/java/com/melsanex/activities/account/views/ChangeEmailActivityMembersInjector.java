/*
 * Sets ChangeEmailActivity's two injected fields through separate static methods. The fragment
 * dispatcher goes to fragmentDispatchingAndroidInjector and the ChangeEmailViewModel goes to
 * viewModel. Neither method checks for null or for a value that is already there.
 */
package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("checkstyle:MethodName")
public final class ChangeEmailActivityMembersInjector {

    /**
     * Writes the activity's fragmentDispatchingAndroidInjector. Either setter may run first.
     */
    public static void injectAndroidInjector(ChangeEmailActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
        instance.fragmentDispatchingAndroidInjector = androidInjector;
    }

    /**
     * This is a plain assignment, so a second call replaces the earlier view model.
     */
    public static void injectPresenter(ChangeEmailActivity instance, ChangeEmailViewModel presenter) {
        instance.viewModel = presenter;
    }
}
