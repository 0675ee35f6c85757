/*
 * Wires the add-formulary screen into Dagger: a factory is built from the analytics registry,
 * application, parameters, repository and sync object, and the activity's ViewModelProvider uses
 * it to obtain the view model.
 */
package com.melsanex.formulary.di

import android.app.Application
import androidx.lifecycle.ViewModelProviders
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.formulary.sync.FormularySync
import com.melsanex.formulary.ui.add.AddFormularyActivity
import com.melsanex.formulary.ui.add.AddFormularyViewModel
import com.melsanex.formulary.ui.add.AddFormularyViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class AddFormularyModule {

    /**
     * The provider returns the view model already stored for this activity, so the factory builds
     * one only when none exists yet, and the view model survives configuration changes.
     */
    @Provides
    fun provideAddFormularyViewModel(
        factory: AddFormularyViewModelFactory,
        activity: AddFormularyActivity
    ): AddFormularyViewModel = ViewModelProviders.of(
        activity,
        factory
    ).get(AddFormularyViewModel::class.java)

    @Provides
    fun provideAddFormularyFactory(
        analyticsTrackingManager: TrackerRegistry,
        application: Application,
        parameters: Parameters,
        repository: FormularyRepository,
        contentSync: FormularySync
    ) =
        AddFormularyViewModelFactory(
            analyticsTrackingManager,
            application,
            parameters,
            repository,
            contentSync
        )
}
