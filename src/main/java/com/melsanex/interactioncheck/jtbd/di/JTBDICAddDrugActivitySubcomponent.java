/*
 * Declares the AndroidInjector for JTBDICAddDrugActivity, with a nested abstract builder that
 * Dagger implements to create it.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;

import dagger.android.AndroidInjector;

public interface JTBDICAddDrugActivitySubcomponent extends AndroidInjector<JTBDICAddDrugActivity> {

    abstract class JTBDICAddDrugActivitySubcomponentBuilder extends AndroidInjector.Builder<JTBDICAddDrugActivity> {
    }
}
