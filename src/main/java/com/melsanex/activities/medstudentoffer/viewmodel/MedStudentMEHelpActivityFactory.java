/*
 * Dagger factory that builds a MedStudentMEHelpViewModel by delegating to MedStudentMEHelpModule's
 * provider method. The instance path pulls the activity and the view model factory from their
 * Providers on each get() call. The static path takes them as arguments. Both throw
 * NullPointerException with the shown message if the module returns null.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModel;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MedStudentMEHelpActivityFactory implements Factory<MedStudentMEHelpViewModel> {
  private final MedStudentMEHelpModule module;

  private final Provider<MedStudentMEHelpActivity> activityProvider;

  private final Provider<MedStudentMEHelpViewModelFactory> viewModelFactoryProvider;

  public MedStudentMEHelpActivityFactory(
      MedStudentMEHelpModule module,
      Provider<MedStudentMEHelpActivity> activityProvider,
      Provider<MedStudentMEHelpViewModelFactory> viewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public MedStudentMEHelpViewModel get() {
    // Nothing is cached here, so each call asks the module again; the activity provider is queried
    // before the view model factory provider because Java evaluates arguments left to right.
    return Preconditions.checkNotNull(
        module.provideMedStudentMEHelpViewModel(
            activityProvider.get(), viewModelFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Lets callers that already hold the activity and factory skip the Providers while keeping the
   * same null check.
   */
  public static MedStudentMEHelpViewModel provideMedStudentMEHelpViewModel(
      MedStudentMEHelpModule module,
      MedStudentMEHelpActivity activity,
      MedStudentMEHelpViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        module.provideMedStudentMEHelpViewModel(activity, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
