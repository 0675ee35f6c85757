/*
 * Supplies an ErrorMapper from the held NetworkModule's createResponseHandler, with create() as a
 * static constructor and provideResource callable without an instance.
 */
package com.melsanex.api.di;

import com.melsanex.rest.sdk.resource.ErrorMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourceFactory implements Factory<ErrorMapper> {
  private final NetworkModule module;

  public ResourceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ErrorMapper get() {
    return provideResource(module);
  }

  public static ResourceFactory create(NetworkModule module) {
    return new ResourceFactory(module);
  }

  public static ErrorMapper provideResource(NetworkModule instance) {
    // No provider is involved, so each get() asks the module again; a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createResponseHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
