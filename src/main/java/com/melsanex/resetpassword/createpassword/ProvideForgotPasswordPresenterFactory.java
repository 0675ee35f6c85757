/*
 * Produces the ForgotPasswordViewModel by asking ForgotPasswordModule to combine the activity with
 * a ForgotPasswordViewModelFactory. Preconditions.checkNotNull throws a NullPointerException if
 * the module returns null.
 */
package com.melsanex.resetpassword.createpassword;

import dagger.internal.Preconditions;

import com.melsanex.resetpassword.model.ForgotPasswordViewModel;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;

@SuppressWarnings("ALL")
public final class ProvideForgotPasswordPresenterFactory {
  public static ForgotPasswordViewModel provideForgotPasswordPresenter(ForgotPasswordModule module,
      ForgotPasswordActivity view, ForgotPasswordViewModelFactory interactor) {
    return Preconditions.checkNotNull(module.provideForgotPasswordViewModel(view, interactor), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
