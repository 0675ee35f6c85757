package com.melsanex.pages.covid.di;

import com.melsanex.pages.covid.NewsBriefActivity;
import com.melsanex.pages.covid.viewmodel.NewsViewModel;

public final class NewsBriefPresenterFactory implements f.a.d_2<NewsViewModel> {
  /**
   * Builds the brief screen's view model from the module, the host activity and the view model
   * factory.
   */
  public static NewsViewModel provideNewsBriefPresenter(
      NewsBriefModule instance,
      NewsBriefActivity activity,
      NewsViewModelFactory newsViewModelFactory) {
    return f.a.h_2.c(instance.provideNewsViewModel(activity, newsViewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
