/*
 * Supplies AccountValidator to the injector. get() and the static providesValidator both ask the
 * module, create() builds the factory from a module, and a null from the module is rejected before
 * it reaches a caller.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.AccountValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The module builds a new AccountValidator on every get(), so instances are never shared through
 * this factory.
 */
public final class AccountCreationModule_ProvidesValidatorFactory implements Factory<AccountValidator> {
    private final AccountCreationModule module;

    public AccountCreationModule_ProvidesValidatorFactory(AccountCreationModule module) {
        this.module = module;
    }

    @Override
    public AccountValidator get() {
        return providesValidator(module);
    }

    public static AccountCreationModule_ProvidesValidatorFactory create(AccountCreationModule module) {
        return new AccountCreationModule_ProvidesValidatorFactory(module);
    }

    /**
     * checkNotNull throws NullPointerException with the given message if the module returns null;
     * otherwise the module's instance is returned as is.
     */
    public static AccountValidator providesValidator(AccountCreationModule module) {
        return Preconditions.checkNotNull(module.providesValidator(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
