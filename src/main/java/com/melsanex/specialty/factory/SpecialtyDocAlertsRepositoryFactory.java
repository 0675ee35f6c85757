/*
 * Dagger factory that obtains a SpecialtyService from the module's provideSpecialtyRepository. It
 * feeds that method the SpecialtyRestService taken from its provider on each get(), and a null
 * result throws with the quoted message.
 */
package com.melsanex.specialty.factory;

import com.melsanex.bff.SpecialtyService;
import com.melsanex.rest.sdk.rest.SpecialtyRestService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpecialtyDocAlertsRepositoryFactory implements Factory<SpecialtyService> {
  private final SpecialtyDocAlertsListModule module;

  private final Provider<SpecialtyRestService> restServiceProvider;

  public SpecialtyDocAlertsRepositoryFactory(SpecialtyDocAlertsListModule module,
      Provider<SpecialtyRestService> restServiceProvider) {
    this.module = module;
    this.restServiceProvider = restServiceProvider;
  }

  @Override
  public SpecialtyService get() {
    return provideDocAlertsRepository(module, restServiceProvider.get());
  }

  /**
   * SpecialtyModuleRepositoryFactory builds the same SpecialtyService type from
   * SpecialtyContentsModule; this one serves SpecialtyDocAlertsListModule.
   */
  public static SpecialtyService provideDocAlertsRepository(SpecialtyDocAlertsListModule instance,
      SpecialtyRestService restService) {
    return Preconditions.checkNotNull(instance.provideSpecialtyRepository(restService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
