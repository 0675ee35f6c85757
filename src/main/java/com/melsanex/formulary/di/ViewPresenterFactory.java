/*
 * Dagger factory for FormularyViewModel. get resolves the view model factory and the
 * FormularyListFragment from their providers and lets
 * FormularyViewModule.provideFormularyViewModel combine them. The static provideFormularyView
 * applies the same non-null check to direct callers.
 */
package com.melsanex.formulary.di;

import javax.inject.Provider;

import com.melsanex.formulary.ui.view.FormularyListFragment;
import com.melsanex.formulary.ui.view.FormularyViewModel;
import com.melsanex.formulary.ui.view.FormularyViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPresenterFactory implements Factory<FormularyViewModel> {
  private final FormularyViewModule module;
  private final Provider<FormularyViewModelFactory> viewModelFactoryProvider;
  private final Provider<FormularyListFragment> fragmentProvider;

  public ViewPresenterFactory(FormularyViewModule module, Provider<FormularyViewModelFactory> viewModelFactoryProvider, Provider<FormularyListFragment> fragmentProvider) {
    this.module = module;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FormularyViewModel get() {
    // Both providers are queried on every call. This factory caches nothing.
    return provideFormularyView(module, viewModelFactoryProvider.get(), fragmentProvider.get());
  }

  public static ViewPresenterFactory create(FormularyViewModule module, Provider<FormularyViewModelFactory> viewModelFactoryProvider, Provider<FormularyListFragment> fragmentProvider) {
    return new ViewPresenterFactory(module, viewModelFactoryProvider, fragmentProvider);
  }

  public static FormularyViewModel provideFormularyView(FormularyViewModule module, FormularyViewModelFactory viewModelFactory, FormularyListFragment fragment) {
    // Throws NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(module.provideFormularyViewModel(viewModelFactory, fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
