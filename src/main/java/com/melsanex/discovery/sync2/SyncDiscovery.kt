/*
 * Runs the "sc" discovery call, parses the raw body as JSON and registers deletions and new
 * resources with DiscoveryManager as dirty-list records, then saves a zip archive name for the
 * download step. The callback reads the body once into a string, handles deletes before resources
 * and passes flag 0 or 1 through applyDeliverables into collectUrls and onto each record.
 * collectUrls sets the shared baseUri field that storeArchiveName reads, so records must be
 * collected before the archive name is built. Each pass that registers records also stores the
 * version and overwrites the archive name.
 */
package com.melsanex.discovery.sync2

import com.melsanex.Epoc
import com.melsanex.content.request.DirtyListRecord
import com.melsanex.core.sync.EnvironmentDownloadProgress
import com.melsanex.core.sync.SyncSession
import com.melsanex.discovery.DiscoveryApi
import com.melsanex.discovery.DiscoveryListener
import com.melsanex.discovery.DiscoveryManager
import com.melsanex.discovery.DiscoverySource
import com.melsanex.epocexception.EPOCException
import com.melsanex.logging.EpocLogger
import com.melsanex.net.discovery.response.DiscoveryResponse
import com.melsanex.net.discovery.response.Resource
import com.melsanex.util.JsonUtils
import com.melsanex.util.SyncAnalytics
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SyncDiscovery(
    private val sessionToken: String,
    private val environmentUpdateDescriptor: EnvironmentDownloadProgress,
    private val syncUpdateDescriptor: SyncSession
) : DiscoverySource {

    private val discoveryServiceUtil: DiscoveryManager = DiscoveryManager.getInstance()
    private val discoveryType = "sc"
    /**
     * Set by collectUrls for each top-level resource, so it holds the host and path of the last
     * one processed. Reading it before any resource has been collected throws.
     */
    private lateinit var baseUri:String

    override fun fetch(discoveryStatus: DiscoveryListener) {
        val epoc = Epoc.getInstance()
        val discoveryResponseCall: Call<ResponseBody> =
            epoc.getRetrofit().create(DiscoveryApi::class.java).fetchSc(buildParameters())

        discoveryResponseCall.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                EpocLogger.debug("Discovery Failed", t)
                reportError("Discovery Failed", call.request().url.toString(), "-1", t.localizedMessage ?: t.toString())
                discoveryStatus.onFailure()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        // A response body can be read only once, so the string is kept and reused
                        // as the response detail in error reports.
                        val responseStr = it.string()
                        val json = JsonUtils.fromJson(responseStr, DiscoveryResponse::class.java)
                        // If parsing gives null or the payload has no data, the listener gets
                        // onFailure and no analytics report is sent.
                        json?.data?.let {
                            if (it.errmsg == null) {
                                val resources = it.resources
                                val deletes = it.deletes
                                // A missing version or delta defaults to "0" or "false". Later,
                                // toBoolean treats only a case-insensitive "true" as a delta.
                                val version = it.version ?: "0"
                                val delta = it.delta ?: "false"
                                deletes?.let {
                                    if (it.isNotEmpty()) {
                                        // Deletes are registered first as flag-0 records, and only
                                        // when the list is non-empty.
                                        val deleted = applyDeliverables(
                                            deletes, discoveryStatus, version, delta,
                                            0
                                        )
                                        // A failed deletes pass has reported its failure already.
                                        if (!deleted) return
                                    }
                                }
                                if (!resources.isNullOrEmpty()) {
                                    applyDeliverables(
                                        resources, discoveryStatus, version, delta,
                                        1
                                    )
                                } else {
                                    EpocLogger.debug("No Resources")
                                    discoveryStatus.onSuccess()
                                }
                            } else {
                                it.errmsg?.let { errMsg ->
                                    EpocLogger.error(errMsg)
                                    reportError(
                                        errMsg, call.request().url.toString(),
                                        response.code().toString(), responseStr
                                    )
                                }
                                discoveryStatus.onFailure()
                            }
                        } ?: discoveryStatus.onFailure()
                    } ?: discoveryStatus.onFailure()
                } else {
                    EpocLogger.error("Request is not successful")
                    reportError(
                        "Request is not successful", call.request().url.toString(),
                        response.code().toString(), "NA"
                    )
                    discoveryStatus.onFailure()
                }
            }
        })
    }

    fun reportError(errorMsg: String, errorUrl: String, statusCode: String, response: String) {
        SyncAnalytics.reportSyncFailureDetailed(
            syncUpdateDescriptor, discoveryType,
            discoveryServiceUtil.getConfigValue(discoveryType),
            errorMsg, errorUrl, statusCode, response
        )
    }

    /**
     * Serves both passes: flag goes onto every record, 0 for deletes and 1 for resources. The
     * return value tells the caller whether registration succeeded.
     */
    private fun applyDeliverables(
        resources: List<Resource>?,
        discoveryStatus: DiscoveryListener,
        version: String,
        delta: String,
        flag: Int
    ): Boolean {
        val dirtyList = mutableListOf<DirtyListRecord>()
        resources?.forEach { resource ->
            dirtyList.addAll(collectUrls(resource, flag))
        }
        try {
            // On rejection, false makes the caller skip the resources pass. Neither the version
            // nor the archive name is stored.
            discoveryServiceUtil.addToDirtyList(dirtyList, true)
        } catch (e: EPOCException) {
            EpocLogger.debug(this, "Failed to add URL's to Dirty List", e)
            discoveryStatus.onFailure()
            return false
        }
        discoveryServiceUtil.putValue(discoveryType, version)
        // Runs after each successful pass, so a resources pass overwrites the name saved by the
        // deletes pass.
        storeArchiveName(delta.toBoolean())
        // The deletes pass (flag 0) is always followed by the resources pass or the
        // no-resources branch, which reports success.
        if (flag == 1) {
            discoveryStatus.onSuccess()
        }
        return true
    }

    private fun buildParameters(): MutableMap<String, String> {
        val params = discoveryServiceUtil.discoveryParams
        // These keys replace any entries already present in the map from discoveryParams.
        params["version"] = discoveryServiceUtil.getConfigValue(discoveryType)
        params["transdata"] = getSessionToken()
        return params
    }

    // Archive name is "<version, or 0 for a delta>;<type>;<base uri>.zip"
    private fun storeArchiveName(isDelta: Boolean) {
        // For a full download, the value is whatever getValue returns for this type, which
        // putValue has just set. For example, "42" and base "cdn.host/sc" give
        // "42;sc;cdn.host/sc.zip", and a delta gives "0;sc;cdn.host/sc.zip".
        val value = if (isDelta) "0" else discoveryServiceUtil.getValue(discoveryType)
        val archiveName = "$value;$discoveryType;$baseUri.zip"
        val epoc = Epoc.getInstance()
        epoc.getAppPreferences().setZipParams(discoveryType, archiveName)
        // Exactly one file, the archive, is reported for download, whatever the number of records.
        environmentUpdateDescriptor.setFilesToDownload(1)
    }

    private fun getSessionToken(): String {
        return sessionToken
    }

    private fun collectUrls(resource: Resource, flag: Int): List<DirtyListRecord> {
        val dirtyList = mutableListOf<DirtyListRecord>()
        // The top-level baseuri must be non-null or this throws. The manager reduces it to host
        // and path, and the field keeps the result for the archive name.
        baseUri = discoveryServiceUtil.getHostAndPath(resource.baseuri!!)
        resource.resources?.forEach {
            val resourceBaseUri = it.baseuri
            // Inside this lambda, resource is the child's entry string and shadows the function
            // parameter. For example, child baseuri "x/monograph" and entry "p.html" give url
            // "x/monograph/p.html", and that child baseuri must be non-null.
            it.resources?.forEach { resource ->
                val url = "$resourceBaseUri/$resource"
                dirtyList.add(
                    DirtyListRecord(
                        discoveryType, resource, isMonografh(resourceBaseUri!!),
                        baseUri, url, flag
                    )
                )
            }
        }
        return dirtyList
    }

    // 0 for monograph paths, 1 for everything else
    private fun isMonografh(url: String): Int {
        // Plain case-sensitive substring match anywhere in the child baseuri, so
        // ".../Monograph/..." gives 1.
        return if (url.contains("monograph")) 0 else 1
    }
}
