/*
 * Declares the Dagger android injector for NewsBriefFragment, built through its nested Builder.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.pages.covid.NewsBriefFragment;

import dagger.android.AndroidInjector;

public interface NewsFragmentSubcomponent extends AndroidInjector<NewsBriefFragment> {
  abstract class Builder extends AndroidInjector.Builder<NewsBriefFragment> {}
}
