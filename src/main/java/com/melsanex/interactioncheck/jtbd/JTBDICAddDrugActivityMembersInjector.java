/*
 * Field setters that put a fragment injector and a DrugSearchViewModel into a
 * JTBDICAddDrugActivity by plain assignment. Both target fields must be non-private and reachable
 * from this package.
 */
package com.melsanex.interactioncheck.jtbd;

import androidx.fragment.app.Fragment;

import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class JTBDICAddDrugActivityMembersInjector {

    public static void injectFragmentInjector(JTBDICAddDrugActivity jTBDICAddDrugActivity, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        jTBDICAddDrugActivity.fragmentDispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    /**
     * The value goes into addDrugModel, even though the method name says presenter.
     */
    public static void injectPresenter(JTBDICAddDrugActivity jTBDICAddDrugActivity, DrugSearchViewModel drugSearchViewModel) {
        jTBDICAddDrugActivity.addDrugModel = drugSearchViewModel;
    }
}
