package com.melsanex.formulary.di;

import android.app.Application;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.ui.add.AddFormularyViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddModelFactory implements Factory<AddFormularyViewModelFactory> {
  /**
   * Same five inputs as the view factory, sent to provideAddFormularyFactory; a null result throws
   * NullPointerException.
   */
  public static AddFormularyViewModelFactory provideAddModel(AddFormularyModule addFormularyModule, TrackerRegistry tracker, Application context, Parameters parameterHandler, FormularyRepository repository, FormularySync formularySync) {
    return Preconditions.checkNotNull(addFormularyModule.provideAddFormularyFactory(tracker, context, parameterHandler, repository, formularySync), "Cannot return null from a non-@Nullable @Provides method");
  }
}
