/*
 * Declares an AndroidInjector for BugsAndDrugsDetailActivity; its abstract Builder inherits
 * seedInstance and build from AndroidInjector.Builder.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;

import dagger.android.AndroidInjector;

public interface BugsAndDrugsDetailSubcomponent extends AndroidInjector<BugsAndDrugsDetailActivity> {

  abstract class Builder extends AndroidInjector.Builder<BugsAndDrugsDetailActivity> {
  }
}
