/*
 * Collects the app's content syncs and starts them together through ContentSyncRunner. The
 * constructor injects the four sync objects from the application's sync component, so the
 * application context must be an Epoc. runAllSyncs adds the two formulary syncs only when mode
 * allows, then the remote config and feedback syncs.
 */
package com.melsanex.core

import android.content.Context

import com.melsanex.Epoc
import com.melsanex.config.sync.ConfigContentSync
import com.melsanex.content.feedback.QuestionsSync
import com.melsanex.formulary.sync.FormularySync
import com.melsanex.formulary.sync.StateSync
import com.melsanex.sync.ContentSync
import com.melsanex.sync.ContentSyncRunner

import javax.inject.Inject

/**
 * Handles scheduling syncs for different categories of data
 *
 */
class SyncScheduler(private val context: Context, private val mode: Int)
{
    @Inject
    lateinit var formularyContentSync: FormularySync

    @Inject
    lateinit var formularyPlansContentSync: StateSync

    @Inject
    lateinit var feedbackContentSync: QuestionsSync

//  Remote Config
    @Inject
    lateinit var remoteConfigSync: ConfigContentSync

    /**
     * Runs at construction, so the lateinit fields are set before any method can read them.
     */
    init
    {
        (context.applicationContext as Epoc).getAppComponent().syncComponent().inject( this )
    }

    /**
     * Only modes 0 and 1 include the formulary syncs; every other mode skips them.
     */
    private fun isFormularyEnabled(): Boolean
    {
        return when( mode )
        {
            0, 1 -> true
            else -> false
        }
    }



    fun runAllSyncs()
    {
        // Each sync is cast unchecked to ContentSync<Any> so that the differently typed syncs fit
        // in one list. The order in which they are added is the order handed to the runner.
        val syncs = mutableListOf<ContentSync<Any>>()

        if( isFormularyEnabled() )
        {
            syncs.add( formularyContentSync as ContentSync<Any> )
            syncs.add( formularyPlansContentSync as ContentSync<Any> )
        }

        syncs.add( remoteConfigSync as ContentSync<Any> )

        syncs.add( feedbackContentSync as ContentSync<Any> )

        if( syncs.isNotEmpty() )
        {
            ContentSyncRunner( syncs ).start()
        }
    }
}
