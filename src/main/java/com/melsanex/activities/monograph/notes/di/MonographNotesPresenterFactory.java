/*
 * Supplies the MonographNotesViewModel. It gives MonographNotesModule.provideViewModel the current
 * MonographNotesActivity together with a MonographNotesViewModelFactory, the type
 * MonographNotesViewFactory supplies. Each get() resolves both providers and calls the module
 * again; providePresenter performs the same step statically.
 */
package com.melsanex.activities.monograph.notes.di;

import com.melsanex.activities.monograph.notes.view.MonographNotesActivity;
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModel;
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonographNotesPresenterFactory
    implements Factory<MonographNotesViewModel> {
  private final MonographNotesModule module;

  private final Provider<MonographNotesActivity> activityProvider;

  private final Provider<MonographNotesViewModelFactory> viewModelFactoryProvider;

  public MonographNotesPresenterFactory(
      MonographNotesModule module,
      Provider<MonographNotesActivity> activityProvider,
      Provider<MonographNotesViewModelFactory> viewModelFactoryProvider) {
    this.module = module;

    this.activityProvider = activityProvider;

    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public MonographNotesViewModel get() {
    // The activity provider has to resolve to the notes activity being injected, which ties this
    // factory to that activity's scope.
    return providePresenter(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static MonographNotesViewModel providePresenter(
      MonographNotesModule instance,
      MonographNotesActivity activity,
      MonographNotesViewModelFactory viewModelFactory) {
    // checkNotNull turns a null view model into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideViewModel(activity, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
