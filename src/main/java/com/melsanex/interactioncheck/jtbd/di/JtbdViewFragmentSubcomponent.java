/*
 * Declares the AndroidInjector for InteractionCheckFragment, plus a nested abstract builder that
 * Dagger implements.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.InteractionCheckFragment;

import dagger.android.AndroidInjector;

public interface JtbdViewFragmentSubcomponent extends AndroidInjector<InteractionCheckFragment> {

    abstract class JtbdViewFragmentSubcomponentBuilder extends AndroidInjector.Builder<InteractionCheckFragment> {
    }
}
