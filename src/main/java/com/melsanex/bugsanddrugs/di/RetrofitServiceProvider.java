package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.net.BugsAndDrugsApi;

import retrofit2.Retrofit;

/**
 * Creates BugsAndDrugsApi from the injected Retrofit via provideService; base URL and client come
 * from that Retrofit.
 */
public final class RetrofitServiceProvider implements f.a.d_2<BugsAndDrugsApi> {
  private final BugsAndDrugsServiceModule module;

  private final i.a.a_2<Retrofit> retrofitProvider;

  public RetrofitServiceProvider(BugsAndDrugsServiceModule module,
      i.a.a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BugsAndDrugsApi get() {
    return provide(module, retrofitProvider.get());
  }

  public static BugsAndDrugsApi provide(BugsAndDrugsServiceModule instance, Retrofit retrofit) {
    return f.a.h_2.c(instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
