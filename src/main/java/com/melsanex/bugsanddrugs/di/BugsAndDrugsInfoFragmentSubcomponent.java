/*
 * Declares an AndroidInjector for BugsAndDrugsInfoFragment, with an abstract Builder that inherits
 * seedInstance and build from AndroidInjector.Builder.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;

import dagger.android.AndroidInjector;

public interface BugsAndDrugsInfoFragmentSubcomponent
    extends AndroidInjector<BugsAndDrugsInfoFragment> {

  abstract class Builder extends AndroidInjector.Builder<BugsAndDrugsInfoFragment> {
  }
}
