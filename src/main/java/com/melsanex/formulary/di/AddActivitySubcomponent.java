/*
 * Dagger Android injector for AddFormularyActivity, with an abstract builder that the component
 * extends to create it.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.ui.add.AddFormularyActivity;

import dagger.android.AndroidInjector;

public interface AddActivitySubcomponent extends AndroidInjector<AddFormularyActivity> {
    abstract class AddActivitySubcomponentBuilder extends AndroidInjector.Builder<AddFormularyActivity> {
    }
}
