/*
 * Writes injected dependencies straight into DxMonographActivity's fields; each of the two static
 * methods sets one field and does nothing else.
 */
package com.melsanex.activities.monograph.dxmonograph.view;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DxMonographActivityMembers {
    public static void injectFragmentInjector(
            DxMonographActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentDispatchingAndroidInjector = fragmentInjector;
    }

    /**
     * The view model is stored in the activity's model field.
     */
    public static void injectView(DxMonographActivity instance, DxMonographViewModel model) {
        instance.model = model;
    }

}
