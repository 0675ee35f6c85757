/*
 * Dagger factory that yields an ICDViewModel for an ICD10LandingActivity. Its get pulls the
 * activity and an ICD10ViewModelFactory from their providers and hands both to
 * ICD10ViewModelProviderModule.provideViewModel.
 */
package com.melsanex.icd10.di;

import com.melsanex.icd10.view.ICD10LandingActivity;
import com.melsanex.icd10.viewmodel.ICDViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideIcd10ViewFactory implements Factory<ICDViewModel> {
  private final ICD10ViewModelProviderModule module;

  private final Provider<ICD10LandingActivity> viewProvider;

  private final Provider<ICD10ViewModelFactory> factoryProvider;

  public ProvideIcd10ViewFactory(ICD10ViewModelProviderModule module,
      Provider<ICD10LandingActivity> viewProvider, Provider<ICD10ViewModelFactory> factoryProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ICDViewModel get() {
    // The view provider is resolved before the factory provider, and both are resolved again on
    // each call.
    return provideView(module, viewProvider.get(), factoryProvider.get());
  }

  public static ICDViewModel provideView(ICD10ViewModelProviderModule instance,
      ICD10LandingActivity view, ICD10ViewModelFactory factory) {
    // If provideViewModel returns null, this throws, so injected view models are never null.
    return Preconditions.checkNotNull(instance.provideViewModel(view, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
