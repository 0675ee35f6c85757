package com.melsanex.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.activities.startup.SyncProgressViewModel

// Define methods to provide ViewModels for activities that use them

class FirstTimeSyncModule {
    fun provideSyncProgressViewModelForActivity(
        firstTimeSyncActivity: FirstTimeSyncActivity,
        epoc: Epoc
    ): SyncProgressViewModel {
        // The factory ignores modelClass and always builds SyncProgressViewModel with epoc, so
        // use it only for that class.
        val factory = object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return SyncProgressViewModel(epoc) as T
            }
        }
        // Scoped to the activity, so later calls get the existing ViewModel and their epoc goes
        // unused.
        return ViewModelProviders.of(firstTimeSyncActivity, factory).get(SyncProgressViewModel::class.java)
    }
}
