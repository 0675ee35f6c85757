/*
 * Dagger bindings for the ICD-10 network chain: Retrofit builds the REST interface,
 * ICD10RestServiceImpl wraps it with an ErrorMapper, and the repository receives that wrapper
 * together with Epoc.
 */
package com.melsanex.icd10.di

import com.melsanex.Epoc
import com.melsanex.icd10.net.ICD10RestService
import com.melsanex.icd10.net.ICD10RestServiceImpl
import com.melsanex.icd10.repo.ICD10Repository
import com.melsanex.rest.sdk.resource.ErrorMapper
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ICD10Module {

    @Provides
    fun provideIcd10Repository(epoc: Epoc, icD10RestServiceImpl: ICD10RestServiceImpl): ICD10Repository =
        ICD10Repository(epoc, icD10RestServiceImpl)

    /**
     * Retrofit builds the implementation from the interface's annotations, so the injected
     * Retrofit instance decides host and converters.
     */
    @Provides
    fun provideIcd10RestService(retrofit: Retrofit): ICD10RestService =
        retrofit.create(ICD10RestService::class.java)

    @Provides
    fun provideIcd10RestServiceImpl(
        icD10RestService: ICD10RestService,
        responseHandler: ErrorMapper
    ): ICD10RestServiceImpl =
        ICD10RestServiceImpl(icD10RestService, responseHandler)


}
