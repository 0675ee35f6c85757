/*
 * Declares the member injector for ClinicalGuidelinesActivityV2, with a nested Builder bound to
 * that same activity type.
 */
package com.melsanex.activities.guidelines.di;

import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;

import dagger.android.AndroidInjector;

public interface ClinicalGuidelinesActivitySubcomponent
  extends AndroidInjector<ClinicalGuidelinesActivityV2> {

  abstract class Builder extends AndroidInjector.Builder<ClinicalGuidelinesActivityV2> {
  }
}
