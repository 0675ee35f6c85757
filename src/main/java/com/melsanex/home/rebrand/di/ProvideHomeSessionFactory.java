/*
 * Supplies the NavigationManager created by HomeModule's createNavigationManager, rejecting null
 * with a NullPointerException carrying Dagger's @Provides message.
 */
package com.melsanex.home.rebrand.di;

import com.melsanex.core.NavigationManager;

import dagger.internal.Preconditions;

public final class ProvideHomeSessionFactory {
  public static NavigationManager provideHomeSession(HomeModule module) {
    return Preconditions.checkNotNull(module.createNavigationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
