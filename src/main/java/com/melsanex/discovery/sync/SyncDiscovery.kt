/*
 * Fetches the dx discovery listing and turns its resource entries into dirty-list records for
 * download. fetch clears the stored dx version and sends lab parameters plus a version and the
 * session token. On a reply without errmsg it runs parseSyncContentList over deletes with flag 0
 * and then over resources with flag 1. Each pass builds records, adds them to the dirty list,
 * stores the version under "dx" and saves zip parameters. The lateinit baseURI is written by
 * buildUpdateItems and read by saveUpdateRecord, so a pass must build items before saving.
 * Failures are reported to SyncAnalytics and end in onFailure.
 */
package com.melsanex.discovery.sync

import com.melsanex.Epoc
import com.melsanex.content.request.DirtyListRecord
import com.melsanex.core.sync.EnvironmentDownloadProgress
import com.melsanex.core.sync.SyncSession
import com.melsanex.epocexception.EPOCException
import com.melsanex.logging.EpocLogger
import com.melsanex.net.discovery.response.DiscoveryResponse
import com.melsanex.net.discovery.response.Resource
import com.melsanex.discovery.DiscoveryApi
import com.melsanex.discovery.DiscoveryListener
import com.melsanex.discovery.DiscoveryManager
import com.melsanex.discovery.DiscoverySource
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
) :
    DiscoverySource {

    private val discoveryServiceUtil = DiscoveryManager.getInstance()
    /**
     * "dx" is used as the dirty-list environment, the preference key for the version, the
     * zip-params key and the analytics endpoint.
     */
    private val environment = "dx"
    /**
     * Each call of buildUpdateItems overwrites this value, so the last top-level resource of a
     * pass decides the zip name.
     */
    private lateinit var baseURI: String

    /**
     * Each path in a child resource becomes one record whose URL is the child's baseuri, a slash
     * and the path. For example, baseuri "a/monograph" with path "x.json" gives the URL
     * "a/monograph/x.json" and type 0.
     */
    private fun buildUpdateItems(resource: Resource, sync: Int): List<DirtyListRecord> {
        val dirtylistRecords = ArrayList<DirtyListRecord>()
        baseURI = discoveryServiceUtil.getHostAndPath(resource.baseuri!!)

        resource.resources?.forEach { res ->
            val uri = res.baseuri
            res.resources?.forEach { resPath ->
                val url = uri + "/" + resPath
                // The type comes from the child's baseuri, not from the path.
                val type = contentTypeOf(uri!!)

                dirtylistRecords.add(DirtyListRecord(environment, resPath, type, baseURI, url, sync))
            }
        }
        return dirtylistRecords
    }

    /**
     * Determine type of remote content
     *
     * @param url remote url
     * @return 0 if the url points to a monograph, otherwise 1
     */
    private fun contentTypeOf(url: String): Int {
        // The match is case-sensitive, so "Monograph" yields 1.
        return if (url.contains("monograph")) {
            0
        } else {
            1
        }
    }

    private val sessionTokenInternal: String
        get() {
            return sessionToken
        }

    /**
     * This is read from config on every access under the key "dx_JTBD". It is sent as the version
     * parameter and as the analytics JTBD value.
     */
    private val jtbdEnvironment: String
        get() = discoveryServiceUtil.getConfigValue("${environment}_JTBD")

    /**
     * Adds the records built from the given resources to the dirty list, stores the
     * version for this environment and saves the update record.
     *
     * @param delete resources the dirty list records are built from
     * @param record version stored for this environment
     * @param baseUri "true" when the update record is saved with version "0"
     * @param resType sync flag given to every record
     */
    private fun parseSyncContentList(
        delete: List<Resource>?,
        discoveryStatus: DiscoveryListener,
        record: String,
        baseUri: String?,
        resType: Int = 0
    ): Boolean {
        val items = ArrayList<DirtyListRecord>()
        // Parse Update Items
        delete?.forEach { res ->
            items.addAll(buildUpdateItems(res, resType))
        }
        try {
            // If this throws, nothing is stored and the caller must not go on to the next pass.
            discoveryServiceUtil.addToDirtyList(items, true)
        } catch (e: EPOCException) {
            EpocLogger.debug(this, "Failed to add URL's to Dirty List", e)
            discoveryStatus.onFailure()
            return false
        }
        // The version is stored before saveUpdateRecord runs, so that function's non-delete branch
        // reads the version written here.
        discoveryServiceUtil.putValue(environment, record)
        // Here baseUri carries delta from fetch. toBoolean is true only for "true" in any letter
        // case, so "TRUE" saves version "0", while "yes" or null keeps the stored version.
        saveUpdateRecord(baseUri?.toBoolean() ?: false)
        // The deletes pass (flag 0) is followed by the resources pass or the no-resources branch,
        // which reports success.
        if (resType == 1) discoveryStatus.onSuccess()
        return true
    }

    /**
     * Stores the zip parameters for this environment and marks one file to download
     *
     * @param isDelete when true the stored version is "0"
     */
    private fun saveUpdateRecord(isDelete: Boolean) {
        val record = (if (isDelete) "0" else discoveryServiceUtil.getValue(environment))
        // For example, record "12" with baseURI "host/path" gives "12;dx;host/path.zip".
        val preference = "$record;$environment;$baseURI.zip"
        Epoc.getInstance().getAppPreferences().setZipParams(environment, preference)
        // The count is set to 1 however many records were added, and each pass sets it again.
        environmentUpdateDescriptor.setFilesToDownload(1)
    }

    override fun fetch(discoveryStatus: DiscoveryListener) {
        // Clearing the version first leaves it empty unless this fetch reaches the resources
        // branch below.
        Epoc.getInstance().getAppPreferences().setDxVersion("")
        val epocRef = Epoc.getInstance()
        val call =
            epocRef.retrofit.create(DiscoveryApi::class.java).fetchDx(buildParameters())
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(callNotNull: Call<ResponseBody>, t: Throwable) {
                EpocLogger.debug("Discovery Failed", t)
                reportError("Discovery Failed", callNotNull.request().url.toString(), "-1", t.localizedMessage ?: t.toString())
                discoveryStatus.onFailure()
            }

            override fun onResponse(
                callNotNull: Call<ResponseBody>,
                responseNotNull: Response<ResponseBody>
            ) {
                when {
                    responseNotNull.isSuccessful -> {
                        // A null body makes the following let skip, so the listener gets only this
                        // one callback.
                        if (responseNotNull.body() == null) {
                            discoveryStatus.onFailure()
                        }
                        responseNotNull.body()?.let { it ->
                            val responseData = it.string()
                            val objectMapper =
                                JsonUtils.fromJson(responseData, DiscoveryResponse::class.java)
                            val data = objectMapper?.data
                            val resources = data?.resources
                            when {
                                // This branch also runs when the body does not parse and data is
                                // null. Then both lists are null and the result is "No Resources"
                                // with onSuccess.
                                data?.errmsg == null -> {
                                    val deletes = data?.deletes
                                    val version = data?.version ?: "0"
                                    val delta = data?.delta ?: "false"

                                    // A pass with flag 0 when deletes are present, then the pass with flag 1
                                    if (!deletes.isNullOrEmpty()) {
                                        val deleted = parseSyncContentList(
                                            deletes,
                                            discoveryStatus,
                                            version,
                                            delta
                                        )
                                        // A failed deletes pass has reported its failure already.
                                        if (!deleted) return
                                    }

                                    if (!resources.isNullOrEmpty()) {
                                        parseSyncContentList(
                                            resources,
                                            discoveryStatus,
                                            version,
                                            delta,
                                            1
                                        )

                                        // The first resource's raw baseuri is stored without
                                        // getHostAndPath. The version is stored as the version,
                                        // "::" and the full request URL, for example "5::"
                                        // followed by that URL.
                                        if (resources[0] != null) {
                                            epocRef.appPreferences.dxBaseUri = resources[0].baseuri
                                            data?.version?.let { vrsn ->
                                                epocRef.appPreferences.setDxVersion(vrsn + "::" + callNotNull.request().url.toString())
                                            }
                                        }
                                    } else {
                                        EpocLogger.debug("No Resources")
                                        discoveryStatus.onSuccess()
                                    }
                                }

                                else -> {
                                    // errmsg is non-null here, so it is reported together with the
                                    // HTTP code and the raw body.
                                    data?.errmsg?.let { error ->
                                        EpocLogger.error(error)
                                        reportError(
                                            error,
                                            callNotNull.request().url.toString(),
                                            responseNotNull.code().toString(),
                                            responseData
                                        )
                                    }
                                    discoveryStatus.onFailure()
                                }
                            }
                        }
                    }

                    else -> {
                        // The server answered with a non-successful HTTP code, and the body is not
                        // read.
                        EpocLogger.error("Request is not successful")
                        reportError(
                            "Request is not successful",
                            callNotNull.request().url.toString(),
                            responseNotNull.code().toString(),
                            "NA"
                        )
                        discoveryStatus.onFailure()
                    }
                }
            }
        })
    }

    /**
     * Set SyncUpdateDescriptor to copy the error
     *
     * @param errorMsg error content
     * @param errorUrl error url
     * @param statusCode status code
     * @param response response received
     */
    fun reportError(errorMsg: String, errorUrl: String, statusCode: String, response: String) {
        // The JTBD value is read from config again for each report.
        SyncAnalytics.reportSyncFailureDetailed(
            syncUpdateDescriptor, environment, jtbdEnvironment,
            errorMsg, errorUrl, statusCode, response
        )
    }

    /**
     * The map starts from the lab parameters for "dx". Any "version" key in it is replaced by the
     * JTBD config value, and the session token is added as transdata.
     */
    fun buildParameters(): MutableMap<String, String> {
        val params = discoveryServiceUtil.getLabParams("dx")
        params["version"] = jtbdEnvironment
        params["transdata"] = sessionTokenInternal
        return params
    }
}
