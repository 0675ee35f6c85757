package com.melsanex.resetpassword.createpassword;

import com.melsanex.bff.ResetPasswordService;
import com.melsanex.rest.sdk.rest.ResetPasswordRestService;

@SuppressWarnings("ALL")
public final class ProvideForgotPasswordSessionFactory implements f.a.d_2<ResetPasswordService> {

  /**
   * This is the ForgotPasswordModule source of ResetPasswordService; CreateNewPasswordModule has
   * its own.
   */
  public static ResetPasswordService provideSession(
      ForgotPasswordModule module, ResetPasswordRestService service) {
    return f.a.h_2.c(module.provideForgotPasswordRepository(service), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
