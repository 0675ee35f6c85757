/*
 * Dagger Android injector for SpecialtyDocAlertsListViewActivity; Dagger implements its abstract
 * Builder to create it.
 */
package com.melsanex.specialty.factory;

import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;

import dagger.android.AndroidInjector;

public interface SpecialtyDocAlertsListViewSubcomponent extends AndroidInjector<SpecialtyDocAlertsListViewActivity> {
    abstract class Builder extends AndroidInjector.Builder<SpecialtyDocAlertsListViewActivity> {}
}
