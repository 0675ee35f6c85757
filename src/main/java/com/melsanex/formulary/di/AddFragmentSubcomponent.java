/*
 * Dagger Android injector for AddFormularyFragment, with an abstract builder that the component
 * extends to create it.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.ui.add.AddFormularyFragment;

import dagger.android.AndroidInjector;

public interface AddFragmentSubcomponent extends AndroidInjector<AddFormularyFragment> {
    abstract class AddFragmentSubcomponentBuilder extends AndroidInjector.Builder<AddFormularyFragment> {
    }
}
