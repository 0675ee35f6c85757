package com.melsanex.home.rebrand.di;

import com.melsanex.core.NavigationManager;

import f.a.h_2;

public final class ProvideHomeSessionFactory implements f.a.d_2<NavigationManager> {
  /**
   * Static provider that delegates to the module's createNavigationManager.
   */
  public static NavigationManager provideHomeSession(HomeModule module) {
    return h_2.c(module.createNavigationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
