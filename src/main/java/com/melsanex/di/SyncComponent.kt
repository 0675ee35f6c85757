/*
 * Dagger component over AppModule and its included NetworkModule whose only method fills a
 * SyncScheduler's injected members.
 */
package com.melsanex.di

import com.melsanex.core.SyncScheduler
import dagger.Component

@Component(modules = [AppModule::class])
interface SyncComponent {
    fun inject (syncScheduler: SyncScheduler)
}
