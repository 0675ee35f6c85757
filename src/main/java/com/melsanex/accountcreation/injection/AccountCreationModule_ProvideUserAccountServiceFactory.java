package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.net.UserAccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs no providers, because the module fetches UserAccountService from Epoc.instance() on every
 * get() and so repeats the lookup each call.
 */
public final class UserAccountServiceFactory implements Factory<UserAccountService> {
    private final AccountCreationModule module;

    public UserAccountServiceFactory(AccountCreationModule module) {
        this.module = module;
    }

    @Override
    public UserAccountService get() {
        return provideUserAccountService(module);
    }

    public static UserAccountServiceFactory create(AccountCreationModule module) {
        return new UserAccountServiceFactory(module);
    }

    public static UserAccountService provideUserAccountService(AccountCreationModule module) {
        return Preconditions.checkNotNull(module.provideUserAccountService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
