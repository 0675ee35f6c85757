/*
 * Adapts AccountCreationModule.provideCore to Dagger's Factory for ContentDownloadApi. get()
 * resolves an Epoc from the provider, the static provideCore asks the module for that epoc's
 * core-services entry, and a null result raises a NullPointerException.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.core.ContentDownloadApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountCreationModule_ProvideSimpleWebServiceFactory implements Factory<ContentDownloadApi>  {
    private final AccountCreationModule module;

    private final Provider<Epoc> epocProvider;

    public AccountCreationModule_ProvideSimpleWebServiceFactory(AccountCreationModule module,
                       Provider<Epoc> epocProvider) {
        this.module = module;
        this.epocProvider = epocProvider;
    }

    @Override
    public ContentDownloadApi get() {
        return provideCore(module, epocProvider.get());
    }

    public static AccountCreationModule_ProvideSimpleWebServiceFactory create(AccountCreationModule module,
                                       Provider<Epoc> epocProvider) {
        return new AccountCreationModule_ProvideSimpleWebServiceFactory(module, epocProvider);
    }

    /**
     * The static form lets callers obtain the value directly from a module and an Epoc without
     * building a factory.
     */
    public static ContentDownloadApi provideCore(AccountCreationModule module, Epoc epoc) {
        return Preconditions.checkNotNull(module.provideCore(epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
