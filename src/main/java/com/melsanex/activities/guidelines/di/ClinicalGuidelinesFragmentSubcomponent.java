/*
 * Declares the member injector for ClinicalGuidelinesFragment, with a nested Builder bound to that
 * same fragment type.
 */
package com.melsanex.activities.guidelines.di;

import com.melsanex.activities.guidelines.views.ClinicalGuidelinesFragment;

import dagger.android.AndroidInjector;

public interface ClinicalGuidelinesFragmentSubcomponent
  extends AndroidInjector<ClinicalGuidelinesFragment> {

  abstract class Builder extends AndroidInjector.Builder<ClinicalGuidelinesFragment> {
  }
}
