/*
 * Declares the injector for DxMonographFragment and an abstract builder that is seeded with the
 * fragment to inject.
 */
package com.melsanex.activities.monograph.dxmodule;

import com.melsanex.activities.monograph.dxmonograph.view.DxMonographFragment;

import dagger.android.AndroidInjector;

public interface DxMonographFragmentSubcomponent extends AndroidInjector<DxMonographFragment> {

  abstract class DxMonographFragmentSubcomponentBuilder extends AndroidInjector.Builder<DxMonographFragment> {}

}
