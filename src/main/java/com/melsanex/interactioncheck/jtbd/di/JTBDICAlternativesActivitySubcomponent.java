/*
 * Declares the AndroidInjector for JTBDICAlternativesActivity, with a nested abstract builder that
 * Dagger implements to build the injector.
 */
package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity;

import dagger.android.AndroidInjector;

public interface JTBDICAlternativesActivitySubcomponent extends AndroidInjector<JTBDICAlternativesActivity> {

    abstract class JTBDICAlternativesActivitySubcomponentBuilder extends AndroidInjector.Builder<JTBDICAlternativesActivity> {
    }
}
