/*
 * Dagger Android injector for SpecialtyContentFragment2; Dagger implements its abstract Builder to
 * create it.
 */
package com.melsanex.specialty.factory;

import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment2;

import dagger.android.AndroidInjector;

public interface SpecialtyDocAlertsDetailSubcomponent extends AndroidInjector<SpecialtyContentFragment2>{
    abstract class Builder extends AndroidInjector.Builder<SpecialtyContentFragment2> {}
}
