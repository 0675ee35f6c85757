/*
 * Dagger Android injector for FormularyListFragment, with an abstract builder that the component
 * extends to create it.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.ui.view.FormularyListFragment;

import dagger.android.AndroidInjector;

public interface ViewFragmentSubcomponent extends AndroidInjector<FormularyListFragment> {
    abstract class ViewFragmentSubcomponentBuilder extends AndroidInjector.Builder<FormularyListFragment> {
    }
}
