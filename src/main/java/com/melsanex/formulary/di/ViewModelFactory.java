package com.melsanex.formulary.di;

import android.app.Application;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.ui.view.FormularyViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory implements Factory<FormularyViewModelFactory> {
  /**
   * All five dependencies pass to the module in this order; a null factory from the module throws
   * NullPointerException.
   */
  public static FormularyViewModelFactory provideViewModel(FormularyViewModule module, TrackerRegistry tracker, Application context, Parameters parameterHandler, FormularyRepository repository, FormularySync formularySync) {
    return Preconditions.checkNotNull(module.provideFormularyViewModelFactory(tracker, context, parameterHandler, repository, formularySync), "Cannot return null from a non-@Nullable @Provides method");
  }
}
