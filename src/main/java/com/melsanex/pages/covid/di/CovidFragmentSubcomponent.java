/*
 * Declares the Dagger android injector that fills NewsOriginalArticleFragment's dependencies; its
 * nested Builder creates instances.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.pages.covid.NewsOriginalArticleFragment;

import dagger.android.AndroidInjector;

public interface CovidFragmentSubcomponent extends AndroidInjector<NewsOriginalArticleFragment> {
  abstract class Builder extends AndroidInjector.Builder<NewsOriginalArticleFragment> {}
}
