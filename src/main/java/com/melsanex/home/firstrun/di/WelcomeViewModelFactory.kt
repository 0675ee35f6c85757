/*
 * Creates a WelcomeCardViewModel from the held tracker registry and application for any requested
 * class. The cast is unchecked, so it only fits requests for WelcomeCardViewModel.
 */
package com.melsanex.home.firstrun.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.home.firstrun.viewmodel.WelcomeCardViewModel

class WelcomeViewModelFactory(private val analyticsTrackingManager: TrackerRegistry,private val epoc: Epoc) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return WelcomeCardViewModel(analyticsTrackingManager, epoc) as T
    }
}
