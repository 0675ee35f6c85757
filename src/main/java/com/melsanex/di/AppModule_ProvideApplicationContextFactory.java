/*
 * Turns the Application into the Context binding by passing it to
 * AppModule.provideApplicationContext. get fetches the Application from its provider on each call,
 * and the static proxy applies the shared null check; create only wraps the constructor.
 */
package com.melsanex.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideApplicationContextFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return proxyProvideApplicationContext(module, applicationProvider.get());
  }

  public static AppModule_ProvideApplicationContextFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideApplicationContextFactory(module, applicationProvider);
  }

  public static Context proxyProvideApplicationContext(
      AppModule instance, Application application) {
    // A null Context from the module makes checkNotNull throw NullPointerException with this
    // message, so callers never receive null from this binding.
    return Preconditions.checkNotNull(
        instance.provideApplicationContext(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
