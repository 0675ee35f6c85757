/*
 * Creates the ChangeEmailViewModelFactory through ChangeEmailModule from UserAccountService,
 * AccountValidator, Epoc and TrackerRegistry. ChangeEmailActivityViewModelProvider then combines
 * it with the activity.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.accountcreation.net.UserAccountService;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Preconditions;

public final class ChangeEmailPresenterFactory {
    /**
     * The four services are passed on in the order shown. A null factory from the module throws
     * NullPointerException with the message and is never returned.
     */
    public static ChangeEmailViewModelFactory providePresenter(ChangeEmailModule module, UserAccountService userAccountService, AccountValidator accountValidator, Epoc epoc, TrackerRegistry trackerRegistry) {
        return Preconditions.<ChangeEmailViewModelFactory>checkNotNull(module.createChangeEmailViewModelFactory(userAccountService, accountValidator, epoc, trackerRegistry), "Cannot return null from a non-@Nullable @Provides method");
    }
}
