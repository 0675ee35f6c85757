/*
 * Offers the static provideModel, which turns a SpecialtyApi into a SpecialtyRestService through
 * the given NetworkModule's createSpecialtyRepository.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.SpecialtyApi;
import com.melsanex.rest.sdk.rest.SpecialtyRestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModelFactory implements Factory<SpecialtyRestService> {
  @Override
  public SpecialtyRestService get() {
    return null;
  }

  public static SpecialtyRestService provideModel(NetworkModule instance, SpecialtyApi specialtyApi) {
    // No module or provider is held, so callers pass both arguments; a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNull(instance.createSpecialtyRepository(specialtyApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
