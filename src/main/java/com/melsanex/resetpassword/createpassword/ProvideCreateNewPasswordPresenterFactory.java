/*
 * Produces the CreateNewPasswordViewModel by asking CreateNewPasswordModule to combine the
 * activity with a CreateNewPasswordViewModelFactory. A null from the module is rejected by
 * Preconditions.checkNotNull, which throws instead of returning it.
 */
package com.melsanex.resetpassword.createpassword;

import dagger.internal.Preconditions;

import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;
import com.melsanex.resetpassword.view.CreateNewPasswordActivity;

@SuppressWarnings("ALL")
public final class ProvideCreateNewPasswordPresenterFactory {
  public static CreateNewPasswordViewModel provideCreateNewPasswordPresenter(CreateNewPasswordModule module,
      CreateNewPasswordActivity view, CreateNewPasswordViewModelFactory interactor) {
    return Preconditions.checkNotNull(module.provideCreateNewPasswordViewModel(view, interactor), "Cannot return null from a non-@Nullable @Provides method")
        ;
  }
}
