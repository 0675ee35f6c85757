/*
 * Dagger Android injector for SpecialtyContentFragment; Dagger implements its abstract Builder to
 * create it.
 */
package com.melsanex.specialty.factory;

import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment;

import dagger.android.AndroidInjector;

public interface SpecialtyDocAlertsFragmentSubcomponent extends AndroidInjector<SpecialtyContentFragment>{
    abstract class Builder extends AndroidInjector.Builder<SpecialtyContentFragment> {}
}
