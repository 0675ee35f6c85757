/*
 * Declares a WelcomeActivity injector subcomponent with its Builder, plus an abstract method that
 * maps that Builder to an AndroidInjector.Factory.
 */
package com.melsanex.di;

import com.melsanex.activities.startup.WelcomeActivity;

import dagger.android.AndroidInjector;

public abstract class LauncherActivityModule_ProvideWelcomeActivity {
    private LauncherActivityModule_ProvideWelcomeActivity() {}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WelcomeActivitySubcomponent.Builder builder);

    public interface WelcomeActivitySubcomponent extends AndroidInjector<WelcomeActivity> {

        abstract class Builder extends AndroidInjector.Builder<WelcomeActivity> {}

    }
}
