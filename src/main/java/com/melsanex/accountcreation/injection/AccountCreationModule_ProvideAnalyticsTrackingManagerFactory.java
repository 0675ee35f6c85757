/*
 * Exposes the module's TrackerRegistry through the Factory interface and turns a null result into
 * an exception rather than a returned value.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.analytics3.TrackerRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the TrackerRegistry returned by module.provideAnalyticsTrackingManager(). It has no dependencies,
 * so get() just calls the module each time.
 */
public final class AccountCreationModule_ProvideAnalyticsTrackingManagerFactory implements Factory<TrackerRegistry> {
  private final AccountCreationModule module;

  public AccountCreationModule_ProvideAnalyticsTrackingManagerFactory(AccountCreationModule module) {
    this.module = module;
  }

  public static AccountCreationModule_ProvideAnalyticsTrackingManagerFactory create(AccountCreationModule module) {
    return new AccountCreationModule_ProvideAnalyticsTrackingManagerFactory(module);
  }

  public static TrackerRegistry provideAnalyticsTrackingManager(AccountCreationModule module) {
    // A null from provideAnalyticsTrackingManager becomes a NullPointerException with the fixed
    // message, so get() never returns null.
    return Preconditions.checkNotNull(module.provideAnalyticsTrackingManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TrackerRegistry get() {
    // Repeated get() calls return the same object only if the module itself returns the same one.
    return provideAnalyticsTrackingManager(module);
  }
}
