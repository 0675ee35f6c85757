package com.melsanex.home.firstrun.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;

import f.a.h_2;

public final class ProvideWelcomeStoreFactory implements f.a.d_2<WelcomeViewModelFactory> {
  /**
   * Static provider that builds the welcome view model factory through the module from the tracker
   * registry and Epoc.
   */
  public static WelcomeViewModelFactory provideWelcomeStore(WelcomeViewModelProvider module,
      TrackerRegistry trackerRegistry, Epoc epoc) {
    return h_2.c(module.createViewModelFactory(trackerRegistry, epoc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
