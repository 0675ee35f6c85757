/*
 * Wires the network chain from the bottom up. The Retrofit instance creates a BugsAndDrugsApi,
 * which together with an ErrorMapper forms a BugsAndDrugsRestService. That service, together with
 * Epoc, forms the BugsAndDrugsRepository. Each provider builds a new object on every call.
 */
package com.melsanex.bugsanddrugs.di

import com.melsanex.Epoc
import com.melsanex.bugsanddrugs.net.BugsAndDrugsApi
import com.melsanex.bugsanddrugs.net.BugsAndDrugsRestService
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository
import com.melsanex.rest.sdk.resource.ErrorMapper
import retrofit2.Retrofit

class BugsAndDrugsServiceModule {

    fun provideRepository(epoc: Epoc, bugsAndDrugsRestService: BugsAndDrugsRestService): BugsAndDrugsRepository {
        return BugsAndDrugsRepository(epoc, bugsAndDrugsRestService)
    }

    fun provideRestService(
        bugsAndDrugsService: BugsAndDrugsApi,
        responseHandler: ErrorMapper
    ): BugsAndDrugsRestService {
        return BugsAndDrugsRestService(bugsAndDrugsService, responseHandler)
    }

    fun provideService(bugsAndDrugsServiceRetrofit: Retrofit): BugsAndDrugsApi {
        // Retrofit generates the implementation of the BugsAndDrugsApi interface from that
        // interface's declarations.
        return bugsAndDrugsServiceRetrofit.create(BugsAndDrugsApi::class.java)
    }
}
