/*
 * Dagger Android injector for SpecialtyDocAlertFragment; Dagger implements its abstract Builder to
 * create it.
 */
package com.melsanex.specialty.factory;

import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment;

import dagger.android.AndroidInjector;

public interface SpecialtyDocAlertsViewSubcomponent extends AndroidInjector<SpecialtyDocAlertFragment> {
    abstract class Builder extends AndroidInjector.Builder<SpecialtyDocAlertFragment> {}
}
