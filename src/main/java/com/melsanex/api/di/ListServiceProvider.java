/*
 * Supplies FeedbackSubmitRestService by passing the FeedbackApi from its provider to
 * NetworkModule.createFeedbackRepository; the class is built through its public constructor.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.FeedbackApi;
import com.melsanex.rest.sdk.rest.FeedbackSubmitRestService;

public final class ListServiceProvider implements dagger.internal.Factory<FeedbackSubmitRestService> {
  private final NetworkModule module;

  private final javax.inject.Provider<FeedbackApi> feedbackApiProvider;

  public ListServiceProvider(NetworkModule module, javax.inject.Provider<FeedbackApi> feedbackApiProvider) {
    this.module = module;
    this.feedbackApiProvider = feedbackApiProvider;
  }

  @Override
  public FeedbackSubmitRestService get() {
    return provide(module, feedbackApiProvider.get());
  }

  /**
   * Runs on an api that get() has already resolved; a null repository from the module becomes a
   * NullPointerException.
   */
  public static FeedbackSubmitRestService provide(NetworkModule instance,
      FeedbackApi feedbackApi) {
    return dagger.internal.Preconditions.checkNotNull(instance.createFeedbackRepository(feedbackApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
