package com.melsanex.api.di;

import com.melsanex.bff.api.FeedbackApi;
import com.melsanex.rest.sdk.rest.FeedbackSubmitRestService;

/**
 * Supplies FeedbackSubmitRestService through NetworkModule.createFeedbackRepository from
 * FeedbackApi.
 */
public final class ListServiceProvider implements f.a.d_2<FeedbackSubmitRestService> {
  private final NetworkModule module;

  private final i.a.a_2<FeedbackApi> feedbackApiProvider;

  public ListServiceProvider(NetworkModule module, i.a.a_2<FeedbackApi> feedbackApiProvider) {
    this.module = module;
    this.feedbackApiProvider = feedbackApiProvider;
  }

  @Override
  public FeedbackSubmitRestService get() {
    // The api provider is queried on every get().
    return provide(module, feedbackApiProvider.get());
  }

  public static FeedbackSubmitRestService provide(NetworkModule instance,
      FeedbackApi feedbackApi) {
    return f.a.h_2.c(instance.createFeedbackRepository(feedbackApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
