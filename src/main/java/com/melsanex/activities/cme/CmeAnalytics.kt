/*
 * Turns Leanplum inbox messages and server course and section data into CmeListItem lists, and
 * sends CME analytics events through the TrackerRegistry. buildFromInbox is the main path: it
 * keeps messages flagged "cme", orders them newest delivery first, and drops messages that lack
 * required fields, repeat an access code or have expired. It then converts the messages whose
 * credit type matches the allowed pattern. Invalid messages and a crowded inbox are reported as
 * non-fatal events along the way. The other methods each build one key-value map and send one
 * named event.
 */
package com.melsanex.activities.cme

import com.melsanex.activities.cme.data.CmeData
import com.melsanex.activities.cme.data.CmePromoObject
import com.melsanex.activities.cme.data.CmeSectionItem
import com.melsanex.activities.cme.data.RecommendedCourseItem
import com.melsanex.activities.cme.model.CmeListItem
import com.melsanex.activities.cme.source.CmeValidationError
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.response.CmeRieventTokenResponse
import com.melsanex.rest.sdk.response.RecommendedCourseCard
import com.melsanex.rest.sdk.response.Section
import com.melsanex.util.Maps
import com.google.gson.Gson
import com.leanplum.LeanplumInboxMessage
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

class CmeAnalytics (private val analyticsTrackingManager: TrackerRegistry) {
    /**
     * The pattern is applied with matches(), so the whole credit type must equal one of the
     * alternatives. "CME/CE" passes, while "cme" or "CME credit" fails.
     */
    private val activityTypePattern = "(CME|CE|CME/CE|MOC|CME/MOC)"

    private val gson = Gson()
    /**
     * This is true only when json is non-null and all five keys hold non-empty strings. A missing
     * key counts as empty because optString falls back to "".
     */
    fun hasRequiredFields(json: JSONObject?): Boolean {
        return if(json != null)((json.optString("access code", "").isEmpty() ||
                json.optString("credit value", "").isEmpty() ||
                json.optString("duration", "").isEmpty() ||
                json.optString("credit type", "").isEmpty() ||
                json.optString("expiration date", "").isEmpty()).not())
        else false
    }

    /**
     * The message id is cut before its first "#", so "abc#2" becomes "abc" and an id without "#"
     * is kept whole. The cause entry is added only when a validation error is passed.
     */
    private fun buildMessageMap(
            message: LeanplumInboxMessage,
            validationError: CmeValidationError?
    ):  MutableMap<String, String> {
        val messageId = message.messageId
        val messageMap = Maps.mapOf("Event ID", "taxo841.0",
                "Message ID",  messageId.substringBefore("#"),
                "Access Code", message.data.optString("access code", ""))
        validationError?.let {
            messageMap["Invalid Message Cause"] =  CmeValidationError.getInvalidMessage(validationError, message.data)
        }
        return messageMap
    }

    /**
     * The message data JSON is parsed with Gson into CmePromoObject. The result is null unless the
     * credit type fully matches activityTypePattern, and a missing image URL becomes "".
     */
    private fun toActivityItem(message: LeanplumInboxMessage) : CmeData? {
        val cmePromoObject =  gson.fromJson(message.data.toString(), CmePromoObject::class.java)
        val imageUrl = message.imageUrl?.toString() ?: ""
        val title = message.title
        val messageId = message.messageId.substringBefore("#")

        val activity = CmeData(imageUrl, title, cmePromoObject, messageId)
        val matches = Pattern.compile(activityTypePattern).matcher(activity.cmePromoObject.creditType)
        if (matches.matches()) {
            return activity
        }
        return null
    }

    /**
     * The date is parsed strictly as yyyy-MM-dd at local midnight, so a message dated today
     * already counts as expired once the day has begun. An empty or malformed date throws, and is
     * then logged, reported as INVALID_EXPIRATION_DATE and treated as expired.
     */
    private fun isExpired(message: LeanplumInboxMessage) : Boolean {
        val cmeObjectDate = message.data.optString("expiration date", "")
        return try {
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            formatter.isLenient = false
            formatter.parse(cmeObjectDate)?.before(Date()) ?: true
        } catch (e: Exception) {
            EpocLogger.error(e.localizedMessage ?: "$cmeObjectDate is marked as an invalid date", e)
            trackInvalidMessage(message, CmeValidationError.INVALID_EXPIRATION_DATE)
            true
        }
    }

    private fun trackApproachingCapacity(count: Int) {
        val map = Maps.mapOf("Event ID", "taxo840.0",
                "Count",  count.toString()  )
        this.analyticsTrackingManager.sendEvent("CME - Non - Fatal - Leanplum Inbox Approaching Capacity", map)
    }

    private fun trackInvalidMessage(inboxMsg: LeanplumInboxMessage, validationError: CmeValidationError?) {
        this.analyticsTrackingManager.sendEvent("CME - Non - Fatal - Invalid CME Inbox Message", buildMessageMap(inboxMsg, validationError))
    }

    fun getRedirectUrl(cmeRieventTokenResponse: CmeRieventTokenResponse): String? {
        return cmeRieventTokenResponse.redirectUrl
    }

    fun buildFromInbox(leanPlumInboxMessages: List<LeanplumInboxMessage>): List<CmeListItem> {
        var activityItems = ArrayList<CmeListItem>()
        // The capacity event fires only above 275 messages; exactly 275 does not trigger it.
        if (leanPlumInboxMessages.size > 275) {
            trackApproachingCapacity(leanPlumInboxMessages.size)
        }

        val cmeMessages = mutableListOf<LeanplumInboxMessage>()

        leanPlumInboxMessages.forEach { message ->
            if(message.data != null && message.data.optBoolean("cme", false)) {
                cmeMessages.add(message)
            }
        }

        //sorting, newest delivery first
        val sortedCmeMessages = cmeMessages.sortedByDescending { it.deliveryTimestamp }

        //filtering
        val filteredMessages = filterValid(sortedCmeMessages)

        val unexpiredMessages = arrayListOf<LeanplumInboxMessage>()

        filteredMessages.forEach {
            if (!isExpired(it)) unexpiredMessages.add(it)
        }

        val set = mutableSetOf<String>()
        val filterByUniqueAccessCode = mutableListOf<LeanplumInboxMessage>()
        unexpiredMessages.forEach {
            val accessCode = it.data.getString("access code")
            if (set.add(accessCode)) {
                filterByUniqueAccessCode.add(it)
            }
        }

        // Messages whose credit type fails the pattern are dropped here without being reported.
        filterByUniqueAccessCode.forEach{
            val item = toActivityItem(it)
            if(item != null) activityItems.add(item)
        }

        return activityItems
    }

    /**
     * Each card is wrapped one-to-one, in the same order.
     */
    fun fromRecommendedCards(activityList : List<RecommendedCourseCard>) : List<CmeListItem>{
        val recommendedCoursesItems = ArrayList<CmeListItem>()
        activityList.forEach{
            recommendedCoursesItems.add(RecommendedCourseItem(it))
        }
        return recommendedCoursesItems
    }

    /**
     * A null sections list gives an empty result, and sections whose activities are null or empty
     * are left out.
     */
    fun fromSections(sections : List<Section>?) : List<CmeListItem>{
        val cmeSectionItems = ArrayList<CmeListItem>()
        sections?.forEach{
            it.activities?.let {list ->
                if(list.isNotEmpty()) cmeSectionItems.add(CmeSectionItem(it))
            }
        }
        return cmeSectionItems
    }

    @Throws(JSONException::class)
    fun filterValid(leanplumList : List<LeanplumInboxMessage>) : List<LeanplumInboxMessage>{
        val set = mutableSetOf<String>()
        val filterMessages = mutableListOf<LeanplumInboxMessage>()
        leanplumList.forEach{
            // The caller passes messages sorted newest first, so set.add keeps the newest message
            // for each access code. Later duplicates are dropped without an event, and only
            // messages missing fields are reported, with the EMPTY error.
            if (hasRequiredFields(it.data) && set.add(it.data.getString("access code"))) {
                filterMessages.add(it)
            } else if (this.hasRequiredFields(it.data).not()) {
                trackInvalidMessage(it, CmeValidationError.EMPTY)
            }
        }
        return filterMessages
    }

    fun trackActivityLinkClick(activityCode : String){
        var map = Maps.mapOf("Event ID", "taxo837.0;",
                "Activity Identifier",  activityCode,
                "event timestamp", Date().time.toString())
        this.analyticsTrackingManager.sendEvent("CME - Activity Link - Click", map)
    }

    /**
     * The response code comes from the wrapped error so that SSO failures can be grouped by it
     * next to the access code involved.
     */
    fun trackSsoFail(it: BffErrorWrapper, accessCode: String ){
        var map = Maps.mapOf("Event ID", "taxo850.0",
                "Response Code",  it.error.code,
                "Access Code", accessCode )
        this.analyticsTrackingManager.sendEvent("CME - Non - Fatal - SSO Fail", map)
    }

    fun trackInboxUpdate(inboxCount: Int, cmeCount: Int, activityCount: Int){
        val map = Maps.mapOf("Event ID", "taxo871.0",
                "App Inbox - Count",  inboxCount.toString(),
                "CME - App Inbox - Count", cmeCount.toString(),
                "Number of Activities", activityCount.toString())
        this.analyticsTrackingManager.sendEvent("CME - App Inbox - Update", map)
    }

    /**
     * The before-sync value comes from cmeData and the after-sync value from count, which is the
     * reverse of the parameter order.
     */
    fun trackSync(count: Int, cmeData: Int, source: String){
        val map = Maps.mapOf("Event ID", "taxo935.0",
                "Activities before Sync", cmeData.toString(),
                "Activities after Sync", count.toString(),
                "Source", source)
        this.analyticsTrackingManager.sendEvent("CME - Sync Recommended Activities", map)
    }

    /**
     * Inbox items take credit and time from their parsed CmePromoObject, while the recommended
     * variant below sends the same event name using card fields.
     */
    fun trackHeadlineClick(cmeData: CmeData){
        val map = Maps.mapOf("Event ID", "taxo833.0",
                "Headline", cmeData.title,
                "Credit Amount", cmeData.cmePromoObject.creditValue,
                "Time", cmeData.cmePromoObject.duration,
                "Message ID", cmeData.messageId)
        this.analyticsTrackingManager.sendEvent("CME - Headline - Click", map)
    }

    fun trackRecommendedHeadlineClick(cmeData: RecommendedCourseCard){
        val map = Maps.mapOf("Event ID", "taxo833.0",
                "Headline", cmeData.title,
                "Credit Amount", cmeData.creditText,
                "Time", cmeData.durationInMinutes?.toString(),
                "Message ID", cmeData.id)
        this.analyticsTrackingManager.sendEvent("CME - Headline - Click", map)
    }

    fun trackLearningLinkClick( ){
        val map = Maps.mapOf("Event ID", "taxo835.0")
        this.analyticsTrackingManager.sendEvent("CME - Learning Link - Click", map)
    }

    fun trackHeadlineImpression(cmeData: CmeData){
        val map = Maps.mapOf("Event ID", "taxo836.0",
                "Headline", cmeData.title,
                "Credit Amount", cmeData.cmePromoObject.creditValue,
                "Time", cmeData.cmePromoObject.duration,
                "Message ID", cmeData.messageId)
        this.analyticsTrackingManager.sendEvent("CME - Headline - Impression", map)
    }

    /**
     * A card without a duration sends an empty string for Time.
     */
    fun trackRecommendedHeadlineImpression(cmeData: RecommendedCourseCard){
        val map = Maps.mapOf("Event ID", "taxo836.0",
                "Headline", cmeData.title,
                "Credit Amount", cmeData.creditText,
                "Time", cmeData.durationInMinutes?.toString() ?: "",
                "Message ID", cmeData.id)
        this.analyticsTrackingManager.sendEvent("CME - Headline - Impression", map)
    }

    /**
     * The count is sent as a string, like every value in these maps.
     */
    fun trackLearningCardView(count : Int){
        val map = Maps.mapOf("Event ID", "taxo834.0",
                "Number of Activities", count.toString())
        this.analyticsTrackingManager.sendEvent("CME - Learning Card - View", map)
    }
}
