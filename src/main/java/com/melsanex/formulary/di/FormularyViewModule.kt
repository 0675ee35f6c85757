/*
 * Wires the formulary list screen into Dagger: a FormularyViewModelFactory is built from the
 * analytics registry, application, parameters, repository and sync object, and the fragment's
 * ViewModelProvider uses it to obtain the view model.
 */
package com.melsanex.formulary.di

import android.app.Application
import androidx.lifecycle.ViewModelProviders
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.formulary.sync.FormularySync
import com.melsanex.formulary.ui.view.FormularyListFragment
import com.melsanex.formulary.ui.view.FormularyViewModel
import com.melsanex.formulary.ui.view.FormularyViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class FormularyViewModule {

    /**
     * Because it is scoped to the fragment, the view model lives as long as the fragment's store,
     * not the activity's; the factory runs only when no view model is stored yet.
     */
    @Provides
    fun provideFormularyViewModel(
        factory: FormularyViewModelFactory,
        fragment: FormularyListFragment
    ): FormularyViewModel = ViewModelProviders.of(
        fragment,
        factory
    ).get(FormularyViewModel::class.java)

    @Provides
    fun provideFormularyViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        application: Application,
        parameters: Parameters,
        repository: FormularyRepository,
        contentSync: FormularySync
    ) =
        FormularyViewModelFactory(
            analyticsTrackingManager,
            application,
            parameters,
            repository,
            contentSync
        )
}
