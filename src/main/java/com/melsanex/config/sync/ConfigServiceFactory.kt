/*
 * Builds the Retrofit-backed ConfigService and wraps a service plus Context into a
 * ConfigContentSync; the first method's result can feed the second.
 */
package com.melsanex.config.sync

import android.content.Context
import retrofit2.Retrofit

class ConfigServiceFactory {
    fun createConfigService(contentRetrofit: Retrofit): ConfigService {
        return contentRetrofit.create(ConfigService::class.java)
    }

    fun createContentSync(service: ConfigService, context: Context): ConfigContentSync {
        return ConfigContentSync(service , context)
    }
}
