/*
 * Holds the state and helpers behind a guidelines web screen: two LiveData channels (a dialog flag
 * with its title, and a loading flag) that the screen observes, builders that add the user id and
 * device values to URLs, cid parsing that tells whether a different guideline is being loaded, and
 * analytics events. Every LiveData write uses postValue, so callers on any thread are allowed and
 * observers receive values later on the main thread. The source field links the tracking calls,
 * because the first tracked view reports "List" and every later one reports "Webview".
 */
package com.melsanex.activities.guidelines.views

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.device.DeviceInfo
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import com.melsanex.util.SearchConstants
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

class GuidelinesViewModel(private val analyticsTrackingManager: TrackerRegistry,
                          application: Application) : AppViewModel(application) {

    private val statusMessage: MutableLiveData<Pair<Boolean, String>> = MutableLiveData()
    private val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Switched to "Webview" after the first trackGuidelineView call and never reset, so it only
     * says whether a view is the first one seen by this ViewModel.
     */
    private var source: String = "List"

    init {
        // Posts defaults so observers get a hidden dialog with an empty title and a hidden loader
        // before any real status is posted.
        postStatus(false, "")
        loading.postValue(false)
    }

    /**
     * Appends each map entry, then the user id as "eid", in the map's iteration order; if anything
     * throws, the error is logged and the URL is returned with whatever parameters were added
     * before the failure.
     */
    fun buildUrl(url: String, parameters: HashMap<String, String>?): String {
        val builder = Uri.parse(url).buildUpon()
        try {
            if (parameters != null && parameters.isNotEmpty()) {
                for (key in parameters.keys) {
                    builder.appendQueryParameter(key, parameters[key])
                }
            }
            builder.appendQueryParameter("eid",
                    Epoc.getAuthCredentials().userIdObj).build()
        } catch (e: Exception) {
            EpocLogger.error(e)
        }

        return builder.toString()
    }

    /**
     * Expects JSON shaped like {"Guideline":{"uuid":"abc"}} and returns localURL +
     * "abc?eid=…&occupationId=…&specialty=…". It returns null when parsing fails or either key is
     * missing.
     */
    fun buildGuidelineUrl(responseString: String, localURL: String): String? {
        try {
            val root = JSONObject(responseString)
            return localURL + root.getJSONObject("Guideline")
                    .getString("uuid") + "?eid=" +
                    Epoc.getAuthCredentials().userIdObj + "&occupationId=" +
                    DeviceInfo.cachedValue + "&specialty=" +
                    DeviceInfo.cachedString
        } catch (e: Exception) {
            EpocLogger.error(e)
            return null
        }
    }

    fun extractCid(url: String): String? {
        var cId: String? = null
        try { //parse the url to see if we are loading a cid
            val uri = Uri.parse(url)
            cId = uri.getQueryParameter("cid")
        } catch (e: Exception) {
            EpocLogger.error("URL ERROR FORMAT: " + url)
            EpocLogger.error(e)
            cId = null
        }

        // Removes every '&' left inside a non-empty cid value.
        if (!(cId == null || cId!!.isEmpty()))
            cId = cId!!.replace("&", "")

        return cId
    }

    /**
     * Parses the URL only when no cid is pending; with a pending cid the result is null, not the
     * pending value.
     */
    fun resolveCid(url: String, pendingCid: String?): String? {
        var cid: String? = null
        if (pendingCid == null) {
            //parse the url to see if we are loading a cid
            cid = extractCid(url)
        }
        return cid
    }

    fun getStatusMessage(): MutableLiveData<Pair<Boolean, String>> {
        return statusMessage
    }

    fun getLoading(): MutableLiveData<Boolean> { return loading }

    /**
     * True only when the lower-cased URL both ends in ".pdf" and contains the viewer prefix; a
     * null URL gives false.
     */
    fun isDownloadablePdf(url: String?): Boolean {
        return (url != null) && isPdfUrl(url) && url.lowercase(Locale.ROOT)
                .contains(SearchConstants.GVIEW_URL_PREFIX)
    }

    fun isPdfUrl(url: String?): Boolean {
        return url?.lowercase(Locale.ROOT)?.endsWith(".pdf") == true
    }

    fun postStatus(showDialog: Boolean, title: String) {
        statusMessage.postValue(Pair(showDialog, title))
    }

    /**
     * A null current cid always counts as a change, so the first load is treated as new; otherwise
     * it compares against the cid parsed from the URL, so a URL without a cid also counts as
     * changed.
     */
    fun hasCidChanged(url: String, sCurrentSetCid: String?): Boolean {
        return ((sCurrentSetCid == null) || (sCurrentSetCid != extractCid(url)))
    }

    fun showLoading() {
        loading.postValue(true)
    }

    fun trackGuidelineView(url: String, title: String?) {
        val info = Maps.mapOf(
                "Event ID", "taxo161.0",
                "Guideline ID", extractCid(url),
                "Source", source,
                "Guideline Name", if (title != null) title!!.replace(" | Clinidex", "") else null)
        analyticsTrackingManager.sendEvent("Guidelines - Guideline - View", info)
        source = "Webview"
    }

    fun trackSearchClick() {
        val info = Maps.mapOf(
                "Event ID", "taxo166.0")
        analyticsTrackingManager.sendEvent("Guidelines - Search Bar - Click", info)
    }

    fun trackUniversalLink(fullUrl: String, title: String?) {
        val attrs = HashMap<String, String?>()

        try {
            val fullUri = Uri.parse(fullUrl)

            val campaignSource = fullUri.getQueryParameter("utm_source")
            campaignSource?.let { attrs["Source"] = it }

            val campaignName = fullUri.getQueryParameter("utm_campaign")
            campaignName?.let { attrs["Campaign Name"] = it }

            // A missing or blank title means the link landed on the guidelines home page.
            if (title == null || title!!.isBlank()) {
                attrs["Destination"] = "Guidelines - Home"
            } else {
                attrs["Destination"] = "guidelines"
            }
            attrs["URL"] = fullUrl

            attrs["Event ID"] = "taxo507.0"
        } catch (e: Exception) {
            EpocLogger.error(e)
        }

        analyticsTrackingManager.sendEvent("Universal Links - Click Through", attrs)
    }



}
