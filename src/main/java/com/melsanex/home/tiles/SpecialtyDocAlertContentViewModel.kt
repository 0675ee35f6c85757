/*
 * Holds the LiveData state for a specialty article screen and the analytics calls tied to it.
 * loadSpecialtyIfValid or loadSpecialtyListItem fetches the user's specialty articles in
 * viewModelScope and flattens them into specialtyList. A failure sets either errorMessage or
 * errorVisibility, and it always sends a loading-error event. selectArticle stores the chosen
 * article so that a later trackView can resend it. updateTitle fills specialtyText, which both
 * tracking paths read, so it should run before them. The remaining members map booleans to View
 * visibility constants, set button text and icon, or test URI strings for fixed substrings.
 */
package com.melsanex.home.tiles

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.FeatureGates
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.bff.SpecialtyService
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.resource.ErrorCode
import com.melsanex.rest.sdk.response.SpecialtyListResponse
import com.melsanex.rest.sdk.response.SpecialtyListResponse.SpecialtyItem
import java.util.Locale
import kotlinx.coroutines.launch

open class SpecialtyDocAlertContentViewModel(private val specialtyRepository: SpecialtyService, private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc) : SpecialtyFeatureAnalytics(epoc, analyticsTrackingManager) {
    val specialtyList = MutableLiveData<List<SpecialtyItem>>()
    val selectedTitle = MutableLiveData<String>()
    val buttonText = MutableLiveData<String>()
    val icon = MutableLiveData<Drawable>()
    val articleVisibility = MutableLiveData<Int>().apply { value = View.GONE }
    val contentVisibility = MutableLiveData<Int>().apply { value = View.GONE }
    val errorVisibility = MutableLiveData<Int>().apply { value = View.GONE }
    val errorMessage = MutableLiveData<String>()
    var titleText = MutableLiveData<String>()
    var specialtyText = MutableLiveData<String>()
    /**
     * Selection defaults: until selectArticle runs, trackView sends an empty id, an empty headline
     * and position -1.
     */
    private val selectedArticleId = MutableLiveData<String>().apply { value = "" }
    private val headline = MutableLiveData<String>().apply { value = "" }
    private val selectedPosition = MutableLiveData<Int>().apply { value = -1 }
    private val RIGHT_LABEL = "Right"
    private val LEFT_LABEL = "Left"
    private val deeplinkPrefix = "e/deeplink"
    private val contextualPrefix = "e/contextual"
    val articleNotFoundMessage = "Article Not Found"

    /**
     * Concatenates the articles of every returned specialty in response order, so specialties
     * holding 2 and 3 articles give a list of 5. A null response, null specialties or no articles
     * at all leaves specialtyList unchanged and shows the generic error.
     */
    private fun populateArticles(response: SpecialtyListResponse?) {
        val combinedList = ArrayList<SpecialtyItem>()
        response?.specialties?.forEach {
            combinedList.addAll(it.articles)
        }
        if (combinedList.isNotEmpty()) {
            specialtyList.value = combinedList
        } else {
            showError()
        }
    }

    /**
     * The specialty text is lowercased with Locale.ROOT before the fetch, so a value such as
     * "Cardiology" is sent as "cardiology" whatever the device locale is.
     */
    fun loadSpecialtyListItem(specialties: String, specialtyExternalLinkId: String) {
        viewModelScope.launch {
            val response = specialtyRepository.fetchSpecialties(specialties.lowercase(
                Locale.ROOT), Epoc.getAuthCredentials().userIdObj)

            if (response.status == LoadState.SUCCESS) {
                populateArticles(response.data)
            } else {
                response.errorMessage?.let {
                    // The elvis branch runs only when errorMessage is null; a present message is
                    // routed through handleSocketError instead.
                    handleSocketError(it, response.errorData?.error)
                } ?: showError()
                // Runs on every failed load, after the UI error, and passes the external link id
                // as the article id for tracking.
                showArticleError(
                    specialtyExternalLinkId, response.errorData?.error,
                    specialties
                )
            }
        }
    }

    /**
     * Equal positions count as a left swipe: (2, 2) gives "Left", and only (3, 2) gives "Right".
     */
    fun getSwipeDirection(newPosition: Int, oldPosition: Int): String =
        if (newPosition > oldPosition) RIGHT_LABEL else LEFT_LABEL

    fun updateButton(isLast: Boolean) {
        buttonText.value =
            epoc.getString(
                if (isLast)
                    R.string.docalert_im_done
                else
                    R.string.docalert_see_next
            )

        // The last page gets the done label and no icon, and every other page gets the see-next
        // arrow.
        icon.value =
             if (isLast)
                null
            else
                ContextCompat.getDrawable(epoc, R.drawable.ic_see_next_arrow)
    }

    /**
     * Gives null while specialtyList has not been loaded and -1 when no article has the id.
     */
    fun indexOfSpecialty(id: String) =
        specialtyList.value?.indexOfFirst {
            it.id == id
        }

    fun showError() {
        this.errorMessage.value = epoc.getString(R.string.specialty_content_error)
    }

    /**
     * Both link values must be non-empty; if either is empty, nothing is fetched and only the
     * error message is set.
     */
    fun loadSpecialtyIfValid(specialtyExternalLinkText: String, specialtyExternalLinkId: String) {
        if (specialtyExternalLinkText.isNotEmpty() && specialtyExternalLinkId.isNotEmpty())
            loadSpecialtyListItem(specialtyExternalLinkText, specialtyExternalLinkId)
        else
            showError()
    }

    fun setErrorVisible(visible: Boolean) {
        errorVisibility.value =
            if (visible)
                View.VISIBLE
            else
                View.GONE
    }

    fun setArticleVisible(visible: Boolean) {
        articleVisibility.value =
            if (visible)
                View.VISIBLE
            else
                View.GONE
    }

    /**
     * A code that parses to the socket timeout value shows the error view rather than a message.
     * Any other number, or text such as "abc" that makes toInt throw, sets the generic error
     * message.
     */
    private fun handleSocketError(code: String, error: BffError?) {
        try {
            if (code.toInt() == ErrorCode.SocketTimeOut.code) {
                setErrorVisible(true)
            } else {
                showError()
            }
        } catch (exception: Exception) {
            showError()
        }
    }

    fun setContentVisible(visible: Boolean) {
        contentVisibility.value =
            if (visible)
                View.VISIBLE
            else
                View.GONE
    }

    /**
     * Tests for a different substring than isContextualPath, so the two can disagree on the same
     * URI.
     */
    fun isContextualLink(uri: String) = uri.contains("contextuallink")

    /**
     * Resends the selection stored by selectArticle, together with the current specialtyText.
     */
    fun trackView() {
        trackBackIconClick(selectedArticleId.value, headline.value,
            selectedPosition.value, specialtyText.value)
    }

    fun showArticleError(
        articleId: String,
        error: BffError?,
        specialty: String
    ) {
        // A missing BffError or a null message is reported as "Article Not Found".
        val message = error?.message ?: articleNotFoundMessage
        trackLoadingError(articleId, message, specialty)
    }

    // An empty title falls back to the specialty from the user's profile
    fun updateTitle(title: String) {
        // A title of only spaces counts as non-empty here, so it is stored trimmed to an empty
        // string and does not fall back to the profile.
        if (title.isNotEmpty()) {
            titleText.value = String.format(
                epoc.getString(R.string.specialty_title),
                title.trim()
            )
            this.specialtyText.value = title.trim()
        } else {
            titleText.value = String.format(
                epoc.getString(R.string.specialty_title),
                Epoc.getAuthCredentials().specialtyText
            )
            this.specialtyText.value = Epoc.getAuthCredentials().specialtyText
        }
    }

    fun selectSpecialty(specialtyItem: SpecialtyItem) {
        selectedTitle.value = specialtyItem.title
    }

    /**
     * Stores the selection first, so that trackView() can repeat it later, and then sends the view
     * event right away.
     */
    fun selectArticle(articleId: String, headline: String, position: Int) {
        selectedArticleId.value = articleId
        this.headline.value = headline
        selectedPosition.value = position
        trackView(articleId, headline, position, specialtyText.value)
    }

    fun isContextualPath(uri: String) =
        uri.contains(contextualPrefix)

    fun isDeeplink(uri: String) =
        uri.contains(deeplinkPrefix)


    fun isOnline() = FeatureGates.isRebrandUxEnabled(epoc.configManager)
}
