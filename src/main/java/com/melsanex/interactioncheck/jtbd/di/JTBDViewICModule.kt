/*
 * Dagger bindings for the view-interaction-check screen: a scoped InteractionChecker, a
 * ViewICModelFactory built from it with the tracker, preferences and Epoc, and the
 * InteractionViewModel obtained through that factory for the qualified activity.
 */
package com.melsanex.interactioncheck.jtbd.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.interactioncheck.jtbd.JTBDViewICActivity
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel
import dagger.Module
import dagger.Provides

@Module
class JTBDViewICModule {

    /**
     * A new checker with no arguments, shared within the activity scope.
     */
    @ActivityScope
    @Provides
    fun provideInteractionCheckUtil(): InteractionChecker {
        return InteractionChecker()
    }

    @ActivityScope
    @Provides
    fun provideViewICModel(
        @JTBDViewIC activity: JTBDViewICActivity,
        modelFactory: ViewICModelFactory
    ): InteractionViewModel {
        // When the activity's store already holds an InteractionViewModel, that instance is
        // returned and modelFactory is not called, so the view model keeps its state when the
        // activity is recreated.
        return ViewModelProviders.of(activity, modelFactory).get(InteractionViewModel::class.java)
    }

    @ActivityScope
    @Provides
    fun provideViewICModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        interactionCheckUtil: InteractionChecker,
        interactionCheckPreferenceManager: SelectedDrugsPreferences, epoc: Epoc
    ): ViewICModelFactory {
        return ViewICModelFactory(
            analyticsTrackingManager, interactionCheckUtil,
            interactionCheckPreferenceManager, epoc
        )
    }
}
