/*
 * Declares the dagger.android subcomponent for injecting LoadingActivity.
 */
package com.melsanex.di;

import com.melsanex.activities.LoadingActivity;

import dagger.android.AndroidInjector;

/**
 * This is Activity module for LoadingActivity
 */
public abstract class LauncherActivityModule_ProvideLoadingActivity {

    private LauncherActivityModule_ProvideLoadingActivity() {

    }

    /**
     * Binds the subcomponent's Builder as the injector factory used for LoadingActivity.
     */
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoadingActivitySubcomponent.Builder builder);

    public interface LoadingActivitySubcomponent extends AndroidInjector<LoadingActivity> {
        abstract class Builder extends AndroidInjector.Builder<LoadingActivity> { }
    }
}
