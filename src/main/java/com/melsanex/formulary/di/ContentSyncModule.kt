/*
 * Builds the objects used to sync formulary content: a Retrofit-backed service, a Gson parser with
 * a custom Formulation deserializer, and the FormularySync and StateSync objects that combine them
 * with the parameters and repository. No binding is scoped, so each injection creates new
 * instances.
 */
package com.melsanex.formulary.di

import com.melsanex.formulary.data.network.FormularyService
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.data.sync.models.Formulation
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.formulary.sync.FormulationDeserializer
import com.melsanex.formulary.sync.FormularyParser
import com.melsanex.formulary.sync.FormularySync
import com.melsanex.formulary.sync.StateSync
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import java.io.File

@Module
class ContentSyncModule {

    @Provides
    fun provideContentSync(
        service: FormularyService,
        parameters: Parameters,
        syncFolder: File,
        parser: FormularyParser,
        repository: FormularyRepository
    ): FormularySync = FormularySync(
        service,
        parameters,
        syncFolder,
        parser,
        repository
    )

    @Provides
    fun provideSyncDownloader(
        service: FormularyService,
        parameters: Parameters,
        repository: FormularyRepository
    ): StateSync {
        return StateSync(
            service,
            parameters,
            repository
        )
    }

    @Provides
    fun provideFormularyService(contentRetrofit: Retrofit): FormularyService {
        // Retrofit generates the FormularyService implementation from the interface's annotations.
        return contentRetrofit.create(FormularyService::class.java)
    }

    @Provides
    fun provideFormularyParser(): FormularyParser {
        val builder = GsonBuilder()
        // Registering the adapter makes Gson hand every Formulation value in parsed JSON to
        // FormulationDeserializer instead of its reflective default.
        builder.registerTypeAdapter(
            Formulation::class.java,
            FormulationDeserializer()
        )
        val gson = builder.create()
        return FormularyParser(gson)
    }

}
