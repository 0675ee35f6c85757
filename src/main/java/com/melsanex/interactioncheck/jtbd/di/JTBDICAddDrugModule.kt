/*
 * Dagger bindings for the add-drug screen: one provider wraps the injected collaborators in an
 * AddDrugModelFactory, and the other uses that factory to get the DrugSearchViewModel tied to the
 * qualified activity.
 */
package com.melsanex.interactioncheck.jtbd.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel
import com.melsanex.remoteconfig.util.RemoteConfigManager
import dagger.Module
import dagger.Provides

@Module
class JTBDICAddDrugModule {

    @ActivityScope
    @Provides
    fun provideAddDrugModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        remoteConfigManager: RemoteConfigManager,
        interactionCheckPreferenceManager: SelectedDrugsPreferences, epoc: Epoc
    ): AddDrugModelFactory {
        return AddDrugModelFactory(
            analyticsTrackingManager, remoteConfigManager,
            interactionCheckPreferenceManager, epoc
        )
    }

    @ActivityScope
    @Provides
    fun provideAddDrugModel(
        @JTBDICAddDrug jtbdicAddDrugActivity: JTBDICAddDrugActivity,
        jtbdICAddDrugModelFactory: AddDrugModelFactory
    ): DrugSearchViewModel {
        return ViewModelProviders.of(jtbdicAddDrugActivity, jtbdICAddDrugModelFactory)
            .get(DrugSearchViewModel::class.java)
    }
}
