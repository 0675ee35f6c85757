/*
 * Sets a CreatePasswordFragment's passwordViewModel field, which therefore must be visible within
 * this package.
 */
package com.melsanex.resetpassword.view;

import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;

@SuppressWarnings("ALL")
public final class CreateNewPasswordFragmentMembersInjector {
  public static void injectPresenter(CreatePasswordFragment instance,
      CreateNewPasswordViewModel presenter) {
    instance.passwordViewModel = presenter;
  }
}
