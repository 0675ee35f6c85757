package com.melsanex.content.feedback;

import f.a.h_2;

import retrofit2.t;

public final class QuestionsServiceFactory implements f.a.d_2<QuestionsService> {
  /**
   * Static provider that only delegates to QuestionsSyncFactory.createService with the given
   * retrofit instance.
   */
  public static QuestionsService provideService(QuestionsSyncFactory factory, t retrofit) {
    return h_2.c(factory.createService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
