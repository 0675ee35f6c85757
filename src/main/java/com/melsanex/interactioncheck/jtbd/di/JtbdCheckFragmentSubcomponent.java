/*
 * Declares the AndroidInjector that injects a JTBDInteractionCheckFragment, plus an abstract
 * builder that Dagger implements to create it.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckFragment;

import dagger.android.AndroidInjector;

public interface JtbdCheckFragmentSubcomponent extends AndroidInjector<JTBDInteractionCheckFragment> {

    abstract class JtbdCheckFragmentSubcomponentBuilder extends AndroidInjector.Builder<JTBDInteractionCheckFragment> {
    }
}
