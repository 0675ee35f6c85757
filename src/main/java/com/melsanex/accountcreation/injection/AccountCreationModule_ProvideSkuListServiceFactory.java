/*
 * Supplies SkuListService to the injector: get() and the static provideSkuListService both end in
 * module.provideSkuListService(), and create() is the static way to build the factory from a
 * module.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.activities.upsell.net.SkuListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs only the module, which reads the service from Epoc.getInstance() rather than from an injected
 * Epoc.
 */
public final class AccountCreationModule_ProvideSkuListServiceFactory implements Factory<SkuListService> {
    private final AccountCreationModule module;

    public AccountCreationModule_ProvideSkuListServiceFactory(AccountCreationModule module) {
        this.module = module;
    }

    @Override
    public SkuListService get() {
        return provideSkuListService(module);
    }

    public static AccountCreationModule_ProvideSkuListServiceFactory create(AccountCreationModule module) {
        return new AccountCreationModule_ProvideSkuListServiceFactory(module);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException with this message when the module
     * returns null, so a caller of get() never receives null.
     */
    public static SkuListService provideSkuListService(AccountCreationModule module) {
        return Preconditions.checkNotNull(module.provideSkuListService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
