package com.melsanex.di

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HostSelectionInterceptor : Interceptor {

    /**
     * Volatile, so a host set on another thread is seen by the next request.
     */
    @Volatile
    var host: String? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // This is a substring match, so any host containing these words is redirected.
        val originalRequest = chain.request()
        var request: Request = originalRequest

        // apply the debug host only to services, content and api hosts

        if (originalRequest.url.host.contains("services") || originalRequest.url.host.contains("content")
            || originalRequest.url.host.contains("api")) {
            // If host is null, the request goes out unchanged.
            host?.let { host ->
                val newUrl = if (host.contains(":")) {
                    // a host:port setting (a server on this machine) is reached over http
                    originalRequest.url.newBuilder()
                        .scheme("http")
                        .host(host.substringBefore(":"))
                        .port(host.substringAfterLast(":").toInt())
                        .build()
                } else {
                    // Only the host name is replaced. The scheme and port stay as in the original
                    // URL.
                    originalRequest.url.newBuilder()
                        .host(host)
                        .build()
                }
                request = originalRequest.newBuilder()
                    .url(newUrl)
                    .build()
            }
        }

        return chain.proceed(request)
    }
}
