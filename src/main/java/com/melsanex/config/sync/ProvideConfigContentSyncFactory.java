package com.melsanex.config.sync;

import android.content.Context;

import f.a.h_2;

@SuppressWarnings("ALL")
public final class ProvideConfigContentSyncFactory implements f.a.d_2<ConfigContentSync> {
  /**
   * ConfigServiceFactory builds the sync from the service and context; the result then goes
   * through h_2.c.
   */
  public static ConfigContentSync provideConfigContentSync(ConfigServiceFactory instance, ConfigService configService,
      Context context) {
    return h_2.c(instance.createContentSync(configService, context), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
