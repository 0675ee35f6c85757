/*
 * Supplies Dagger with what the specialty contents screen needs. It wraps the REST service in a
 * SpecialtyService and builds a factory from that service, the tracker and Epoc. It then obtains
 * the view model for SpecialtyContentsViewActivity through that factory.
 */
package com.melsanex.specialty.factory

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bff.SpecialtyService
import com.melsanex.rest.sdk.rest.SpecialtyRestService
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel
import dagger.Module
import dagger.Provides

@Module
class SpecialtyContentsModule {


    /**
     * Unscoped, so Dagger calls this for each injection point, and each gets its own
     * SpecialtyService.
     */
    @Provides
    fun provideSpecialtyRepository(specialtyRestService: SpecialtyRestService) : SpecialtyService {
        return SpecialtyService(specialtyRestService)
    }

    @Provides
    fun provideSpecialtyContentsViewModelFactory(
        specialtyRepository: SpecialtyService,
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc
    ): SpecialtyContentsViewModelFactory {
        return SpecialtyContentsViewModelFactory(specialtyRepository,analyticsTrackingManager,epoc)
    }


    @Provides
   fun provideSpecialtyContentsViewModel(specialtyContentsViewActivity: SpecialtyContentsViewActivity, specialtyDocAlertListViewModelFactory: SpecialtyContentsViewModelFactory) : SpecialtyDocAlertContentViewModel {
        // ViewModelProviders returns the model already held in this activity's store if there is
        // one, so the factory is used only when the store has none yet.
        return ViewModelProviders.of(specialtyContentsViewActivity,specialtyDocAlertListViewModelFactory).get(SpecialtyDocAlertContentViewModel::class.java)
    }
}
