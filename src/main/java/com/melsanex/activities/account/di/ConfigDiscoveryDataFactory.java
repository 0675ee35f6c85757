/*
 * Fetches JsonConfigDiscoveryData from AccountRepositoryModule with no other inputs.
 * AccountConfigDiscoveryFactory uses it to build the AccountRepository.
 */
package com.melsanex.activities.account.di;

import com.melsanex.net.response.data.JsonConfigDiscoveryData;

import dagger.internal.Preconditions;

public final class ConfigDiscoveryDataFactory {
    /**
     * A null return from the module throws NullPointerException.
     */
    public static JsonConfigDiscoveryData provideConfigDiscoveryData(AccountRepositoryModule module) {
        return Preconditions.<JsonConfigDiscoveryData>checkNotNull(module.provideJsonConfigDiscoveryData(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
