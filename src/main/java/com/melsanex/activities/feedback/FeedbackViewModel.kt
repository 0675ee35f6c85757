/*
 * Runs a multi-step feedback flow over a question tree read from
 * `feedbackConfigManager.feedbackConfig.questions`, a map keyed by question id whose answers point
 * to the next question through `nextQuestionId`. Screens call the getters and setters to show a
 * question, its answers, hints and titles, and `onRatingChanged` turns a star rating into a label,
 * a stored `selectedRating`, a comment-box title and a navigation-enabled flag. The three submit
 * methods read that shared state, build a `FeedbackSubmitRequest` with user, app and device
 * details, and send it through `fbRepository` inside `viewModelScope`. Each submission is then
 * tracked for analytics and passed to `handleSubmitResult`, which sets `submitSuccess` and, on
 * failure, posts an error dialog. `setComment` must be called before `submitQuestionFeedback`, and
 * a rating must be stored before the rating or star submissions.
 */
package com.melsanex.activities.feedback

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.feedback.config.FeedbackConfigManager
import com.melsanex.activities.feedback.model.Answer
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.appversion.AppVersion
import com.melsanex.core.device.DeviceInfo
import com.melsanex.core.device.StorageInfo
import com.melsanex.bff.FeedbackService
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.FeedbackSubmitRequest
import com.melsanex.rest.sdk.resource.ErrorCode
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.FeedBackSubmitResponse
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import kotlinx.coroutines.launch

/**
 * `epoc` is passed to `AppViewModel` and is also kept to read app preferences when a request is
 * built.
 */
class FeedbackViewModel(
    analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val feedbackConfigManager: FeedbackConfigManager,
    private val fbRepository: FeedbackService
) : AppViewModel(epoc) {
    private val analyticsManager = analyticsTrackingManager
    /**
     * Id of the tree's root question; `findAnswerText` searches only this question's answers, and
     * `selectParent` opens the comment box only for it.
     */
    private var rootQuestionId: String = "1"
    /**
     * Rating string sent with question-path submissions, which carry no star rating.
     */
    private var defaultRating: String = "0"
    /**
     * Compared with the stored user id in `init` to decide whether credentials must be loaded.
     */
    private var unsetId: String = "-1"
    /**
     * Sent in two separate fields of every submit request.
     */
    private var platformName: String = "Android"
    /**
     * Analytics location used for star submissions whose previous question is reachable from the
     * root, and the fallback when no location was stored.
     */
    private val emailSupportTitle: String = "Email Support"
    private val giveFeedbackTitle: String = "Give Feedback"
    /**
     * `_answers`, `_questionText` and `_questionType` are always written together by
     * `loadQuestionData`.
     */
    private var _answers = MutableLiveData<ArrayList<Answer>>()
    val answers: MutableLiveData<ArrayList<Answer>> get() = _answers
    private var _questionText = MutableLiveData<String?>()
    val questionText: MutableLiveData<String?> get() = _questionText
    private var _questionType = MutableLiveData<String?>()
    /**
     * Set by `setComment`; `submitQuestionFeedback` sends nothing while this is null.
     */
    private var _commentText = MutableLiveData<String?>()
    private var _displayTitle = MutableLiveData<String?>()
    val displayTitle: MutableLiveData<String?> get() = _displayTitle
    private var questionHint: MutableLiveData<String?> = MutableLiveData()

    fun getQuestionHint(): MutableLiveData<String?> {
        return questionHint
    }

    fun getQuestionTitle(questionId: String): String? {
        return this.feedbackConfigManager.feedbackConfig.questions?.get(questionId)?.question
    }

    fun getQuestionType(questionId: String): String? {
        return this.feedbackConfigManager.feedbackConfig.questions?.get(questionId)?.questionType
    }

    /**
     * Returns the question's `parentQuestionId` as a string. For example, a parent of 5 gives "5".
     * Because `toString()` is called on a nullable value, a missing question or parent gives the
     * text "null" rather than null.
     */
    fun getQuestionScore(questionId: String): String {
        return this.feedbackConfigManager.feedbackConfig.questions
            ?.get(questionId)?.parentQuestionId.toString()
    }

    /**
     * Reads the question's `patientSafety` flag and treats a missing question or flag as false.
     */
    fun isQuestionRequired(questionId: String): Boolean {
        return this.feedbackConfigManager.feedbackConfig.questions?.get(questionId)?.patientSafety
            ?: false
    }

    /**
     * Returns the high level only when the question is flagged and `text` exactly matches the
     * `patient_safety` string, with case counted. Every other combination returns the low level.
     */
    fun getSafetyLevel(questionId: String, text: String): String {
        return if (isQuestionRequired(questionId) && text == getApplication<Epoc>().getString(
                R.string.patient_safety
            )
        ) {
            getApplication<Epoc>().getString(R.string.patient_safety_high)
        } else {
            getApplication<Epoc>().getString(R.string.patient_safety_low)
        }
    }

    /**
     * Scans every question and keeps overwriting the result, so the last match in the map's
     * iteration order wins. The result is an empty string when no question has that type.
     */
    fun findQuestionIdByType(questionType: String): String {
        var result: String = ""
        this.feedbackConfigManager.feedbackConfig.questions?.forEach { (key, question) ->
            if (question.questionType == questionType) {
                result = key
            }
        }
        return result
    }

    /**
     * Finds the label of the root answer whose `nextQuestionId` matches, which gives the category
     * that led to a question. Callers test the result with `isBlank()` because the no-match result
     * is a single space, not an empty string. If several answers match, the last one wins.
     */
    private fun findAnswerText(nextQuestionId: String): String {
        var result: String = " "
        findAnswers(rootQuestionId)?.forEach { _answer ->
        if (_answer!!.answer != null) {
            if (_answer.nextQuestionId.toString() == nextQuestionId) {
                run {
                    result = _answer.answer.toString()
                }
            }
        }
    }
        return result
    }

    fun findAnswers(questionId: String): ArrayList<Answer>? {
        return this.feedbackConfigManager.feedbackConfig.questions?.get(questionId)?.answers
    }
    /**
     * Reports only the answer's `hideTitle` flag.
     */
    fun isAnswerSelected(feedbackAnswers: Answer): Boolean {
        return feedbackAnswers.hideTitle
    }
    /**
     * Maps an answer label to that answer's `nextQuestionId` within `parentId`'s answers,
     * returning "" when no label matches. For example, a rating of 4 passes the `goodRating` text,
     * and the matching answer's next question supplies the comment-box title.
     */
    fun findAnswerId(parentId: String, ratingFeedback: String): String {
        var result: String = ""
        findAnswers(parentId)?.forEach { answer ->
            if (answer?.answer != null && answer.answer == ratingFeedback) {
                run {
                    result = answer.nextQuestionId.toString()
                }
            }
        }
        return result
    }

    /**
     * Written only by `submitStarFeedback` and read by `trackSubmission` as the analytics
     * location.
     */
    private var location: MutableLiveData<String?> = MutableLiveData()
    private var contactItem: MutableLiveData<String?> = MutableLiveData()
    fun getTitle(): MutableLiveData<String?> {
        return title
    }
    private var title: MutableLiveData<String?> = MutableLiveData()
    /**
     * Starts false and is set to true only by `selectParent` on the root question.
     */
    var showCommentBox: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>().apply { value = false }
        private set

    init {
        // An unset user id triggers a fresh account setup
        if (Epoc.getAuthCredentials().getUserIdObj() == unsetId) {
            Epoc.getAuthCredentials().loadCredentials()
        }
    }

    /**
     * Only the exact values 1 to 5 set a label and an answer text. Any other value, such as 0 or
     * 2.5, leaves `ratingLabel` unchanged and `ratingFeedback` empty.
     */
    fun onRatingChanged(rating: Float, questionId: String, navigationBar: String?) {
        var ratingFeedback: String = ""
        if (rating == 1f)
           ( getApplication<Epoc>().getString(R.string.feedback_rating_bad)).also { ratingLabel.value = it }.also { ratingFeedback = getApplication<Epoc>().getString(R.string.poorRating) }
        else if (rating == 2f)
            (getApplication<Epoc>().getString(R.string.feedback_rating_poor)).also { ratingLabel.value = it }.also { ratingFeedback = getApplication<Epoc>().getString(R.string.needWorkRating) }
        else if (rating == 3f)
            ( getApplication<Epoc>().getString(R.string.feedback_rating_average)).also { ratingLabel.value = it  }.also { ratingFeedback = getApplication<Epoc>().getString(R.string.fairRating) }
        else if (rating == 4f)
            ( getApplication<Epoc>().getString(R.string.feedback_rating_good)).also { ratingLabel.value = it }.also { ratingFeedback = getApplication<Epoc>().getString(R.string.goodRating) }
        else if (rating == 5f)
            (getApplication<Epoc>().getString(R.string.feedback_rating_excellent)).also { ratingLabel.value = it }.also { ratingFeedback = getApplication<Epoc>().getString(R.string.excellentRating)  }

        // `toInt()` truncates, so 2.5 is stored as "2".
        selectedRating.value = rating.toInt().toString()
        resetRating()
        if (navigationBar.equals("globalNav", ignoreCase = true)) {
            // On the global navigation bar, any rating above 0 unlocks navigation, and so does a
            // rating that is required.
            navigationEnabled.value = (rating > 0 || ratingRequired.value == true)
        } else {
            // An unmatched rating yields an empty id, which leaves the comment-box title unchanged
            // unless the config has a question under that key.
            showCommentBoxFor(findAnswerId(questionId, ratingFeedback))
            // Navigation is locked only when the rating is 3 or less and `ratingRequired` is
            // exactly false. For example, 3 with false locks it and 4 unlocks it.
            navigationEnabled.value = !(rating <= 3 && ratingRequired.value == false)
        }
    }

    fun setNavigationStepFour() {
        navigationStep.value = 4
    }

    /**
     * Selecting a non-root parent loads its data but leaves `showCommentBox` as it was.
     */
    fun selectParent(parentId: String) {
        loadQuestionData(parentId)
        if (parentId == rootQuestionId) showCommentBox.value = true
    }

    /**
     * Updates the comment-box title only when the question exists, so an unknown id keeps the
     * previous title.
     */
    fun showCommentBoxFor(questionId: String) {
        if (getQuestionTitle(questionId) != null) {
            setCommentBoxTitle(this.getQuestionTitle(questionId) ?: "")
        }
    }

    fun setCommentBoxTitle(commentBoxTitle: String) {
        this.commentBoxTitle.value = commentBoxTitle
    }

    fun setTitle(title: String) {
        this.title.value = title
    }

    fun setDisplayTitle(displayTitle: String) {
        _displayTitle.value = displayTitle
    }

    fun setQuestionTitle(questionId: String) {
        questionHint.value = this.getQuestionTitle(questionId)
    }

    fun setComment(title: String) {
        _commentText.value = title
    }

    fun setTitleFromQuestion(questionId: String) {
        getQuestionTitle(questionId)?.let { setTitle(it) }
    }


    private var feedbackText = MutableLiveData<String>()
    fun getFeedbackText(): MutableLiveData<String> {
        return feedbackText
    }

    fun setFeedbackText(text: String) {
        this.feedbackText.value = text
    }

    fun setPageTitle(title: String) {
        pageTitle.value = title
    }


    /**
     * Both start at 8 and are set to 0 by `resetRating` after every rating change.
     */
    var maxRating = MutableLiveData(8)
        private set
    var currentRating = MutableLiveData(8)
        private set

    var commentBoxTitle = MutableLiveData<String?>()
        private set
    var pageTitle = MutableLiveData<String?>()
        private set

    /**
     * The rating is held as an integer string; `updateNavigation` parses it back with `toInt()`.
     */
    private var selectedRating = MutableLiveData("0")

    var ratingLabel = MutableLiveData<String?>()
        private set

    /**
     * `postValue` applies false later on the main thread, so `value` reads null until then; the
     * navigation checks compare with true or false explicitly.
     */
    var navigationEnabled = MutableLiveData<Boolean>().apply { postValue(false) }
        private set

    /**
     * Read by both navigation rules, where only an exact false counts as "not required".
     */
    var ratingRequired = MutableLiveData<Boolean>().apply { postValue(false) }
        private set

    private var ratingMax = MutableLiveData(8)
    fun getRatingMax(): MutableLiveData<Int> {
        return ratingMax
    }

    /**
     * Stays null until `setNavigationStepFour` runs.
     */
    var navigationStep = MutableLiveData<Int?>()
        private set

    private val _submitSuccess = MutableLiveData<Boolean>()
    /**
     * Exposes the same LiveData object as `_submitSuccess`.
     */
    val submitSuccess: MutableLiveData<Boolean> = _submitSuccess

    /**
     * Arguments are positional and almost all are strings, so reordering them would silently swap
     * request fields. Category and subcategory are sent as a two-element list. The current time is
     * sent in epoch milliseconds.
     */
    private fun buildSubmitRequest(
        category: String,
        subCategory: String,
        description: String,
        rating: String,
        safetyLevel: String
    ): FeedbackSubmitRequest {
        val app = getApplication<Epoc>()
        val userId = Epoc.getAuthCredentials().getUserIdObj()
        val appVersion = AppVersion
        return FeedbackSubmitRequest(
            userId,
            safetyLevel,
            arrayListOf(category, subCategory),
            appVersion.getVersionName(),
            StorageInfo.getInternalAvailableSpace().toString(),
            DeviceInfo.getFreeMemory().toString(),
            appVersion.getVersionCode().toString(),
            " ",
            description,
            Build.MODEL,
            Build.VERSION.RELEASE,
            platformName,
            System.currentTimeMillis().toString(),
            epoc.getAppPreferences().getLastUpdateDate().toString(),
            platformName,
            Epoc.getAuthCredentials().getEmail(),
            epoc.getAppPreferences().getSessionId(),
            rating
        )
    }

    /**
     * Sets `submitSuccess` for every result. An error dialog is posted only on failure, and only
     * when an error message is present. Writing with `.value` relies on being called from the
     * `viewModelScope` coroutines, which run on the main thread.
     */
    private fun handleSubmitResult(res: Resource<FeedBackSubmitResponse, BffErrorWrapper>) {
        _submitSuccess.value = res.status == LoadState.SUCCESS

        if (res.status != LoadState.SUCCESS) {
            res.errorMessage?.let { showSubmitError(it) }
        }
    }

    /**
     * An unknown id leaves the previous question text, answers and type in place.
     */
    private fun loadQuestionData(parentId: String) {
        val questions = this.feedbackConfigManager.feedbackConfig.questions
        if (questions != null) {
            questions[parentId]?.let {
                _questionText.value = it.question
                _answers.value = it.answers
                _questionType.value = it.questionType
            }
        }
    }


    // Track feedback submission
    fun trackSubmission(description: String, rating: String, status: LoadState, navigationBar: String?) {
        val trackSubmission: HashMap<String, String?> = HashMap()
        // A null navigation bar counts as not global.
        val isGlobalNav = navigationBar?.equals("globalNav", ignoreCase = true) ?: false

        trackSubmission["Event ID"] = if (isGlobalNav) "taxo92.0" else "taxo530.0"

        trackSubmission["Description"] = description
        // The question path passes "", so its events carry no Rating key.
        if (!rating.isBlank()) {
            trackSubmission["Rating"] = rating
        }
        trackSubmission["Status"] = if (status == LoadState.SUCCESS) "Success" else "Failure"

        if (isGlobalNav) {
            trackSubmission["Location"] = getApplication<Epoc>().getString(R.string.home_screen)
            this.analyticsManager.sendEvent("Homescreen - Card - Feedback - Submit", trackSubmission)
        } else {
            // Question-path submissions never set the `location` field, so they report whatever an
            // earlier star submission stored, or "Email Support".
            trackSubmission["Location"] = location.value ?: emailSupportTitle
            this.analyticsManager.sendEvent("Account - Feedback - Feedback Submission", trackSubmission)
        }
    }

    private var errorDialog: MutableLiveData<Pair<String, String>> = MutableLiveData()
    fun getErrorDialog(): MutableLiveData<Pair<String, String>> {
        return errorDialog
    }

    /**
     * Parses the code as an integer. A code equal to `SocketTimeOut` shows the no-network dialog,
     * and any other number shows the generic one. A non-numeric code throws during parsing and
     * also ends in the generic dialog through the catch block.
     */
    private fun showSubmitError(errorCode: String) {
        try {
            if (errorCode.toInt() == ErrorCode.SocketTimeOut.code) {
                errorDialog.postValue(
                    Pair(
                        getApplication<Epoc>()
                            .getString(R.string.feedback_no_network_error), getApplication<Epoc>()
                            .getString(R.string.feedback_no_network_error_body)
                    )
                )
            } else errorDialog.postValue(
                Pair(
                    getApplication<Epoc>().getString(R.string.feedback_submit_err_title),
                    getApplication<Epoc>()
                        .getString(R.string.feedback_submit_err_body)
                )
            )
        } catch (ex: Exception) {
            errorDialog.postValue(
                Pair(
                    getApplication<Epoc>().getString(R.string.feedback_submit_err_title),
                    getApplication<Epoc>()
                        .getString(R.string.feedback_submit_err_body)
                )
            )
        }
    }

    fun resetRating() {
        currentRating.value = 0
        maxRating.value = 0
    }

    /**
     * The category is the root answer leading to `questionId`, or else the answer leading to its
     * parent. For example, if root answer A points to "5" and question "9" has parent 5, then
     * `findAnswerText("9")` is blank and A's label is used. When both are blank the category is a
     * single space.
     */
    fun submitQuestionFeedback(
        questionId: String, text: String, clinicalContentText: String, location: String?) {
        val commentTextValue = _commentText.value
        if (commentTextValue != null) {
            val safetyLevel = getSafetyLevel(questionId, commentTextValue)
            val categoryTitle = if (findAnswerText(questionId)
                    .isBlank()
            ) findAnswerText(this.getQuestionScore(questionId))
            else findAnswerText(questionId)

            viewModelScope.launch {
                // The subcategory falls back to the comment text when the clinical text only
                // repeats the category.
                val subcategory =
                    if (clinicalContentText != categoryTitle) clinicalContentText else commentTextValue
                val feedbackRequest = buildSubmitRequest(
                    categoryTitle,
                    subcategory,
                    text,
                    defaultRating,
                    safetyLevel
                )
                val res = fbRepository.submitFeedback(feedbackRequest)
                // Here `location` is the navigation-bar name, not the stored analytics location.
                trackSubmission(text, "", res.status, location)
                handleSubmitResult(res)
            }
        }
    }

    /**
     * Does nothing until a rating has been stored; sends only the low safety level, through
     * `submitFeedbackRequest`.
     */
    fun submitRatingFeedback(category: String, subCategory: String, text: String, location: String?) {
        val rating = selectedRating.value
        if (rating != null) {
            submitFeedbackRequest(category, subCategory, text, rating, location)
        }
    }

    private fun submitFeedbackRequest(categoryTitle: String, subcategory: String, feedbackText: String, rating: String, location: String?) {
        viewModelScope.launch {
            val safetyLevelValue = getApplication<Epoc>().getString(R.string.patient_safety_low)
            val feedbackRequest = buildSubmitRequest(categoryTitle, subcategory, feedbackText, rating, safetyLevelValue)
            val res = fbRepository.submitFeedback(feedbackRequest)
            trackSubmission(feedbackText, rating, res.status, location)
            handleSubmitResult(res)
        }
    }

    /**
     * If the previous question is reachable from a root answer, that answer's label becomes the
     * category and the location is "Email Support". Otherwise the customer-feedback string and
     * "Give Feedback" are used. The `location` parameter shadows the field and is passed on as the
     * navigation-bar name.
     */
    fun submitStarFeedback(previousQuestionId: String, text: String, starContentText: String, location: String?) {
        val rating = selectedRating.value
        if (rating != null) {
            this.location.value = if (findAnswerText(previousQuestionId).isBlank())
                giveFeedbackTitle
            else
                emailSupportTitle

            val categoryTitle = if (findAnswerText(previousQuestionId).isBlank())
                getApplication<Epoc>().getString(R.string.customer_feedback)
            else
                findAnswerText(previousQuestionId)

            submitFeedbackRequest(categoryTitle, starContentText, text, rating, location)
        }
    }

    /**
     * The same LiveData object as `contactItem`, so writes here update both.
     */
    val contactSupportItem: MutableLiveData<String?> = contactItem

    fun trackContactItemClick(parentItem: String, listItem: String) {
        contactSupportItem.value = "$parentItem - $listItem"

        val eventProps = Maps.mapOf<String, String?>(
            "Event ID", "taxo818.0",
            "List Item", contactSupportItem.value
        )
        this.analyticsManager.sendEvent("Account - Support - Contact Support Item - Click", eventProps)
    }


        /**
         * Applies the same rules as `onRatingChanged`, but from the stored rating. The non-global
         * branch is the same condition written the other way round, so a rating of "3" with
         * `ratingRequired` false keeps navigation locked. A missing rating counts as 0.
         */
        fun updateNavigation(navigationBar: String?) {
        val rating = selectedRating.value?.toInt() ?: 0
        navigationEnabled.value = if (navigationBar.equals("globalNav", ignoreCase = true))
            (rating > 0 || ratingRequired.value == true)
        else (rating > 3 || ratingRequired.value != false)
    }

}
