/*
 * Dagger Android injector contract for HomeScreenFragment; its abstract Builder binds the fragment
 * instance before the injector is built.
 */
package com.melsanex.home.rebrand.di;

import com.melsanex.home.rebrand.homescreen2.HomeScreenFragment;

public interface SettingsFragmentSubcomponent extends dagger.android.AndroidInjector<HomeScreenFragment> {
  abstract class Builder extends dagger.android.AndroidInjector.Builder<HomeScreenFragment> { }
}
