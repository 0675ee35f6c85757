/*
 * Dagger bindings for the interaction check screen. It makes one SelectedDrugsPreferences from the
 * Context and one InteractionChecker per activity scope, passes both with the tracker and Epoc
 * into an InteractionCheckModelFactory, and gets the InteractionHomeViewModel through that
 * factory. Dagger matches providers by type, so the factory provider can appear below the model
 * provider that needs it.
 */
package com.melsanex.interactioncheck.jtbd.di

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionHomeViewModel
import dagger.Module
import dagger.Provides

@Module
class JTBDICInteractionCheckModule {
    /**
     * For Chosen Drugs
     */
    @ActivityScope
    @Provides
    fun providePreferenceManager(context: Context): SelectedDrugsPreferences {
        return SelectedDrugsPreferences(context)
    }

    /**
     * Built without arguments; the scope makes the factory and any other consumer in this
     * component share one checker.
     */
    @ActivityScope
    @Provides
    fun provideInteractionCheckUtil(): InteractionChecker {
        return InteractionChecker()
    }

    /**
     * View Model & Factory
     */
    @ActivityScope
    @Provides
    fun provideInteractionCheckModel(
        activity: JTBDInteractionCheckActivity,
        modelFactory: InteractionCheckModelFactory
    ): InteractionHomeViewModel {
        // Unlike the other screens, the activity here carries no qualifier; the store's existing
        // model is returned if there is one, so the factory runs only the first time.
        return ViewModelProviders.of(activity, modelFactory).get(InteractionHomeViewModel::class.java)
    }

    /**
     * Gets the checker and preferences from the scoped providers above.
     */
    @ActivityScope
    @Provides
    fun provideInteractionCheckModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        interactionCheckUtil: InteractionChecker,
        interactionCheckPreferenceManager: SelectedDrugsPreferences, epoc: Epoc
    ): InteractionCheckModelFactory {
        return InteractionCheckModelFactory(
            analyticsTrackingManager, interactionCheckUtil,
            interactionCheckPreferenceManager,
            epoc
        )
    }

}
