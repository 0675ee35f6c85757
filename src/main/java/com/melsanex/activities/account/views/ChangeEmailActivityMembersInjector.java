package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("checkstyle:MethodName")
public final class ChangeEmailActivityMembersInjector {

    /**
     * This activity's field is named fragmentInjector, not fragmentDispatchingAndroidInjector as
     * elsewhere. Either setter may run first.
     */
    public static void injectAndroidInjector(ChangeEmailActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
        instance.fragmentInjector = androidInjector;
    }

    public static void injectPresenter(ChangeEmailActivity instance, ChangeEmailViewModel presenter) {
        instance.viewModel = presenter;
    }
}
