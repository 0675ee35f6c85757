/*
 * Builds the WelcomeViewModelFactory from the tracker registry and Epoc through the module's
 * createViewModelFactory, turning a null result into a NullPointerException.
 */
package com.melsanex.home.firstrun.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Preconditions;

public final class ProvideWelcomeStoreFactory {
  public static WelcomeViewModelFactory provideWelcomeStore(WelcomeViewModelProvider module,
      TrackerRegistry trackerRegistry, Epoc epoc) {
    return Preconditions.checkNotNull(module.createViewModelFactory(trackerRegistry, epoc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
