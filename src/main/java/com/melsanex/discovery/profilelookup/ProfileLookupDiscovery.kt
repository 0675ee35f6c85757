/*
 * Asks the discovery service for profile lookup resources and turns each resource's nested child
 * entries into dirty-list records for download. fetch builds the query from the manager's
 * discovery params plus the stored version and the session token, then enqueues the call. The
 * callback sends responses that carry resources to applyResources and sends every error path to
 * reportError and the listener's onFailure. applyResources registers the records with
 * DiscoveryManager; only after that succeeds does it store the response version and set the
 * download counters. Every branch of the callback ends in one listener call.
 */
package com.melsanex.discovery.profilelookup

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
import com.melsanex.net.discovery.profilelookup.response.ProfileLookupWrapper
import com.melsanex.net.discovery.profilelookup.response.Resource
import com.melsanex.util.SyncAnalytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileLookupDiscovery(
    private val sessionToken: String,
    private val environmentUpdateDescriptor: EnvironmentDownloadProgress,
    private val syncUpdateDescriptor: SyncSession
) : DiscoverySource {

    /**
     * Shared manager singleton that supplies the request params and config version, takes the
     * dirty-list records and stores the new version.
     */
    private val discoveryServiceUtil: DiscoveryManager = DiscoveryManager.getInstance()
    /**
     * Key for the configured version sent in the request and for the version stored afterwards; it
     * is also stamped on each record and on each analytics report.
     */
    private val discoveryType = "profilelookup"

    override fun fetch(discoveryStatus: DiscoveryListener) {
        val epoc = Epoc.getInstance()
        epoc.getRetrofit().create(DiscoveryApi::class.java).fetchProfileLookup(buildParameters())
            .enqueue(object : Callback<ProfileLookupWrapper> {
                override fun onResponse(call: Call<ProfileLookupWrapper>, response: Response<ProfileLookupWrapper>) {
                    if (response.isSuccessful) {
                        val data = response.body()
                        // A null body also passes this check, so it falls into the no-deliverables
                        // branch and reports success, not failure.
                        if (data?.errmsg == null) {
                            val resources = data?.resources
                            if (data != null && !resources.isNullOrEmpty()) {
                                applyResources(data.resources, discoveryStatus, data.version)
                            } else {
                                EpocLogger.debug("No Deliverables")
                                discoveryStatus.onSuccess()
                            }
                        } else {
                            EpocLogger.error(data.errmsg)
                            // The body is not kept as text, so "NA" is sent as the response
                            // detail.
                            reportError(data.errmsg, call.request().url.toString(), response.code().toString(), "NA")
                            discoveryStatus.onFailure()
                        }
                    } else {
                        EpocLogger.error("Request is not successful")
                        reportError(
                            "Request is not successful",
                            call.request().url.toString(),
                            response.code().toString(),
                            "NA"
                        )
                        discoveryStatus.onFailure()
                    }
                }

                override fun onFailure(call: Call<ProfileLookupWrapper>, t: Throwable) {
                    EpocLogger.error("Discovery Failed", t)
                    // "-1" stands in for the status code because no HTTP response exists; the
                    // message falls back to toString when localizedMessage is null.
                    reportError("Discovery Failed", call.request().url.toString(), "-1", t.localizedMessage ?: t.toString())
                    discoveryStatus.onFailure()
                }
            })
    }

    private fun applyResources(
        resources: List<Resource>,
        discoveryStatus: DiscoveryListener,
        version: String
    ) {
        val dirtyList = mutableListOf<DirtyListRecord>()
        resources.forEach { resource ->
            dirtyList.addAll(collectUrls(resource))
        }
        // All records go over in one batch; if the manager rejects them, the version is not stored
        // and the counters are left untouched.
        try {
            discoveryServiceUtil.addToDirtyList(dirtyList, true)
        } catch (e: EPOCException) {
            EpocLogger.debug(this, "Failed to add URL's to Dirty List", e)
            discoveryStatus.onFailure()
            return
        }
        discoveryServiceUtil.putValue(discoveryType, version)
        // Both counters get the total record count, e.g. two resources with 3 and 2 child entries
        // give 5.
        environmentUpdateDescriptor.setTotalDirty(dirtyList.size)
        environmentUpdateDescriptor.setFilesToDownload(dirtyList.size)
        discoveryStatus.onSuccess()
    }

    private fun buildParameters(): MutableMap<String, String> {
        // version and transdata are written into the map from discoveryParams, replacing any
        // entries already under those keys.
        val params = discoveryServiceUtil.discoveryParams
        params.putAll(
            mapOf(
                "version" to discoveryServiceUtil.getConfigValue(discoveryType),
                "transdata" to sessionToken
            )
        )
        return params
    }

    /**
     * Flattens one resource two levels deep: each child's baseuri is joined with each of its
     * entries by a slash, e.g. child baseuri "a/b" and entry "c.json" give "a/b/c.json". Each
     * record gets the entry, the joined url and the top-level baseuri.
     */
    private fun collectUrls(resource: Resource): List<DirtyListRecord> {
        val dirtyList = mutableListOf<DirtyListRecord>()
        val resourceBaseUri = resource.baseuri
        val resourceChildren = resource.resources
        resourceChildren.forEach { child ->
            val childrenBaseUri = child.baseuri
            val childrenResources = child.resources
            childrenResources.forEach { childResource ->
                val url = "$childrenBaseUri/$childResource"
                dirtyList.add(
                    DirtyListRecord(
                        discoveryType, childResource, 6,
                        resourceBaseUri, url, 1
                    )
                )
            }
        }
        return dirtyList
    }

    /**
     * Sends the failure along with the configured version for this type, read again at report
     * time.
     */
    fun reportError(errorMsg: String, errorUrl: String, statusCode: String, response: String) {
        SyncAnalytics.reportSyncFailureDetailed(
            syncUpdateDescriptor, discoveryType,
            discoveryServiceUtil.getConfigValue(discoveryType),
            errorMsg, errorUrl, statusCode, response
        )
    }
}
