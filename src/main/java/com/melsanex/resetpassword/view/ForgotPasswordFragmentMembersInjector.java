/*
 * Stores a CreateNewPasswordViewModel in a CreatePasswordSuccessFragment's passwordViewModel
 * field, which must be non-private.
 */
package com.melsanex.resetpassword.view;

import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;

@SuppressWarnings("ALL")
public final class ForgotPasswordFragmentMembersInjector {
  public static void injectPresenter(CreatePasswordSuccessFragment instance,
      CreateNewPasswordViewModel presenter) {
    instance.passwordViewModel = presenter;
  }
}
