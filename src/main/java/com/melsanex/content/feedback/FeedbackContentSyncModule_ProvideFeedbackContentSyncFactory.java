/*
 * Supplies QuestionsSync for Dagger: get() fetches a QuestionsService and a Context from its
 * providers on every call and passes them, with the stored QuestionsSyncFactory module, to
 * provideFeedbackContentSync, which has the module build the sync.
 */
package com.melsanex.content.feedback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackContentSyncModule_ProvideFeedbackContentSyncFactory implements Factory<QuestionsSync> {
  private final QuestionsSyncFactory module;

  private final Provider<QuestionsService> serviceProvider;

  private final Provider<Context> contextProvider;

  public FeedbackContentSyncModule_ProvideFeedbackContentSyncFactory(QuestionsSyncFactory module,
      Provider<QuestionsService> serviceProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuestionsSync get() {
    return provideFeedbackContentSync(module, serviceProvider.get(), contextProvider.get());
  }

  /**
   * Static, so it can be called without a factory instance; checkNotNull throws
   * NullPointerException with this message when createSync returns null.
   */
  public static QuestionsSync provideFeedbackContentSync(QuestionsSyncFactory factory, QuestionsService service, Context context) {
    return Preconditions.checkNotNull(factory.createSync(service, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
