package com.melsanex.formulary.di;

import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.add.AddFormularyViewModel;
import com.melsanex.formulary.ui.add.AddFormularyViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddPresenterFactory implements Factory<AddFormularyViewModel> {
  /**
   * The module must not return null here; null fails at once with NullPointerException instead of
   * reaching the activity.
   */
  public static AddFormularyViewModel provideAddPresenter(AddFormularyModule addFormularyModule, AddFormularyViewModelFactory viewModelFactory, AddFormularyActivity activity) {
    return Preconditions.checkNotNull(addFormularyModule.provideAddFormularyViewModel(viewModelFactory, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
