/*
 * Creates the ChangePasswordViewModelFactory through ChangePasswordModule from
 * ChangePasswordRestService, TrackerRegistry, AccountValidator and Epoc.
 * ChangePasswordViewModelModule then pairs it with the fragment.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.rest.sdk.rest.ChangePasswordRestService;

import dagger.internal.Preconditions;

public final class ChangePasswordPresenterFactory {
    /**
     * Services are passed on in parameter order. A null factory from the module throws
     * NullPointerException and is never returned.
     */
    public static ChangePasswordViewModelFactory providePresenter(ChangePasswordModule module, ChangePasswordRestService restService, TrackerRegistry trackerRegistry, AccountValidator accountValidator, Epoc epoc) {
        return Preconditions.<ChangePasswordViewModelFactory>checkNotNull(module.createChangePasswordViewModelFactory(restService, trackerRegistry, accountValidator, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
