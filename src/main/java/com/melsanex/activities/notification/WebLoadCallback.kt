/*
 * Retrofit callback that, once a request for the url finishes, chooses how the WebView loads that
 * url, and hides the optional progress dialog before loading in either case.
 */
package com.melsanex.activities.notification

import android.app.ProgressDialog
import android.webkit.WebView
import com.melsanex.util.SearchConstants
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebLoadCallback(private val webView: WebView, private val url: String, private val progressDialog: ProgressDialog?) : Callback<ResponseBody> {

    private val pdfMimeType = "application/pdf"
    private val contentTypeHeader = "content-type"

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        progressDialog?.hide()
        // A failed request still loads the plain url.
        webView.loadUrl(url)
    }

    // A PDF response is loaded behind the viewer prefix, anything else directly
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // OkHttp's toMultimap lowercases header names, which is why the key is lowercase. Only the
        // first content-type value is compared, and it must match exactly.
        val urlToLoad: String = if (response.isSuccessful && response.headers()?.toMultimap()?.get(contentTypeHeader)?.firstOrNull() == pdfMimeType) {
            SearchConstants.GVIEW_URL_PREFIX + url
        } else {
            url
        }
        progressDialog?.hide()
        webView.loadUrl(urlToLoad)
    }
}
