/*
 * Fills two AccountActivity fields through static setters. injectPresenter stores the
 * AccountViewModel in viewModel, and injectAndroidInjector stores the fragment dispatcher in
 * fragmentDispatchingAndroidInjector. Each method writes a different field, so they may be called
 * in either order.
 */
package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import com.melsanex.activities.account.viewmodel.AccountViewModel;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("checkstyle:MethodName")
public final class AccountActivityMembersInjector {

    public static void injectPresenter(AccountActivity instance, AccountViewModel presenter) {
        instance.viewModel = presenter;
    }

    public static void injectAndroidInjector(
        AccountActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
        instance.fragmentDispatchingAndroidInjector = androidInjector;
    }
}
