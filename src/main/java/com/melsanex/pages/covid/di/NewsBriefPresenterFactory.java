/*
 * Provides NewsViewModel for NewsBriefActivity by passing the activity and NewsViewModelFactory to
 * NewsBriefModule's provideNewsViewModel; a null result throws rather than being injected.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.pages.covid.NewsBriefActivity;
import com.melsanex.pages.covid.viewmodel.NewsViewModel;

public final class NewsBriefPresenterFactory {
  public static NewsViewModel provideNewsBriefPresenter(
      NewsBriefModule instance,
      NewsBriefActivity activity,
      NewsViewModelFactory newsViewModelFactory) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNewsViewModel(activity, newsViewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
