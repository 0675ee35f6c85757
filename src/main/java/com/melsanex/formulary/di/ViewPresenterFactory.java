package com.melsanex.formulary.di;

import com.melsanex.formulary.ui.view.FormularyListFragment;
import com.melsanex.formulary.ui.view.FormularyViewModel;
import com.melsanex.formulary.ui.view.FormularyViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewPresenterFactory implements Factory<FormularyViewModel> {
  public static FormularyViewModel provideFormularyView(FormularyViewModule module, FormularyViewModelFactory viewModelFactory, FormularyListFragment fragment) {
    return Preconditions.checkNotNull(module.provideFormularyViewModel(viewModelFactory, fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
