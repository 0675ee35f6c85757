/*
 * Creates the LoginViewModelFactory by passing the tracker registry, login service, app info
 * repository and Epoc object to the module's createLoginViewModelFactory. A null result throws
 * instead of being returned.
 */
package com.melsanex.activities.settings.di;

import com.melsanex.Epoc;
import com.melsanex.activities.startup.LoginViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.bff.BffLoginService;

import dagger.internal.Preconditions;

public final class SettingsModuleProvidePresenterFactory {
  public static LoginViewModelFactory providePresenter(
      LoginViewModelModule instance,
      TrackerRegistry trackerRegistry,
      BffLoginService bffLoginService,
      AppInfoRepo appInfoRepo,
      Epoc epoc) {
    return Preconditions.checkNotNull(instance.createLoginViewModelFactory( trackerRegistry,
        bffLoginService,
        appInfoRepo,
        epoc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
