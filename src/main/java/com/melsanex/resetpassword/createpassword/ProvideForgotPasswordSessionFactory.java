/*
 * Obtains a ResetPasswordService from ForgotPasswordModule's provideForgotPasswordRepository,
 * built on the given ResetPasswordRestService. The checkNotNull wrapper guarantees a non-null
 * result or an exception.
 */
package com.melsanex.resetpassword.createpassword;

import dagger.internal.Preconditions;

import com.melsanex.bff.ResetPasswordService;
import com.melsanex.rest.sdk.rest.ResetPasswordRestService;

@SuppressWarnings("ALL")
public final class ProvideForgotPasswordSessionFactory {

  public static ResetPasswordService provideSession(
      ForgotPasswordModule module, ResetPasswordRestService service) {
    return Preconditions.checkNotNull(module.provideForgotPasswordRepository(service), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
