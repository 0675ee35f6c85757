package com.melsanex.activities.startup.di;

import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.activities.startup.LoginViewModelFactory;
import dagger.internal.Preconditions;

public final class LoginControllerFactory {
    /**
     * Pairs the LoginActivity with the LoginViewModelFactory to obtain the LoginViewModel; a null result
     * throws NullPointerException rather than being injected.
     */
    public static LoginViewModel provideLoginController(LoginViewModelProvider loginViewModelProvider,
                                                         LoginActivity view,
                                                         LoginViewModelFactory presenter) {
        return Preconditions.checkNotNull(loginViewModelProvider.provideLoginViewModel(view, presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
