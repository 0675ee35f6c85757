/*
 * Hands FormularyViewModel its dependencies when a ViewModelProvider asks for one. On every call,
 * create builds a new FormularyViewModel from the stored dependencies, whatever class is
 * requested, and returns it through an unchecked cast to T.
 */
package com.melsanex.formulary.ui.view

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.formulary.sync.FormularySync

class FormularyViewModelFactory(private val analyticsTrackingManager: TrackerRegistry, private val application: Application, private val parameters: Parameters, private val repository: FormularyRepository, private val contentSync: FormularySync) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FormularyViewModel(analyticsTrackingManager, application, parameters, repository, contentSync) as T
    }
}
