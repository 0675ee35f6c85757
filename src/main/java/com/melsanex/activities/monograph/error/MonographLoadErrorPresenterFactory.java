/*
 * Supplies the MonographErrorViewModel for the load-error screen. It hands the current
 * MonographLoadErrorActivity and a MonographLoadViewModelFactory, the type
 * MonographLoadErrorViewFactory supplies, to MonographErrorModule.createErrorViewModel. Each get()
 * resolves both providers again and keeps no result.
 */
package com.melsanex.activities.monograph.error;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonographLoadErrorPresenterFactory
    implements Factory<MonographErrorViewModel> {
  private final MonographErrorModule module;

  private final Provider<MonographLoadErrorActivity> activityProvider;

  private final Provider<MonographLoadViewModelFactory> viewModelFactoryProvider;

  public MonographLoadErrorPresenterFactory(
      MonographErrorModule module,
      Provider<MonographLoadErrorActivity> activityProvider,
      Provider<MonographLoadViewModelFactory> viewModelFactoryProvider) {
    this.module = module;

    this.activityProvider = activityProvider;

    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public MonographErrorViewModel get() {
    // Both the activity and the view-model factory are taken from providers at call time.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static MonographErrorViewModel providePresenter(
      MonographErrorModule instance,
      MonographLoadErrorActivity activity,
      MonographLoadViewModelFactory viewModelFactory) {
    // A null from createErrorViewModel becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.createErrorViewModel(activity, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
