/*
 * Supplies UserAccountService to the injector by sending every get() through the static
 * provideUserAccountService, which calls module.provideUserAccountService() and refuses a null
 * result.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.net.UserAccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs no providers, because the module fetches UserAccountService from Epoc.getInstance() on every
 * get() and so repeats the lookup each call.
 */
public final class AccountCreationModule_ProvideUserAccountServiceFactory implements Factory<UserAccountService> {
    /**
     * The factory's only state; no service is cached, so every get() reaches the module.
     */
    private final AccountCreationModule module;

    public AccountCreationModule_ProvideUserAccountServiceFactory(AccountCreationModule module) {
        this.module = module;
    }

    @Override
    public UserAccountService get() {
        return provideUserAccountService(module);
    }

    public static AccountCreationModule_ProvideUserAccountServiceFactory create(AccountCreationModule module) {
        return new AccountCreationModule_ProvideUserAccountServiceFactory(module);
    }

    /**
     * Preconditions.checkNotNull turns a null from the module into a NullPointerException carrying
     * this message.
     */
    public static UserAccountService provideUserAccountService(AccountCreationModule module) {
        return Preconditions.checkNotNull(module.provideUserAccountService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
