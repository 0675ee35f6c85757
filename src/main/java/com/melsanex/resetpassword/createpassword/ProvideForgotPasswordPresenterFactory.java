package com.melsanex.resetpassword.createpassword;

import com.melsanex.resetpassword.model.ForgotPasswordViewModel;
import com.melsanex.resetpassword.view.ForgotPasswordActivity;

@SuppressWarnings("ALL")
public final class ProvideForgotPasswordPresenterFactory implements f.a.d_2<ForgotPasswordViewModel> {
  /**
   * The view model is built from the activity instance, so each ForgotPasswordActivity gets its
   * own.
   */
  public static ForgotPasswordViewModel provideForgotPasswordPresenter(ForgotPasswordModule module,
      ForgotPasswordActivity view, ForgotPasswordViewModelFactory interactor) {
    return f.a.h_2.c(module.provideForgotPasswordViewModel(view, interactor), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
