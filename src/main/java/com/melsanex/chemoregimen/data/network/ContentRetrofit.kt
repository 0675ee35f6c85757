package com.melsanex.chemoregimen.data.network

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * Dagger qualifier, kept at runtime, that marks one injected binding apart from others of the same
 * type.
 */
@Qualifier
@Retention(RUNTIME)
annotation class ContentRetrofit
