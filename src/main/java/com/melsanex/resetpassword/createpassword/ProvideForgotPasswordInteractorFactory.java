package com.melsanex.resetpassword.createpassword;

import dagger.internal.Preconditions;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.bff.ResetPasswordService;

@SuppressWarnings("ALL")
public final class ProvideForgotPasswordInteractorFactory {

  /**
   * The module builds the factory from registry, service, epoc and manager; the result then goes
   * through Preconditions.checkNotNull.
   */
  public static ForgotPasswordViewModelFactory provideForgotPasswordInteractor(
      ForgotPasswordModule module,
      TrackerRegistry registry, ResetPasswordService service, Epoc epoc, AppConfigManager manager) {
    return Preconditions.checkNotNull(module.createForgotPasswordFactory(registry, service, epoc, manager), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
