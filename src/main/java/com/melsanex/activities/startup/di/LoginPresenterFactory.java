/*
 * A static provider builds the LoginViewModelFactory by delegating to
 * LoginViewModelProvider.createViewModelFactory. It is the same type that provideLoginController
 * takes as its presenter argument.
 */
package com.melsanex.activities.startup.di;

import com.melsanex.Epoc;
import com.melsanex.activities.startup.LoginViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.bff.BffLoginService;
import dagger.internal.Preconditions;

public final class LoginPresenterFactory {
    /**
     * Produces the LoginViewModelFactory from the view-model provider, passing the tracker, login
     * service, app info and Epoc through in that order.
     */
    public static LoginViewModelFactory provideLoginPresenter(LoginViewModelProvider loginControllerProvider,
                                                       TrackerRegistry trackerRegistry ,
                                                       BffLoginService bffLoginService,
                                                       AppInfoRepo appInfoRepo,
                                                       Epoc epoc) {
        // Preconditions.checkNotNull throws NullPointerException with this message when the
        // provider returns null. The missing factory then fails at injection time instead of
        // surfacing later as a null field.
        return Preconditions.checkNotNull(loginControllerProvider.createViewModelFactory(
                trackerRegistry,
                bffLoginService,
                appInfoRepo,
                epoc),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
