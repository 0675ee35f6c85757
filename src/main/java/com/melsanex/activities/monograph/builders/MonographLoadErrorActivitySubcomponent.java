/*
 * Declares the injector for MonographLoadErrorActivity and an abstract builder that is seeded with
 * the activity instance it will inject.
 */
package com.melsanex.activities.monograph.builders;

import com.melsanex.activities.monograph.error.MonographLoadErrorActivity;

import dagger.android.AndroidInjector;

public interface MonographLoadErrorActivitySubcomponent extends AndroidInjector<MonographLoadErrorActivity> {

    abstract class MonographLoadErrorActivitySubcomponentBuilder extends AndroidInjector.Builder<MonographLoadErrorActivity> {

    }

}
