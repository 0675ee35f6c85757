/*
 * Obtains a ResetPasswordService from CreateNewPasswordModule's provideResetPasswordRepository,
 * built on the given ResetPasswordRestService. checkNotNull ensures the caller never receives
 * null.
 */
package com.melsanex.resetpassword.createpassword;

import dagger.internal.Preconditions;

import com.melsanex.bff.ResetPasswordService;
import com.melsanex.rest.sdk.rest.ResetPasswordRestService;

@SuppressWarnings("ALL")
public final class ProvideSessionFactory {

  public static ResetPasswordService provideSession(
      CreateNewPasswordModule module, ResetPasswordRestService service) {
    return Preconditions.checkNotNull(module.provideResetPasswordRepository(service), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
