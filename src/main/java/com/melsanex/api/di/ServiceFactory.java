/*
 * Supplies a UrlUtils built by the held NetworkModule's createUrlUtils from a
 * PrefixAuthInterceptor, which get() fetches from its provider on every call; create() is a static
 * constructor.
 */
package com.melsanex.api.di;

import com.melsanex.api.core.UrlUtils;
import com.melsanex.u0.a.auth.PrefixAuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<UrlUtils> {
  private final NetworkModule module;
  private final Provider<PrefixAuthInterceptor> provider;

  public ServiceFactory(NetworkModule module, Provider<PrefixAuthInterceptor> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public UrlUtils get() {
    // The interceptor is resolved here rather than in the constructor, so its provider is not
    // touched until a UrlUtils is requested.
    return provideRepository(module, provider.get());
  }
   public static ServiceFactory create(NetworkModule module, Provider<PrefixAuthInterceptor> provider) {
    return new ServiceFactory(module, provider);
  }

  public static UrlUtils provideRepository(NetworkModule instance, PrefixAuthInterceptor hostSelectionInterceptor) {
    // Throws a NullPointerException with this message if the module returns null, so callers never
    // receive a null UrlUtils.
    return Preconditions.checkNotNull(instance.createUrlUtils(hostSelectionInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
