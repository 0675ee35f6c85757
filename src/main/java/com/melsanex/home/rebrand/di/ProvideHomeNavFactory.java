package com.melsanex.home.rebrand.di;

import com.melsanex.util.FavoritesTracker;

import f.a.h_2;

public final class ProvideHomeNavFactory implements f.a.d_2<FavoritesTracker> {
  /**
   * Static provider that delegates to the module's createFavouriteUtils.
   */
  public static FavoritesTracker provideHomeNav(HomeModule module) {
    return h_2.c(module.createFavouriteUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
