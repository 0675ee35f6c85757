/*
 * Dagger factory for the SpecialtyDocAlertContentViewModel. Each get() takes the
 * SpecialtyContentsViewActivity and a SpecialtyContentsViewModelFactory from their providers and
 * passes them through the static provideContentsView to the module's
 * provideSpecialtyContentsViewModel.
 */
package com.melsanex.specialty.factory;

import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpecialtyContentsViewFactory implements Factory<SpecialtyDocAlertContentViewModel> {
  private final SpecialtyContentsModule module;

  private final Provider<SpecialtyContentsViewActivity> contextProvider;

  private final Provider<SpecialtyContentsViewModelFactory> specialtyDocAlertContentViewModelFactoryProvider;

  public SpecialtyContentsViewFactory(SpecialtyContentsModule module,
      Provider<SpecialtyContentsViewActivity> contextProvider,
      Provider<SpecialtyContentsViewModelFactory> specialtyDocAlertContentViewModelFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.specialtyDocAlertContentViewModelFactoryProvider = specialtyDocAlertContentViewModelFactoryProvider;
  }

  @Override
  public SpecialtyDocAlertContentViewModel get() {
    // The view-model factory argument is the type that SpecialtyContentsRepositoryFactory produces
    // from the same module, and its provider is called before the module method runs.
    return provideContentsView(module, contextProvider.get(), specialtyDocAlertContentViewModelFactoryProvider.get());
  }

  public static SpecialtyDocAlertContentViewModel provideContentsView(SpecialtyContentsModule instance,
      SpecialtyContentsViewActivity context,
      SpecialtyContentsViewModelFactory specialtyDocAlertContentViewModelFactory) {
    // Throws instead of returning when the module yields null.
    return Preconditions.checkNotNull(instance.provideSpecialtyContentsViewModel(context, specialtyDocAlertContentViewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
