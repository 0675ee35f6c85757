/*
 * Builds AddFormularyViewModel from the five dependencies it holds, so a ViewModelProvider can
 * create the screen's view model with its repository, sync, parameters and analytics tracker.
 */
package com.melsanex.formulary.ui.add

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.formulary.sync.FormularySync

@Suppress("UNCHECKED_CAST")
class AddFormularyViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val application: Application,
    private val parameters: Parameters,
    private val repository: FormularyRepository,
    private val contentSync: FormularySync
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns the same view model for any requested class; the unchecked cast assumes modelClass
     * is AddFormularyViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AddFormularyViewModel(analyticsTrackingManager, application, parameters, repository, contentSync) as T
}
