/*
 * Feeds a CME list screen from one of two sources, chosen by feature flags at construction: a
 * repository feed fetched in viewModelScope, or Leanplum inbox messages reached through listener
 * objects built with this view model. In feed mode data loads at once; otherwise a Leanplum
 * content update is forced and inbox and variables handlers are registered, and those handlers
 * lead to onInboxChanged and onInboxMessagesLoaded. Both paths publish to cmeItems and put a
 * spacer item in place of an empty list, while analytics goes through cmeHelper. onCleared removes
 * the handlers, and requestRieventUri separately turns a token response into a redirect URL or an
 * error message.
 */
package com.melsanex.activities.cme

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.cme.data.CmeData
import com.melsanex.activities.cme.data.CmeSectionItem
import com.melsanex.activities.cme.data.CmeSpacerItem
import com.melsanex.activities.cme.data.RecommendedCourseItem
import com.melsanex.activities.cme.inbox.DeferredVariablesListener
import com.melsanex.activities.cme.inbox.InboxMessagesListener
import com.melsanex.activities.cme.model.CmeListItem
import com.melsanex.activities.cme.source.CmeSection
import com.melsanex.activities.notification.docalert.ScrollAnalyticsViewModel
import com.melsanex.api.core.LoadState
import com.melsanex.cme.CmeRepository
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.CmeFeedRequest
import com.melsanex.rest.sdk.request.CmeRieventTokenRequest
import com.melsanex.rest.sdk.resource.ErrorMessage
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.CmeRebrandFeedResponse
import com.melsanex.rest.sdk.response.RecommendedCourseCard
import com.google.gson.Gson
import com.leanplum.Leanplum
import com.leanplum.LeanplumInbox
import com.leanplum.LeanplumInboxMessage
import kotlinx.coroutines.launch

class CmeViewModel(private val cmeHelper: CmeAnalytics, private val epoc: Epoc,
                   private val inbox: LeanplumInbox,
                   private val repository: CmeRepository
) : ScrollAnalyticsViewModel(epoc) {

  /**
   * Message count from the last onInboxMessagesLoaded, passed to trackInboxUpdate as the earlier
   * count.
   */
  private var inboxCount: Int = 0
  val cmeItems = MutableLiveData<List<CmeListItem>>()
  private val gson: Gson = Gson()

  private val inboxChangedHandler = InboxMessagesListener(inbox, this)
  val formattedUri = MutableLiveData<String>()
  private val variablesChangedHandler = DeferredVariablesListener(inbox, this)
  val loading = MutableLiveData<Boolean>()
  val errorMessage = MutableLiveData<String>()

  /**
   * Kotlin runs initializers in textual order, so this block must stay below both handler
   * properties or it would register null handlers.
   */
  init {
    registerContentHandlers()
  }

  private fun registerContentHandlers() {
    if (isCmeFeedEnabled()) {
      loadCmeData("Automatic")
    } else {
      Leanplum.forceContentUpdate()
      inbox.addChangedHandler(inboxChangedHandler)
      Leanplum.addVariablesChangedAndNoDownloadsPendingHandler(variablesChangedHandler)
    }
  }

  /**
   * Feed mode is on when either the permission beta flag or the user preference is set.
   */
  private fun isCmeFeedEnabled() = epoc.getAuthPermissionManager().isCmeFeedBeta || epoc.getAppPreferences().enableCmeFeed

  private fun unregisterInboxHandler() {
    inbox.removeChangedHandler(inboxChangedHandler)
  }

  /**
   * Only the first element decides the counting rule: recommended cards count one each, while
   * section items add up their activities, with null activity lists counting zero; sections
   * holding 3 and null activities give 3.
   */
  private fun countActivities(list: List<CmeListItem?>): Int {
    return if (list.isEmpty()) 0 else {
      when (list[0]) {
        is RecommendedCourseItem -> list.size
        // List contains CmeSectionItem(s)
        else -> {
          list.sumBy {
            it as CmeSectionItem
            it.section.activities?.size ?: 0
          }
        }
      }
    }
  }

  /**
   * The view is hidden when the CME design is enabled and shown otherwise.
   */
  fun getDesignVisibility() = if (isDesignEnabled()) View.GONE else View.VISIBLE

  fun openActivityCode(activityCode: String) = cmeHelper.trackActivityLinkClick(activityCode)

  fun onItemClicked(item: CmeListItem?, position: Int) {
    item?.let {
      if (it is CmeData) {
        trackActivityView(it, position)
      } else if (it is RecommendedCourseItem) {
        trackCardView(it.recommendedCourseCard, position)
      }
    }
  }

  /**
   * Only tracks analytics and leaves cmeItems unchanged; the list itself comes from
   * onInboxMessagesLoaded.
   */
  fun onInboxChanged(inbox: LeanplumInbox) {
    val allMessages = inbox.allMessages()
    val cmeItems = cmeHelper.buildFromInbox(allMessages)
    cmeHelper.trackInboxUpdate(inbox.count(), cmeItems.size, inboxCount)
  }

  fun onActivityClicked(cmeData: CmeData) = cmeHelper.trackHeadlineClick(cmeData)

  fun onRecommendedCardClicked(cmeData: RecommendedCourseCard) {
    cmeHelper.trackRecommendedHeadlineClick(cmeData)
  }

  fun onRetry() = cmeHelper.trackLearningLinkClick()

  fun trackActivityView(cmeData: CmeData?, position: Int) {
    cmeData?.run {
      // The impression is tracked only when add reports the position as new, so scrolling back to
      // a seen position does not track it again.
      if (visibleItems.add(position)) cmeHelper.trackHeadlineImpression(this)
    }
  }

  fun trackCardView(card: RecommendedCourseCard?, position: Int) {
    card?.run {
      if (visibleItems.add(position)) cmeHelper.trackRecommendedHeadlineImpression(this)
    }
  }

  fun updateBadgeCount(count: Int) = cmeHelper.trackLearningCardView(count)

  fun showOfflineMessage() {
    errorMessage.postValue(epoc.getString(R.string.cme_offline_message_rievent))
  }

  /**
   * On failure, null data or an empty result the list holds just a spacer, and loading is set true
   * once the result is published.
   */
  fun loadCmeData(source: String) {
    viewModelScope.launch {
      val response: Resource<CmeRebrandFeedResponse, BffErrorWrapper> = repository.fetchFeed(
          CmeFeedRequest(30.0)
      )
      // Should be a a list of CmeListItem
      val list = mutableListOf<CmeListItem>()
      if (response.status == LoadState.SUCCESS) {
        response.data?.apply {
          when {
            // The design flag selects sections over recommended cards, and countActivities relies
            // on the list holding only one of these kinds.
            isDesignEnabled() -> cmeHelper.fromSections(sections)
            else -> cmeHelper.fromRecommendedCards(activityList)
          }.run {
            list.addAll(this)
            // Reads the previous list size before the assignment below replaces it, so the sync
            // event compares old and new counts.
            cmeHelper.trackSync(countActivities(list), cmeItems.value?.size ?: 0, source)
          }
        }
      }
      if (list.isNullOrEmpty()) {
        list.add(CmeSpacerItem())
      }
      // value is set directly here because viewModelScope runs on the main thread, unlike the
      // postValue calls elsewhere.
      cmeItems.value = list
      loading.value = true
    }
  }

  fun onInboxMessagesLoaded(leanPlumInboxMessages: List<LeanplumInboxMessage>) {
    val list = cmeHelper.buildFromInbox(leanPlumInboxMessages).toMutableList()
    // Counted before the spacer is added, so zero messages give a count and badge of 0 while the
    // list holds one spacer.
    inboxCount = list.size
    updateBadgeCount(list.size)
    if (list.isNullOrEmpty()) {
      list.add(CmeSpacerItem())
    }
    cmeItems.postValue(list)
  }

  fun refreshManually() {
    // Cleared first so that the later load in loadCmeData sets it true again.
    loading.postValue(false)
    if (isCmeFeedEnabled()) {
      loadCmeData("Manual")
    } else {
      Leanplum.forceContentUpdate(variablesChangedHandler)
    }
  }

  fun isDesignEnabled() = epoc.getAppPreferences().enableCmeDesign || epoc.getAuthPermissionManager().isCmeDesignBeta

  /**
   * Both handlers are removed even in feed mode, where init never added them.
   */
  override fun onCleared() {
    super.onCleared()
    unregisterInboxHandler()
    Leanplum.removeVariablesChangedAndNoDownloadsPendingHandler(variablesChangedHandler)
  }

  fun requestRieventUri(cmeData: CmeData?, cmeClickDirection: CmeSection, source: String? = null) {
    viewModelScope.launch {
      // The access code comes from the promo object, else from source, else an empty string, and
      // the section name is lowercased.
      val response = repository.fetchRieventToken(
          CmeRieventTokenRequest(cmeClickDirection.name.toLowerCase(), cmeData?.cmePromoObject?.accessCode ?: getAccessCode(source), Epoc.getAuthCredentials().token)
      )
      if (response.status == LoadState.SUCCESS) {
        response.data?.run {
          formattedUri.postValue(cmeHelper.getRedirectUrl(this))
        }
      } else {
        // A failure without error data is wrapped with an empty code field and the response error
        // message.
        val errorResponse = response.errorData?.let {
          it as BffErrorWrapper
        } ?: BffErrorWrapper(BffError("", response.errorMessage ?: ""))
        cmeHelper.trackSsoFail(errorResponse, getAccessCode(cmeData?.cmePromoObject?.accessCode))
        val responseCode = ErrorMessage.codeFor(errorResponse.error.message)
        // Only codes of 400 and above show the message, which is formatted with the support
        // address string.
        if (responseCode >= 400) {
          errorMessage.value = String.format(
              epoc.resources.getString(R.string.cme_error_message_rievent),
              epoc.resources.getString(R.string.support_melsanex_com)
          )
        }
      }
    }
  }

  // Falls back to an empty string instead of null
  private fun getAccessCode(accessCode: String?) = accessCode ?: ""
}
