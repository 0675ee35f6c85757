/*
 * Provides the FavoritesTracker from HomeModule's createFavouriteUtils, throwing
 * NullPointerException with Dagger's message when it returns null.
 */
package com.melsanex.home.rebrand.di;

import com.melsanex.util.FavoritesTracker;

import dagger.internal.Preconditions;

public final class ProvideHomeNavFactory {
  public static FavoritesTracker provideHomeNav(HomeModule module) {
    return Preconditions.checkNotNull(module.createFavouriteUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
