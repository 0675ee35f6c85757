package com.melsanex.content.feedback;

import android.content.Context;

import f.a.h_2;

public final class FeedbackContentSyncModule_ProvideFeedbackContentSyncFactory implements f.a.d_2<QuestionsSync> {
  /**
   * Static provider that passes the service and context on to QuestionsSyncFactory.createSync
   * unchanged.
   */
  public static QuestionsSync provideFeedbackContentSync(QuestionsSyncFactory factory, QuestionsService service, Context context) {
    return h_2.c(factory.createSync(service, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
