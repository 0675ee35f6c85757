package com.melsanex.util

import com.melsanex.BuildConfig
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Settings that follow the kind of build: a debug build logs whole HTTP exchanges, a release
 * build logs none.
 */
object BuildProperties {
    @JvmField
    val HTTP_LOG_LEVEL: HttpLoggingInterceptor.Level =
        if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
}
