package com.melsanex.resetpassword.createpassword;

import com.melsanex.bff.ResetPasswordService;
import com.melsanex.rest.sdk.rest.ResetPasswordRestService;

@SuppressWarnings("ALL")
public final class ProvideSessionFactory implements f.a.d_2<ResetPasswordService> {

  /**
   * This is the CreateNewPasswordModule source of ResetPasswordService; ForgotPasswordModule has
   * its own.
   */
  public static ResetPasswordService provideSession(
      CreateNewPasswordModule module, ResetPasswordRestService service) {
    return f.a.h_2.c(module.provideResetPasswordRepository(service), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
