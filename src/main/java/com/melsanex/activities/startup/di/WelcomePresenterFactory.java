package com.melsanex.activities.startup.di;

import com.melsanex.Epoc;
import com.melsanex.activities.startup.WelcomeViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import dagger.internal.Preconditions;

public final class WelcomePresenterFactory {
    /**
     * Supplies the WelcomeViewModelFactory that provideWelcomeController takes as its presenter
     * argument. A null from the provider throws NullPointerException rather than being injected.
     */
    public static WelcomeViewModelFactory provideWelcomePresenter(WelcomeViewModelProvider welcomeViewModelProvider,
                                                                 TrackerRegistry trackerRegistry,
                                                                 AppConfigManager appConfigManager,
                                                                 Epoc epoc
    ) {
        return Preconditions.checkNotNull(welcomeViewModelProvider.createViewModelFactory(trackerRegistry,
                appConfigManager, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
