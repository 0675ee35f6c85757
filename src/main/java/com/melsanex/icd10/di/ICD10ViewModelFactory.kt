/*
 * Lets ViewModelProvider construct an ICDViewModel from the injected Epoc, repository and tracker
 * registry.
 */
package com.melsanex.icd10.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.icd10.repo.ICD10Repository
import com.melsanex.icd10.viewmodel.ICDViewModel

class ICD10ViewModelFactory(private val epoc: Epoc, private val icd10Repo: ICD10Repository, private val analyticsTrackingManager: TrackerRegistry) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Whatever modelClass asks for, an ICDViewModel is returned, so the unchecked cast relies on
     * callers requesting ICDViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ICDViewModel(epoc, icd10Repo, analyticsTrackingManager) as T
}
