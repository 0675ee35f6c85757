/*
 * Supplies NPIService to the injector: get() goes through the static provideNPIService, which asks
 * the module each time, and create() builds the factory from a module.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.net.npi.NPIService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() asks the module, which reads NPIService from Epoc.getInstance()'s service factory; a
 * null result throws in provideNPIService.
 */
public final class AccountCreationModule_ProvideUserNpiServiceFactory implements Factory<NPIService> {
    /**
     * The factory's only state; nothing is cached, so every get() returns whatever the module
     * hands back at that moment.
     */
    private final AccountCreationModule module;

    public AccountCreationModule_ProvideUserNpiServiceFactory(AccountCreationModule module) {
        this.module = module;
    }

    @Override
    public NPIService get() {
        return provideNPIService(module);
    }

    public static AccountCreationModule_ProvideUserNpiServiceFactory create(AccountCreationModule module) {
        return new AccountCreationModule_ProvideUserNpiServiceFactory(module);
    }

    public static NPIService provideNPIService(AccountCreationModule module) {
        return Preconditions.checkNotNull(module.provideNPIService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
