/*
 * Has Dagger generate an Android injector subcomponent through which LauncherActivity gets its
 * fields injected.
 */
package com.melsanex.di

import com.melsanex.activities.LauncherActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class LauncherActivityModule {
    @ContributesAndroidInjector
    abstract fun provideLauncherActivity(): LauncherActivity
}
