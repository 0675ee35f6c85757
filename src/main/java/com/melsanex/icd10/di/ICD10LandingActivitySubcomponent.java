/*
 * Dagger subcomponent that injects an ICD10LandingActivity. The parent component creates it
 * through the abstract Builder, which extends AndroidInjector.Builder.
 */
package com.melsanex.icd10.di;

import com.melsanex.icd10.view.ICD10LandingActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ICD10LandingActivitySubcomponent extends AndroidInjector<ICD10LandingActivity> {
  @Subcomponent.Builder abstract class Builder extends AndroidInjector.Builder<ICD10LandingActivity> {
  }
}
