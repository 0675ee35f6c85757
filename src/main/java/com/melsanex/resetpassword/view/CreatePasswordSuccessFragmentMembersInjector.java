package com.melsanex.resetpassword.view;

import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;

@SuppressWarnings("ALL")
public final class CreatePasswordSuccessFragmentMembersInjector {
  /**
   * Writes the shared CreateNewPasswordViewModel into the success fragment's passwordViewModel field.
   */
  public static void injectPresenter(CreatePasswordSuccessFragment instance,
      CreateNewPasswordViewModel presenter) {
    instance.passwordViewModel = presenter;
  }
}
