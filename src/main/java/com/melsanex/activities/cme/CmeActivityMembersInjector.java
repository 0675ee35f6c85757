/*
 * Stores the given fragment DispatchingAndroidInjector in CmeActivity's
 * fragmentDispatchingAndroidInjector field, replacing whatever value the field held before.
 */
package com.melsanex.activities.cme;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("checkstyle:MethodName")
public final class CmeActivityMembersInjector {

    public static void injectAndroidInjector(CmeActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
        instance.fragmentDispatchingAndroidInjector = androidInjector;
    }
}
