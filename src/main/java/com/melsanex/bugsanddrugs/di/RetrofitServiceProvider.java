/*
 * Supplies a BugsAndDrugsApi by passing the Retrofit from its provider to
 * BugsAndDrugsServiceModule.provideService; a null api becomes a NullPointerException. The api is
 * the input RemoteDataSourceProvider takes.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.net.BugsAndDrugsApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetrofitServiceProvider implements Factory<BugsAndDrugsApi> {
  private final BugsAndDrugsServiceModule module;

  /**
   * Which Retrofit arrives, for example one from RetrofitProvider or
   * AuthenticatedRetrofitProvider, depends on the provider passed in.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceProvider(BugsAndDrugsServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BugsAndDrugsApi get() {
    return provideRetrofitService(module, retrofitProvider.get());
  }

  public static BugsAndDrugsApi provideRetrofitService(BugsAndDrugsServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
