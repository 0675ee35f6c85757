/*
 * Declares an AndroidInjector for BugsAndDrugsInfoActivity, with an abstract Builder that inherits
 * seedInstance and build from AndroidInjector.Builder.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoActivity;

import dagger.android.AndroidInjector;

public interface BugsAndDrugsInfoActivitySubcomponent
    extends AndroidInjector<BugsAndDrugsInfoActivity> {

  abstract class Builder extends AndroidInjector.Builder<BugsAndDrugsInfoActivity> {
  }
}
