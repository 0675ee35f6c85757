/*
 * Has Dagger generate an Android injector subcomponent through which PreferencesActivity gets its
 * fields injected.
 */
package com.melsanex.di

import com.melsanex.PreferencesActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class PreferencesActivityModule {
    @ContributesAndroidInjector
    abstract fun providePreferencesActivity(): PreferencesActivity
}
