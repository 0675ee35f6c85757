/*
 * Adapts AccountCreationModule.provideRemoteConfigManager to Dagger's Factory interface. Each
 * get() call pulls an Epoc from the provider and passes it, with the stored module, to the static
 * provideRemoteConfigManager. That method throws a NullPointerException if the module returns
 * null.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountCreationModule_ProvideRemoteConfigManagerFactory implements Factory<RemoteConfigManager> {
    private final AccountCreationModule module;

    private final Provider<Epoc> epocProvider;

    public AccountCreationModule_ProvideRemoteConfigManagerFactory(AccountCreationModule module,
                                      Provider<Epoc> epocProvider) {
        this.module = module;
        this.epocProvider = epocProvider;
    }

    @Override
    public RemoteConfigManager get() {
        // The provider is queried on every call rather than once at construction, so each get()
        // uses whatever Epoc the provider yields at that moment.
        return provideRemoteConfigManager(module, epocProvider.get());
    }

    public static AccountCreationModule_ProvideRemoteConfigManagerFactory create(AccountCreationModule module,
                                                       Provider<Epoc> epocProvider) {
        return new AccountCreationModule_ProvideRemoteConfigManagerFactory(module, epocProvider);
    }

    public static RemoteConfigManager provideRemoteConfigManager(AccountCreationModule module, Epoc epoc) {
        return Preconditions.checkNotNull(module.provideRemoteConfigManager(epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
