/*
 * Requests a search banner ad, receives the ad server's reply through the EventBus, and passes the
 * banner text, click URL and analytics data to a SearchBannerView. requestAd starts the request.
 * The SonicSearchResult handler keeps the first returned ad in adResponse and shows its message.
 * onAdJsonReceived then parses the banner JSON into advData, which can replace that ad's click
 * URL, and shows the banner. register must be called before results can arrive, and adResponse
 * must be set by a success event before onAdJsonReceived runs, or the lateinit access throws. The
 * click-tracking methods enqueue requests only once parsed data holds their URLs.
 */
package com.melsanex.activities.search

import android.content.Context
import android.util.Log
import com.amazonaws.util.StringUtils
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.auth.AuthCredentials
import com.melsanex.auth.models.AdPackage
import com.melsanex.core.adstream.OpenAdStreamLauncher
import com.melsanex.core.lifecycle.display.DisplayUtils
import com.melsanex.core.sonicresult.SonicErrorResult
import com.melsanex.core.sonicresult.SonicSearchResult
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.request.SearchBannerRequest
import com.melsanex.rest.sdk.response.SearchBannerResponse.AdResponse
import com.melsanex.util.AdTemplates
import com.melsanex.util.Maps
import com.melsanex.util.SearchQueryFormatter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchBannerPresenter(private val openAdStreamServiceHelper: OpenAdStreamLauncher,
                            private val eventBus: EventBus,
                            private val view: SearchBannerView,
                            private val epoc: Epoc,
                            private val context: Context,
                            private val analyticsTrackingManager: TrackerRegistry) {
    /**
     * Stays null until onAdJsonReceived parses JSON without a syntax error, and it is set back to
     * null if Gson returns null. While it is null, both click-tracking methods send nothing.
     */
    private var advData: SearchBannerAdvData? = null
    /**
     * Assigned only when a success event carries at least one ad. onAdJsonReceived reads and
     * changes it, so it needs that event to have come first.
     */
    private lateinit var adResponse: AdResponse

    private fun buildAnalyticsData(response: AdResponse,
                                   eventId: String): SearchBannerAnalyticsData {
        // Splits on "/" to get the account and campaign. For example, "12/34" gives account "12"
        // and campaign "34", and "12" gives only the account. Kotlin's split always returns at
        // least one element, so segments[0] exists even for an empty id.
        val segments = response.AccCampId.split("/")
        return SearchBannerAnalyticsData().apply {
            this.eventID = eventId
            if (segments.isNotEmpty()) this.accountID = segments[0]
            if (segments.size > 1) this.campaignID = segments[1]
            this.creativeKey = response.CreId
        }
    }

    private fun buildViewAnalytics(response: AdResponse): SearchBannerAnalyticsData {
        // The concatenation yields "Search Banner Message - Search Banner Message - View" as the
        // event id.
        val eventId = "Search Banner Message - " +
                "Search Banner Message - " +
                "View"
        return buildAnalyticsData(response, eventId)
    }

    private fun buildClickAnalytics(response: AdResponse): SearchBannerAnalyticsData {
        val eventId = "taxo443.0"
        return buildAnalyticsData(response, eventId)
    }

    private fun buildAdRequest(credentials: AuthCredentials): SearchBannerRequest {

        return SearchBannerRequest().apply {
            page = "UniversalSearch"
            // Occupation and specialty text pass through SearchQueryFormatter before they go into
            // the request. Version numbers are sent as strings.
            occupation = SearchQueryFormatter.formatQuery(credentials.getOccupationText())
            specialty = SearchQueryFormatter.formatQuery(credentials.getAgileSpecialtyText())
            appMajorVersion = epoc.majorVersion.toString()
            appMinorVersion = epoc.minorVersion.toString()
            userWorkState = credentials.getUserWorkState()
            internalUser = credentials.getAdServerMessageParams().internalUser
            userId = credentials.getAdServerMessageParams().userId
            // Rounds to two decimals, so 6.1234 becomes "6.12". String.format uses the default
            // locale, so the decimal separator follows the device settings.
            screenDiagonal = String.format("%.2f", DisplayUtils.getScreenDiagonalInches())
        }
    }

    private fun postTrackingEvent(trackingType: Int,
                                  trackingUrl: String) {

        // The request is only enqueued. Nothing here reads its result.
        epoc.requestQueue.enqueue(SearchBannerRequest2(trackingType, trackingUrl))
    }

    fun register() {
        eventBus.register(this)
    }

    fun unregister() {
        eventBus.unregister(this)
    }

    fun trackEvent(eventName: String,
                   eventID: String,
                   searchBannerAnalyticsData: SearchBannerAnalyticsData) {
        val properties = Maps.mapOf(
                "Event ID", eventID,
                "Campaign ID", searchBannerAnalyticsData.campaignID,
                "Brand ID", searchBannerAnalyticsData.accountID,
                "Creative Key", searchBannerAnalyticsData.creativeKey
        )

        val buttonTitle = searchBannerAnalyticsData.buttonTitle
        // The button title property is added only when the title is non-empty. The other three
        // properties are always sent, even if empty.
        if (buttonTitle.isNotEmpty()) {
            properties["Button Title"] = buttonTitle
        }

        analyticsTrackingManager.sendEvent(eventName, properties)
    }

    fun trackButtonClick() {
        // Null when no ad JSON has been parsed or the JSON has no button URL. In that case the
        // click is not tracked.
        val trackingUrl = advData?.data?.third_party_tracking_button_clicked_url
        if (trackingUrl != null) {
            val trackingType = SearchBannerRequest2.buttonClickType()
            postTrackingEvent(trackingType, trackingUrl)
        }
    }

    fun trackHeadlineClick() {
        val trackingUrl = advData?.data?.third_party_tracking_headline_clicked_url
        if (trackingUrl != null) {
            val trackingType = SearchBannerRequest2.headlineClickType()
            postTrackingEvent(trackingType, trackingUrl)
        }
    }

    fun requestAd() {
        val canShowAd = Epoc.getAuthCredentials().canShowAdPackage(AdPackage.HTD)
        // When the user's credentials do not allow the HTD package, no request is launched, so
        // neither result event follows.
        if (!canShowAd) return

        val credentials = Epoc.getAuthCredentials()
        openAdStreamServiceHelper.launchSearchBanner(buildAdRequest(credentials))
    }

    fun onAdJsonReceived(searchBannerAdvDataJson: String) {
        val gson = Gson()
        var buttonText: String? = null
        try {
            // Gson returns null for empty input. In that case the safe calls skip the override,
            // advData becomes null, and the view still gets a showBanner call.
            val searchBannerAdvData = gson.fromJson(searchBannerAdvDataJson, SearchBannerAdvData::class.java)
            searchBannerAdvData?.data?.banner_click_through_url?.let {
                // The JSON click-through URL replaces the URL from the ad response and is later
                // passed as clickUrl to showBanner.
                adResponse.ClkUrl = it
            }
            advData = searchBannerAdvData
        } catch (e: JsonSyntaxException) {
            EpocLogger.error("Error parsing Search banner json $e")
            // If the JSON is malformed, nothing is shown and advData keeps its previous value.
            return
        }

        // Uses the click event id "taxo443.0" with the account, campaign and creative taken from
        // the stored ad.
        val searchAnalyticsData = buildClickAnalytics(adResponse)

        buttonText = advData?.data?.banner_black_box_drug_button_text

        view.showBanner(currentBanner = advData,
                        buttonTitle = buttonText,
                        bannerImageResId = 0,
                        analyticsData = searchAnalyticsData,
                        clickUrl = adResponse.ClkUrl)
    }

    @Subscribe
    fun onEvent(searchBannerSuccessEvent: SonicSearchResult) {
        Log.i(TAG, "onEvent SearchBannerSuccessEvent: ")
        val ads = searchBannerSuccessEvent.response.Ad

        if (!ads.isEmpty()) {
            // Only the first ad is used. Any others in the list are ignored.
            adResponse = ads[0]

            val viewAnalyticsData = buildViewAnalytics(adResponse)

            // A blank text is only logged, and the message is still shown with that text.
            if (StringUtils.isBlank(adResponse.Text)) {
                EpocLogger.error(Throwable(context.getString(R.string.crashlytics_search_banner_no_content_log_message)))
            }

            val idfa = Epoc.getAuthCredentials().idfa
            // Placeholders in the ad text are filled with the advertising id before display, and
            // the stored ad is changed in place.
            adResponse.Text = AdTemplates.replaceAdPlaceholders(adResponse.Text, idfa);

            if (StringUtils.isBlank(adResponse.ClkUrl)) {
                EpocLogger.error(Throwable(context.getString(R.string.crashlytics_search_banner_no_click_url_log_message)))
            }

            view.showBannerMessage(popUpString = adResponse.Text,
                                   clickUrl = adResponse.ClkUrl,
                                   analyticsData = viewAnalyticsData)
        } else {
            // An empty ad list logs the same no-content message as a blank text, and the view gets
            // no call.
            EpocLogger.error(Throwable(context.getString(R.string.crashlytics_search_banner_no_content_log_message)))
        }
    }

    @Subscribe
    fun onEvent(searchBannerFailureEvent: SonicErrorResult) {
        // A failure shows nothing. It logs a fixed line, then a second line that adds the server's
        // error text to a string resource.
        EpocLogger.error(Throwable("onEvent SearchBannerFailureEvent: Do nothing"))
        val errorMessage = context.getString(R.string.crashlytics_search_banner_error_log_message) +
                searchBannerFailureEvent.error.response.error

        EpocLogger.error(Throwable(errorMessage))
    }

    /**
     * Implemented by the screen that renders the banner. The presenter calls showBannerMessage
     * after a success event and showBanner after the ad JSON is parsed.
     */
    interface SearchBannerView {
        fun showBanner(currentBanner: SearchBannerAdvData?,
                       buttonTitle: String?,
                       bannerImageResId: Int,
                       analyticsData: SearchBannerAnalyticsData,
                       clickUrl: String?)

        fun showBannerMessage(popUpString: String?,
                              clickUrl: String?,
                              analyticsData: SearchBannerAnalyticsData)
    }

    companion object {
        /**
         * Used only as the tag for the informational log when a success event arrives.
         */
        private const val TAG = "SearchBannerFragmentPre"
    }
}
