/*
 * Supplies QuestionsService for Dagger by passing the Retrofit fetched from retrofitProvider on
 * each get() call to the module's createService, caching nothing between calls.
 */
package com.melsanex.content.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class QuestionsServiceFactory implements Factory<QuestionsService> {
  private final QuestionsSyncFactory module;

  private final Provider<Retrofit> retrofitProvider;

  public QuestionsServiceFactory(QuestionsSyncFactory module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public QuestionsService get() {
    return provideService(module, retrofitProvider.get());
  }

  public static QuestionsService provideService(QuestionsSyncFactory factory, Retrofit retrofit) {
    return Preconditions.checkNotNull(factory.createService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
