/*
 * Dagger factory for the greenrobot EventBus kept in SearchDependencies. Both get and the static
 * provideEventBus look the bus up again on every call. checkNotNull turns a null from getEventBus
 * into a NullPointerException with the @Provides message.
 */
package com.melsanex.activities.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class ProvideEventBusFactory implements Factory<EventBus> {
  private final SearchDependencies dependencies;

  public ProvideEventBusFactory(SearchDependencies dependencies) {
    this.dependencies = dependencies;
  }


  @Override
  public EventBus get() {
    return provideEventBus(dependencies);
  }

  public static ProvideEventBusFactory create(SearchDependencies dependencies) {
    return new ProvideEventBusFactory(dependencies);
  }

  public static EventBus provideEventBus(SearchDependencies dependencies) {
    return Preconditions.checkNotNull(dependencies.getEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
