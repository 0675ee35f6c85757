/*
 * Has Dagger generate an Android injector subcomponent so FirstTimeSyncActivity can receive its
 * dependencies from the graph.
 */
package com.melsanex.di

import com.melsanex.activities.startup.FirstTimeSyncActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FirstTimeSyncActivityModule {
    @ContributesAndroidInjector
    abstract fun provideFirstTimeSyncActivity(): FirstTimeSyncActivity
}
