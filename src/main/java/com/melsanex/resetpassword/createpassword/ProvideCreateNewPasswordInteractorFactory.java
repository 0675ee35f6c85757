package com.melsanex.resetpassword.createpassword;

import dagger.internal.Preconditions;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.ResetPasswordService;

@SuppressWarnings("ALL")
public final class ProvideCreateNewPasswordInteractorFactory {

  /**
   * The module builds the factory from these four dependencies; the result then goes through
   * Preconditions.checkNotNull with the non-null message.
   */
  public static CreateNewPasswordViewModelFactory provideCreateNewPasswordInteractor(
      CreateNewPasswordModule module, TrackerRegistry registry, Epoc epoc, AccountValidator validator,
      ResetPasswordService service) {
    return Preconditions.checkNotNull(module.createCreateNewPasswordFactory(registry, epoc, validator, service), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
