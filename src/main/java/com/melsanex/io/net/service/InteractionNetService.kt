/*
 * Sends drug interaction lookup requests over HTTP and reports results to the caller's
 * ResponseCallback. Both functions build query params, create a new HttpClient from the
 * application context, cancel requests on it tagged with param, then issue a GET tagged with
 * param. They differ only in the request builder and URL they use.
 */
package com.melsanex.io.net.service

import com.melsanex.Epoc
import com.melsanex.analytics.KgSearchRequest
import com.melsanex.analytics.SuggestRequest
import com.melsanex.api.core.HttpClient
import com.melsanex.api.core.ResponseCallback

object InteractionNetService {
    fun requestInteractionsByParam(
        param: String,
        mOntology: String,
        epocHttpResponseHandler: ResponseCallback
    ) {
        val params = KgSearchRequest.buildSearchParams(param, mOntology)

        val httpClient = HttpClient(Epoc.getAppContext())
        httpClient.cancelRequests(param, true)

        httpClient.getWithParams(
            param,
            KgSearchRequest.getSearchUrl(),
            params,
            epocHttpResponseHandler
        )
    }

    fun requestInteractionsByOntology(
        param: String,
        mOntology: String,
        epocHttpResponseHandler: ResponseCallback
    ) {
        // SuggestRequest takes the ontology first, the reverse of the argument order
        // buildSearchParams uses.
        val params = SuggestRequest.buildSuggestParams(mOntology, param)

        val httpClient = HttpClient(Epoc.getAppContext())
        httpClient.cancelRequests(param, true)

        httpClient.getWithParams(
            param,
            SuggestRequest.getSuggestUrl(),
            params,
            epocHttpResponseHandler
        )
    }

}
