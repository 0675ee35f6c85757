/*
 * Declares the app-wide injection graph: a builder given the Application, inject methods for the
 * app class, several activities and a router, and access to a SyncComponent.
 */
package com.melsanex.di

import android.app.Application
import com.melsanex.Epoc
import com.melsanex.activities.monograph.MonographActivity
import com.melsanex.activities.search.SearchActivity
import com.melsanex.navigation.NavRouter

interface ApplicationComponent {
    interface Builder {

        fun build(): ApplicationComponent

        /**
         * Returns a Builder so calls can be chained.
         */
        fun application(application: Application): Builder

    }

    fun inject(epoc: com.melsanex.Epoc)
    fun inject(monographActivity: MonographActivity)
    fun inject(navRouter: NavRouter)
    fun syncComponent(): SyncComponent
    fun inject(searchActivity: SearchActivity)
    fun inject(ddxResultsActivity: com.melsanex.ddx.DDxResultsActivity)

}
