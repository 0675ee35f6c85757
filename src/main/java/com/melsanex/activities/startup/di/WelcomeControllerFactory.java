package com.melsanex.activities.startup.di;

import com.melsanex.activities.startup.WelcomeViewModel;
import com.melsanex.activities.startup.WelcomeViewModelFactory;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import dagger.internal.Preconditions;

public final class WelcomeControllerFactory {
    /**
     * Combines the V2_WelcomeActivity with the WelcomeViewModelFactory to get the WelcomeViewModel;
     * a null result throws NullPointerException rather than being injected.
     */
    public static WelcomeViewModel provideWelcomeController(WelcomeViewModelProvider welcomeViewModelProvider,
                                                           V2_WelcomeActivity view,
                                                           WelcomeViewModelFactory presenter) {
        return Preconditions.checkNotNull(welcomeViewModelProvider.provideWelcomeViewModel(view, presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
