/*
 * Declares an AndroidInjector for BugsAndDrugsLandingActivity, with an abstract Builder that
 * inherits seedInstance and build from AndroidInjector.Builder.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;

import dagger.android.AndroidInjector;

public interface BugsAndDrugsLandingActivitySubcomponent
    extends AndroidInjector<BugsAndDrugsLandingActivity> {

  abstract class Builder extends AndroidInjector.Builder<BugsAndDrugsLandingActivity> {
  }
}
