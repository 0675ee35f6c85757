package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.AccountValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The module builds a new AccountValidator on every get(), so instances are never shared through
 * this factory.
 */
public final class ModelFactory implements Factory<AccountValidator> {
    private final AccountCreationModule module;

    public ModelFactory(AccountCreationModule module) {
        this.module = module;
    }

    @Override
    public AccountValidator get() {
        return provideModel(module);
    }

    public static ModelFactory create(AccountCreationModule module) {
        return new ModelFactory(module);
    }

    public static AccountValidator provideModel(AccountCreationModule module) {
        return Preconditions.checkNotNull(module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
