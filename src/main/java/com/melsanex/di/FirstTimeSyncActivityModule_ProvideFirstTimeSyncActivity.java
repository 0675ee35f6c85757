/*
 * Declares the subcomponent that injects a FirstTimeSyncActivity and binds its Builder as that
 * activity's AndroidInjector factory.
 */
package com.melsanex.di;

import com.melsanex.activities.startup.FirstTimeSyncActivity;

import dagger.android.AndroidInjector;

/**
 * This module provides bindings for the {@link FirstTimeSyncActivity } subcomponent.
 */
public abstract class FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity {
    /**
     * The private constructor blocks instantiation from outside the class.
     */
    private FirstTimeSyncActivityModule_ProvideFirstTimeSyncActivity() {}

    /**
     * Exposes the subcomponent's Builder under the wildcard AndroidInjector.Factory type.
     */
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FirstTimeSyncActivitySubcomponent.Builder builder);

    public interface FirstTimeSyncActivitySubcomponent extends AndroidInjector<FirstTimeSyncActivity> {

        abstract class Builder extends AndroidInjector.Builder<FirstTimeSyncActivity> { }
    }
}
