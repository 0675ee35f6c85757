/*
 * Requests the app configuration from the config endpoint and stores it in preferences. fetch
 * builds the query parameters and sends the call asynchronously through the shared Retrofit
 * instance. When a successful response parses and has no errmsg, its data is serialized back to
 * JSON and saved under the "Config" property, and the listener gets onSuccess. Every other outcome
 * ends in exactly one onFailure. Transport errors, errmsg replies and non-successful HTTP codes
 * are also reported to SyncAnalytics against the session given at construction.
 */
package com.melsanex.discovery.config

import com.melsanex.Epoc
import com.melsanex.core.sync.SyncSession
import com.melsanex.logging.EpocLogger
import com.melsanex.net.discovery.config.response.ConfigDiscoveryResponse
import com.melsanex.discovery.DiscoveryApi
import com.melsanex.discovery.DiscoveryListener
import com.melsanex.discovery.DiscoverySource
import com.melsanex.util.JsonUtils
import com.melsanex.util.SyncAnalytics
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder

class ConfigDiscovery(private val syncUpdateDescriptor: SyncSession) : DiscoverySource {

    /**
     * This is sent as the endpoint name in every analytics report from this class.
     */
    private val endpoint = "config"

    override fun fetch(discoveryStatus: DiscoveryListener) {
        val epocRef = Epoc.getInstance()
        val call =
            epocRef.retrofit.create(DiscoveryApi::class.java).fetchConfig(buildConfigParams())
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(callNotNull: Call<ResponseBody>, t: Throwable) {
                EpocLogger.error("Discovery Failed", t)
                // A transport failure has no HTTP response, so the status is reported as "-1" and
                // the exception message takes the place of the response text.
                reportDiscovery(
                    callNotNull.request().url.toString(),
                    "-1",
                    t.localizedMessage ?: t.toString(),
                    "Discovery Failed"
                )
                discoveryStatus.onFailure()
            }

            override fun onResponse(
                callNotNull: Call<ResponseBody>,
                responseNotNull: Response<ResponseBody>
            ) {
                when {
                    responseNotNull.isSuccessful -> {
                        responseNotNull.body()?.let {
                            // The body can be read only once, so the text is kept for parsing and
                            // for the analytics report on errmsg.
                            val responseData = it.string()
                            val objectMapper =
                                JsonUtils.fromJson(responseData, ConfigDiscoveryResponse::class.java)
                            // An unparseable body or a missing data object falls through to the
                            // outer onFailure with nothing reported to analytics.
                            objectMapper?.data?.let { data ->
                                if (data.errmsg == null) {
                                    // What gets stored is the re-serialized data object, not the
                                    // raw response text.
                                    epocRef.appPreferences.setProperty("Config", JsonUtils.toJson(data))
                                    discoveryStatus.onSuccess()
                                } else {
                                    EpocLogger.error("${data.errmsg}")
                                    reportDiscovery(
                                        callNotNull.request().url.toString(),
                                        responseNotNull.code().toString(),
                                        responseData,
                                        "${data.errmsg}"
                                    )
                                    discoveryStatus.onFailure()
                                }
                            } ?: discoveryStatus.onFailure()
                        } ?: discoveryStatus.onFailure()
                    }
                    else -> {
                        EpocLogger.error("Request is not successful")
                        reportDiscovery(
                            callNotNull.request().url.toString(),
                            responseNotNull.code().toString(),
                            "NA",
                            "Request is not successful"
                        )
                        discoveryStatus.onFailure()
                    }
                }
            }
        })
    }

    /**
     * The JSON is URL-encoded here because fetchConfig sends its values as given. For example,
     * {"config_keys":["AppConfig"]} goes out as %7B%22config_keys%22%3A%5B%22AppConfig%22%5D%7D.
     */
    private fun buildConfigParams(): MutableMap<String, String> {
        return mutableMapOf(
            "data" to URLEncoder.encode(buildConfigKeysJson().toString(), "utf8"),
            "datatype" to "json",
            "action" to "getConfig"
        )
    }

    /**
     * Builds {"config_keys":["AppConfig"]}, which asks for a single config key.
     */
    private fun buildConfigKeysJson(): JSONObject {
        val configs = JSONObject()
        val configKeys = JSONArray()
        configKeys.put("AppConfig")
        configs.putOpt("config_keys", configKeys)
        return configs
    }

    /**
     * The third argument is "0" here, where SyncDiscovery passes its configured JTBD value
     * instead.
     */
    private fun reportDiscovery(url: String, status: String, response: String, reason: String) {
        SyncAnalytics.reportSyncFailureDetailed(
            syncUpdateDescriptor, endpoint, "0",
            reason, url, status, response
        )
    }
}
