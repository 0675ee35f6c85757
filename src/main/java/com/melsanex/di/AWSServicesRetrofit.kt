/*
 * Qualifier keying the apiHost Retrofit client and its own host interceptor binding.
 */
package com.melsanex.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AWSServicesRetrofit
