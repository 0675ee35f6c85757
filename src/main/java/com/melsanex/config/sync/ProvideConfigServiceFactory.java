package com.melsanex.config.sync;

import f.a.h_2;

import retrofit2.Retrofit;

@SuppressWarnings("ALL")
public final class ProvideConfigServiceFactory implements f.a.d_2<ConfigService> {

  /**
   * Delegates to ConfigServiceFactory and passes the result to h_2.c with the non-null message.
   */
  public static ConfigService provideConfigService(ConfigServiceFactory instance, Retrofit retrofit) {
    return h_2.c(instance.createConfigService(retrofit), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
