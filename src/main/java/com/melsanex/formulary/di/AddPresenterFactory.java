/*
 * Dagger factory for AddFormularyViewModel. get resolves the view model factory and the
 * AddFormularyActivity from their providers and lets
 * AddFormularyModule.provideAddFormularyViewModel combine them. The static provideAddPresenter
 * applies the same non-null check to direct callers.
 */
package com.melsanex.formulary.di;

import javax.inject.Provider;

import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.add.AddFormularyViewModel;
import com.melsanex.formulary.ui.add.AddFormularyViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddPresenterFactory implements Factory<AddFormularyViewModel> {
  private final AddFormularyModule module;
  private final Provider<AddFormularyViewModelFactory> viewModelFactoryProvider;
  private final Provider<AddFormularyActivity> activityProvider;

  public AddPresenterFactory(AddFormularyModule module, Provider<AddFormularyViewModelFactory> viewModelFactoryProvider, Provider<AddFormularyActivity> activityProvider) {
    this.module = module;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public AddFormularyViewModel get() {
    // Both providers are queried on every call. This factory caches nothing.
    return provideAddPresenter(module, viewModelFactoryProvider.get(), activityProvider.get());
  }

  public static AddPresenterFactory create(AddFormularyModule module, Provider<AddFormularyViewModelFactory> viewModelFactoryProvider, Provider<AddFormularyActivity> activityProvider) {
    return new AddPresenterFactory(module, viewModelFactoryProvider, activityProvider);
  }

  public static AddFormularyViewModel provideAddPresenter(AddFormularyModule addFormularyModule, AddFormularyViewModelFactory viewModelFactory, AddFormularyActivity activity) {
    // Throws NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(addFormularyModule.provideAddFormularyViewModel(viewModelFactory, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
