/*
 * Dagger bindings for the alternatives screen: a SelectedDrugsPreferences built from the Context,
 * an AlternativesModelFactory fed with it, and the AlternativesViewModel that the factory yields
 * for the qualified activity.
 */
package com.melsanex.interactioncheck.jtbd.di

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.interactioncheck.jtbd.JTBDICAlternativesActivity
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel
import dagger.Module
import dagger.Provides

@Module
class JTBDICAlternativesModule {

    /**
     * Scoped to the activity, so the factory and anything else in this component share one
     * preferences object.
     */
    @ActivityScope
    @Provides
    fun providePreferenceManager(context: Context): SelectedDrugsPreferences {
        return SelectedDrugsPreferences(context)
    }

    @ActivityScope
    @Provides
    fun provideAlternativesModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        interactionCheckPreferenceManager: SelectedDrugsPreferences, epoc: Epoc
    ): AlternativesModelFactory {
        return AlternativesModelFactory(
            analyticsTrackingManager, interactionCheckPreferenceManager, epoc
        )
    }

    @ActivityScope
    @Provides
    fun provideAlternativesModel(
        @JTBDICAlternative alternativesActivity: JTBDICAlternativesActivity,
        alternativesModelFactory: AlternativesModelFactory
    ): AlternativesViewModel {
        // Returns the model already stored for the activity if present, so the factory creates a
        // new one only the first time.
        return ViewModelProviders.of(alternativesActivity, alternativesModelFactory)
            .get(AlternativesViewModel::class.java)
    }
}
