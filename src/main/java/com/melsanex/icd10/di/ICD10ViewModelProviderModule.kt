/*
 * Supplies the ICDViewModel for the landing activity. The factory bundles Epoc, repository and
 * tracker registry, and ViewModelProviders calls it only when the activity's store holds no
 * ICDViewModel yet, so later lookups get the same instance.
 */
package com.melsanex.icd10.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.icd10.repo.ICD10Repository
import com.melsanex.icd10.view.ICD10LandingActivity
import com.melsanex.icd10.viewmodel.ICDViewModel
import dagger.Module
import dagger.Provides

@Module
class ICD10ViewModelProviderModule {

    @Provides
    fun provideViewModelFactory(
        epoc: Epoc,
        icd10Repo: ICD10Repository,
        analyticsTrackingManager: TrackerRegistry
    ): ICD10ViewModelFactory =
        ICD10ViewModelFactory(epoc, icd10Repo, analyticsTrackingManager)

    /**
     * Needs the ICD10LandingActivity instance bound in the graph, and the stored instance is
     * looked up by ICDViewModel's class.
     */
    @Provides
    fun provideViewModel(
        icD10LandingActivity: ICD10LandingActivity,
        icD10ViewModelFactory: ICD10ViewModelFactory
    ): ICDViewModel =
        ViewModelProviders.of(icD10LandingActivity, icD10ViewModelFactory).get(ICDViewModel::class.java)

}
