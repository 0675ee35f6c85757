package com.melsanex.di

import java.io.IOException
import okhttp3.HttpUrl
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
                request = originalRequest.newBuilder()
                    .url(originalRequest.url.pointedAt(host))
                    .build()
            }
        }

        return chain.proceed(request)
    }
}

/**
 * This URL with its host replaced by a host setting. A host:port setting (a server on this machine) is reached over
 * http with that port; a plain host name replaces only the host, and the scheme and port stay as in this URL.
 */
fun HttpUrl.pointedAt(host: String): HttpUrl = if (host.contains(":")) {
    newBuilder().scheme("http").host(host.substringBefore(":")).port(host.substringAfterLast(":").toInt()).build()
} else {
    newBuilder().host(host).build()
}
