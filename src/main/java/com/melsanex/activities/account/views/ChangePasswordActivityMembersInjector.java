package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("checkstyle:MethodName")
public final class ChangePasswordActivityMembersInjector {

    /**
     * Writes fragmentDispatchingAndroidInjector, and a later call simply overwrites the earlier injector.
     */
    public static void injectAndroidInjector(ChangePasswordActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
        instance.fragmentDispatchingAndroidInjector = androidInjector;
    }
}
