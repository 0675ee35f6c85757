/*
 * Dagger Android injector for SpecialtyContentsViewActivity; Dagger implements its abstract
 * Builder to create it.
 */
package com.melsanex.specialty.factory;

import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;

import dagger.android.AndroidInjector;

public interface SpecialtyContentsViewSubcomponent extends AndroidInjector<SpecialtyContentsViewActivity> {
  abstract class Builder extends AndroidInjector.Builder<SpecialtyContentsViewActivity> {}
}
