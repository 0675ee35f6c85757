/*
 * Provides NewsViewModel for NewsOriginalArticleActivity by handing the activity and a
 * NewsViewModelFactory to NewsOriginalArticleModule's provideNewsOriginalArticleViewModel; a null
 * from the module throws instead of being injected.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.pages.covid.NewsOriginalArticleActivity;
import com.melsanex.pages.covid.viewmodel.NewsViewModel;

public final class NewsOriginalArticlePresenterFactory {
  public static NewsViewModel provideNewsOriginalArticlePresenter(NewsOriginalArticleModule instance,
      NewsOriginalArticleActivity activity,
      NewsViewModelFactory newsOriginalArticleFactory) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNewsOriginalArticleViewModel(activity, newsOriginalArticleFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
