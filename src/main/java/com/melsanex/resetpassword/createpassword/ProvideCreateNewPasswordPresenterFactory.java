package com.melsanex.resetpassword.createpassword;

import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;

@SuppressWarnings("ALL")
public final class ProvideCreateNewPasswordPresenterFactory implements f.a.d_2<CreateNewPasswordViewModel> {
  /**
   * The view model is built from the activity instance, so each CreateNewPasswordActivity gets its
   * own.
   */
  public static CreateNewPasswordViewModel provideCreateNewPasswordPresenter(CreateNewPasswordModule module,
      CreateNewPasswordActivity view, CreateNewPasswordViewModelFactory interactor) {
    return f.a.h_2.c(module.provideCreateNewPasswordViewModel(view, interactor), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
