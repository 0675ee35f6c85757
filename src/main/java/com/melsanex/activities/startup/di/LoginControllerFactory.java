package com.melsanex.activities.startup.di;

import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.LoginController;
import com.melsanex.activities.startup.LoginPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginControllerFactory implements Factory<LoginController> {
    /**
     * Pairs the LoginActivity with the LoginPresenter to obtain the LoginController; a null result
     * throws NullPointerException rather than being injected.
     */
    public static LoginController provideLoginController(LoginViewModelProvider loginViewModelProvider,
                                                         LoginActivity view,
                                                         LoginPresenter presenter) {
        return Preconditions.checkNotNull(loginViewModelProvider.provideLoginViewModel(view, presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
