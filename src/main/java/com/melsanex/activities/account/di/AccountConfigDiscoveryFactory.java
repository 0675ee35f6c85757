/*
 * Supplies the AccountRepository that the About, BetaTester, FAQs and Support factories take.
 * AccountRepositoryModule builds it from Epoc and JsonConfigDiscoveryData.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.net.response.data.JsonConfigDiscoveryData;

import dagger.internal.Preconditions;

public final class AccountConfigDiscoveryFactory {
    /**
     * The data argument can come from ConfigDiscoveryDataFactory. A null repository from the
     * module throws NullPointerException.
     */
    public static AccountRepository provideConfigDiscovery(AccountRepositoryModule module, Epoc epoc, JsonConfigDiscoveryData data) {
        return Preconditions.<AccountRepository>checkNotNull(module.provideAccountRepository(epoc, data), "Cannot return null from a non-@Nullable @Provides method");
    }
}
