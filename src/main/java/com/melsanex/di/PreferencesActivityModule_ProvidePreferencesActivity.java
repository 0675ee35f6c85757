/*
 * Declares the injector wiring for PreferencesActivity: an abstract binding maps the nested
 * subcomponent's Builder to an AndroidInjector.Factory. The private constructor keeps the class
 * from being instantiated.
 */
package com.melsanex.di;

import com.melsanex.PreferencesActivity;

import dagger.android.AndroidInjector;

public abstract class PreferencesActivityModule_ProvidePreferencesActivity {
  private PreferencesActivityModule_ProvidePreferencesActivity() {}
  
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PreferencesActivitySubcomponent.Builder builder);
  
  public static interface PreferencesActivitySubcomponent extends AndroidInjector<PreferencesActivity> {
    public static abstract class Builder extends AndroidInjector.Builder<PreferencesActivity> {}
  }
}
