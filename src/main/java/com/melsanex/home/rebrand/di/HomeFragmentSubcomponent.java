/*
 * Dagger Android injector contract for FavouritesFragment; its abstract Builder binds the fragment
 * instance before the injector is built.
 */
package com.melsanex.home.rebrand.di;

import com.melsanex.home.rebrand.homescreen2.FavouritesFragment;

public interface HomeFragmentSubcomponent extends dagger.android.AndroidInjector<FavouritesFragment> {
  abstract class Builder extends dagger.android.AndroidInjector.Builder<FavouritesFragment> { }
}
