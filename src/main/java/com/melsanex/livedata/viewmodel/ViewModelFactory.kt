package com.melsanex.livedata.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * A [ViewModelProvider.Factory] that takes a map of [ViewModel] [Class]es to [Provider]s
 * that create the [ViewModel]. When no entry matches the requested class exactly, the
 * first entry whose class is a subtype of it is used.
 */
open class ViewModelFactory(private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<ViewModel>? = creators[modelClass]

        if (creator == null) {
            for ((key, value) in creators) {
                // When several keys match, the map's iteration order decides which creator wins.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        // Throws IllegalStateException when neither an exact nor a subtype match exists.
        checkNotNull(creator) { "Unknown model class: $modelClass" }

        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Any exception from the provider reaches the caller wrapped in a RuntimeException.
            throw RuntimeException(e)
        }
    }
}
