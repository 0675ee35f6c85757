/*
 * Declares the AndroidInjector for JtbdIcAlternativesFragment, plus a nested abstract builder that
 * Dagger implements.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JtbdIcAlternativesFragment;

import dagger.android.AndroidInjector;

public interface JtbdFragmentSubcomponent extends AndroidInjector<JtbdIcAlternativesFragment> {

    abstract class JtbdFragmentSubcomponentBuilder extends AndroidInjector.Builder<JtbdIcAlternativesFragment> {
    }
}
