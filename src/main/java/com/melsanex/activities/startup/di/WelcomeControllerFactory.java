package com.melsanex.activities.startup.di;

import com.melsanex.activities.startup.SplashViewModel;
import com.melsanex.activities.startup.SplashViewModelFactory;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelcomeControllerFactory implements Factory<SplashViewModel> {
    /**
     * Combines the V2_WelcomeActivity with the SplashViewModelFactory to get the SplashViewModel;
     * a null result throws NullPointerException rather than being injected.
     */
    public static SplashViewModel provideWelcomeController(WelcomeViewModelProvider welcomeViewModelProvider,
                                                           V2_WelcomeActivity view,
                                                           SplashViewModelFactory presenter) {
        return Preconditions.checkNotNull(welcomeViewModelProvider.provideWelcomeViewModel(view, presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
