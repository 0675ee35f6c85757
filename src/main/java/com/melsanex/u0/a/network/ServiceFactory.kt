/*
 * Builds Retrofit service interfaces from an AuthSession, using config.token as the base URL.
 * createStreamService calls buildRetrofit, which asks the companion's buildHttpClient for a
 * client. Each call creates a new Retrofit instance and a new OkHttpClient, so separate services
 * share no connection pool or interceptors. Every client gets connection retry, 40-second timeouts
 * and a request-copying interceptor, and it adds basic logging only when the session is valid.
 */
package com.melsanex.u0.a.network

import com.melsanex.api.core.AuthSession
import com.melsanex.rest.sdk.rest.SearchBannerApi
import com.melsanex.rest.sdk.errors.RestCallAdapterFactory
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.LoggerFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class ServiceFactory {
    private fun buildRetrofit(config: AuthSession): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
        // baseUrl throws IllegalArgumentException if the value is not an HTTP URL or if its path
        // does not end in a slash.
        retrofitBuilder.baseUrl(config.token)
        retrofitBuilder.addCallAdapterFactory(RestCallAdapterFactory())
        // Lenient Gson accepts malformed JSON that strict parsing rejects, such as unquoted names.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        retrofitBuilder.client(buildHttpClient(retryOnConnectionFailure = true, config = config))

        return retrofitBuilder.build()
    }

    fun createStreamService(config: AuthSession): SearchBannerApi =
            buildRetrofit(config).create(SearchBannerApi::class.java)

    companion object HttpClientFactory {
        private val logger = LoggerFactory.getLogger("")

        private fun buildHttpClient(retryOnConnectionFailure: Boolean, config: AuthSession): OkHttpClient {
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.retryOnConnectionFailure(retryOnConnectionFailure)
            clientBuilder.readTimeout(40, TimeUnit.SECONDS)
            clientBuilder.connectTimeout(40, TimeUnit.SECONDS)
            // Interceptors run in the order they are added, so the copy step runs before the
            // optional logging interceptor.
            clientBuilder.addInterceptor(RequestCopyInterceptor())

            // Level.BASIC logs only request and response lines, without headers or bodies; it is
            // attached only when config.isValid is true.
            if (config.isValid) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                clientBuilder.addInterceptor(loggingInterceptor)
            }
            return clientBuilder.build()
        }

        // Passes on a rebuilt copy of each request with the same method and body
        private class RequestCopyInterceptor : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalRequest = chain.request()
                // newBuilder already carries over the URL and headers, so only the method and body
                // are set explicitly.
                val newRequest = originalRequest.newBuilder().method(originalRequest.method,
                        originalRequest.body).build()
                return chain.proceed(newRequest)
            }
        }
    }
}
