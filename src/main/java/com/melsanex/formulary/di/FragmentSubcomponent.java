/*
 * Dagger Android injector for FormularyModuleBase, with an abstract builder that the component
 * extends to create it.
 */
package com.melsanex.formulary.di;

import dagger.android.AndroidInjector;

public interface FragmentSubcomponent extends AndroidInjector<FormularyModuleBase> {
    abstract class FragmentSubcomponentBuilder extends AndroidInjector.Builder<FormularyModuleBase> {

    }
}
