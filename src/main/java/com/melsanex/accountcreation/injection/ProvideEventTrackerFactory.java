/*
 * Exposes the module's EventTracker through the Factory interface, rejecting a null result.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.tracking.events.EventTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideEventTrackerFactory implements Factory<EventTracker> {
  private final AccountCreationModule module;

  public ProvideEventTrackerFactory(AccountCreationModule module) {
    this.module = module;
  }

  public static ProvideEventTrackerFactory create(AccountCreationModule module) {
    return new ProvideEventTrackerFactory(module);
  }

  public static EventTracker provideEventTracker(AccountCreationModule module) {
    // The static name is provideEventTracker, but the module method called is provideTracker. A
    // null result throws NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EventTracker get() {
    // Nothing is cached; each get() calls the module again.
    return provideEventTracker(module);
  }
}
