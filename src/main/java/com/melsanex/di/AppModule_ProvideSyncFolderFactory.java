/*
 * Supplies a File for the sync folder binding by fetching a Context from its provider and passing
 * it to AppModule.provideSyncFolder. get and the static proxy share that route, and the proxy
 * rejects a null File; create only wraps the constructor.
 */
package com.melsanex.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

public final class AppModule_ProvideSyncFolderFactory implements Factory<File> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSyncFolderFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // The Context is read from its provider on every call, so the folder is worked out anew for
    // each get.
    return proxyProvideSyncFolder(module, contextProvider.get());
  }

  public static AppModule_ProvideSyncFolderFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideSyncFolderFactory(module, contextProvider);
  }

  public static File proxyProvideSyncFolder(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideSyncFolder(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
