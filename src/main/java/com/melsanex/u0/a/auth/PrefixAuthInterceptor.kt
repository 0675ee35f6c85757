/*
 * Requests whose host starts with the prefix are rebuilt by passing the current token to
 * pointedAt. Other requests, and every request while no token is set, pass through unchanged.
 */
package com.melsanex.u0.a.auth

import com.melsanex.di.pointedAt
import okhttp3.Interceptor
import okhttp3.Response

class PrefixAuthInterceptor(private val prefix:String) : Interceptor {
    /**
     * Volatile makes a token set on one thread visible to interceptors running on other threads.
     */
    @Volatile
    private var token: String? = null

    fun setToken(token: String?) {
        this.token = token
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var req = chain.request()

        // Matching requests are rewritten with the current token, if one is set
        if (req.url.host.startsWith(prefix)) {
            val host = token ?: return chain.proceed(req)
            req = req.newBuilder().url(req.url.pointedAt(host)).build()
        }

        return chain.proceed(req)
    }
}
