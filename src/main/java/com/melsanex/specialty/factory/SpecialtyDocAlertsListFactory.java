/*
 * Dagger factory for the SpecialtyDocAlertListViewModel. get() fetches the
 * SpecialtyDocAlertsListViewActivity and a SpecialtyDocAlertsListViewModelFactory and passes them
 * through the static provideDocAlertsListView to the module's provideDocAlertsListViewModel.
 */
package com.melsanex.specialty.factory;

import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpecialtyDocAlertsListFactory implements Factory<SpecialtyDocAlertListViewModel> {
  private final SpecialtyDocAlertsListModule module;

  private final Provider<SpecialtyDocAlertsListViewActivity> contextProvider;

  private final Provider<SpecialtyDocAlertsListViewModelFactory> specialtyDocAlertListViewModelFactoryProvider;

  public SpecialtyDocAlertsListFactory(SpecialtyDocAlertsListModule module,
      Provider<SpecialtyDocAlertsListViewActivity> contextProvider,
      Provider<SpecialtyDocAlertsListViewModelFactory> specialtyDocAlertListViewModelFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.specialtyDocAlertListViewModelFactoryProvider = specialtyDocAlertListViewModelFactoryProvider;
  }

  @Override
  public SpecialtyDocAlertListViewModel get() {
    // The view-model factory argument is the type that SpecialtyDocAlertsServiceFactory produces
    // from the same module.
    return provideDocAlertsListView(module, contextProvider.get(), specialtyDocAlertListViewModelFactoryProvider.get());
  }

  public static SpecialtyDocAlertListViewModel provideDocAlertsListView(
      SpecialtyDocAlertsListModule instance, SpecialtyDocAlertsListViewActivity context,
      SpecialtyDocAlertsListViewModelFactory specialtyDocAlertListViewModelFactory) {
    // A null view model from the module becomes a thrown NullPointerException carrying the quoted
    // message, rather than being handed to the caller.
    return Preconditions.checkNotNull(instance.provideDocAlertsListViewModel(context, specialtyDocAlertListViewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
