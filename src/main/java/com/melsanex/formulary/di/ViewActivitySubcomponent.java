/*
 * Dagger Android injector for ViewFormularyActivity, with an abstract builder that the component
 * extends to create it.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.ui.view.ViewFormularyActivity;

import dagger.android.AndroidInjector;

public interface ViewActivitySubcomponent extends AndroidInjector<ViewFormularyActivity> {
    abstract class ViewActivitySubcomponentBuilder extends AndroidInjector.Builder<ViewFormularyActivity> {
    }
}
