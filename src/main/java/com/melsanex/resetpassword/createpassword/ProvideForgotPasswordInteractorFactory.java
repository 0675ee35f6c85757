package com.melsanex.resetpassword.createpassword;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.bff.ResetPasswordService;

@SuppressWarnings("ALL")
public final class ProvideForgotPasswordInteractorFactory implements f.a.d_2<ForgotPasswordViewModelFactory> {

  /**
   * The module builds the factory from registry, service, epoc and manager; the result then goes
   * through f.a.h_2.c.
   */
  public static ForgotPasswordViewModelFactory provideForgotPasswordInteractor(
      ForgotPasswordModule module,
      TrackerRegistry registry, ResetPasswordService service, Epoc epoc, AppConfigManager manager) {
    return f.a.h_2.c(module.createForgotPasswordFactory(registry, service, epoc, manager), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
