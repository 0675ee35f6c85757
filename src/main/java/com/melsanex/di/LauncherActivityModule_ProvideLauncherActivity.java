/*
 * Declares the subcomponent that injects a LauncherActivity and binds its Builder as that
 * activity's AndroidInjector factory.
 */
package com.melsanex.di;

import com.melsanex.activities.LauncherActivity;

import dagger.android.AndroidInjector;

/**
 * This module provides bindings for the {@link LauncherActivity} subcomponent.
 */
public abstract class LauncherActivityModule_ProvideLauncherActivity {
    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private LauncherActivityModule_ProvideLauncherActivity() {}

    /**
     * Exposes the subcomponent's Builder as a wildcard AndroidInjector.Factory.
     */
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LauncherActivitySubcomponent.Builder builder);

    public interface LauncherActivitySubcomponent extends AndroidInjector<LauncherActivity> {

        abstract class Builder extends AndroidInjector.Builder<LauncherActivity> { }
    }
}
