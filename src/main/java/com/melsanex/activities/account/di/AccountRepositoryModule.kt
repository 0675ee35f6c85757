/*
 * Provides AccountRepository for injection, built from Epoc and a JsonConfigDiscoveryData. Neither
 * method is scoped, so every injection of AccountRepository gets a new instance along with a new
 * JsonConfigDiscoveryData.
 */
package com.melsanex.activities.account.di

import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.net.response.data.JsonConfigDiscoveryData
import dagger.Module
import dagger.Provides

@Module
class AccountRepositoryModule {

    @Provides
    fun provideAccountRepository(
        epoc: Epoc,
        jsonConfigDiscoveryData: JsonConfigDiscoveryData
    ): AccountRepository{
        return AccountRepository(epoc, jsonConfigDiscoveryData)
    }

    @Provides
    fun provideJsonConfigDiscoveryData(): JsonConfigDiscoveryData{
        return JsonConfigDiscoveryData()
    }
}
