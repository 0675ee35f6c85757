/*
 * Supplies the DxMonographViewModel for a DxMonographActivity. It combines the activity with a
 * DxMonographViewModelFactory, the type DxMonographPresenterFactory supplies, through
 * DxMonographModule.provideDxMonographViewModel. Every get() resolves both providers and calls the
 * module again.
 */
package com.melsanex.activities.monograph.dxmodule;

import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModel;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DxMonographViewFactory
    implements Factory<DxMonographViewModel> {
  private final DxMonographModule module;

  private final Provider<DxMonographActivity> activityProvider;

  private final Provider<DxMonographViewModelFactory> viewModelFactoryProvider;

  public DxMonographViewFactory(
      DxMonographModule module,
      Provider<DxMonographActivity> activityProvider,
      Provider<DxMonographViewModelFactory> viewModelFactoryProvider) {
    this.module = module;

    this.activityProvider = activityProvider;

    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public DxMonographViewModel get() {
    // The activity provider must be able to yield the current activity, so this only works inside
    // that activity's injection scope.
    return provideView(module, activityProvider.get(), viewModelFactoryProvider.get());
  }

  public static DxMonographViewModel provideView(
      DxMonographModule instance,
      DxMonographActivity activity,
      DxMonographViewModelFactory viewModelFactory) {
    // Rejects a null view model with a NullPointerException rather than injecting null.
    return Preconditions.checkNotNull(
          instance.provideDxMonographViewModel(activity, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
