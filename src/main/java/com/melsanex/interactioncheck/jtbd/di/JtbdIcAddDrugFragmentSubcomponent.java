/*
 * Declares the AndroidInjector for JtbdIcAddDrugFragment, together with a nested abstract builder
 * that Dagger implements.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JtbdIcAddDrugFragment;

import dagger.android.AndroidInjector;

public interface JtbdIcAddDrugFragmentSubcomponent extends AndroidInjector<JtbdIcAddDrugFragment> {

    abstract class JtbdIcAddDrugFragmentSubcomponentBuilder extends AndroidInjector.Builder<JtbdIcAddDrugFragment> {
    }
}
