/*
 * Dagger factory producing MedStudentOfferViewModel from the fragment and a
 * MedStudentOfferViewModelFactory via MedStudentOfferModule. get() draws both inputs from
 * Providers on each call. The static method accepts them directly. Either path throws
 * NullPointerException when the module returns null.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment;
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModel;
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MedStudentOfferFragmentPresenterFactory implements Factory<MedStudentOfferViewModel> {
  private final MedStudentOfferModule module;

  private final Provider<MedStudentOfferFragment> fragmentProvider;

  private final Provider<MedStudentOfferViewModelFactory> viewModelFactoryProvider;

  public MedStudentOfferFragmentPresenterFactory(
      MedStudentOfferModule module,
      Provider<MedStudentOfferFragment> fragmentProvider,
      Provider<MedStudentOfferViewModelFactory> viewModelFactoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public MedStudentOfferViewModel get() {
    // The fragment provider is read before the view model factory provider; nothing is memoised,
    // so every get() reaches the module.
    return Preconditions.checkNotNull(
        module.provideMedStudentOfferViewModel(
            fragmentProvider.get(), viewModelFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Shortcut for callers already holding the fragment and factory; behaves like get() apart from
   * skipping the Providers.
   */
  public static MedStudentOfferViewModel provideMedStudentOfferViewModel(
      MedStudentOfferModule module,
      MedStudentOfferFragment fragment,
      MedStudentOfferViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(
        module.provideMedStudentOfferViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
