/*
 * Supplies a PrefixAuthInterceptor, an input of both RetrofitProvider and
 * AuthenticatedRetrofitProvider, from NetworkModule.createHostSelectionInterceptor with no other
 * inputs.
 */
package com.melsanex.api.di;

import com.melsanex.u0.a.auth.PrefixAuthInterceptor;

public final class RequestCacheProvider implements dagger.internal.Factory<PrefixAuthInterceptor> {
  private final NetworkModule module;

  public RequestCacheProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public PrefixAuthInterceptor get() {
    return provide(module);
  }

  public static RequestCacheProvider create(NetworkModule module) {
    return new RequestCacheProvider(module);
  }

  /**
   * Each call reaches the module again; a null interceptor becomes a NullPointerException.
   */
  public static PrefixAuthInterceptor provide(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.createHostSelectionInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
