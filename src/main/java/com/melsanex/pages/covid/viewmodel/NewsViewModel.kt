/*
 * Holds one news item and the tab it was opened from, reports share and favourite events, and
 * toggles the favourite flag through NewsFacade. setNews must be called before any other method,
 * because reading the lateinit item or tab name earlier throws. Confirmed favourite changes are
 * published on newsLiveData and saved as JSON in the app preferences.
 */
package com.melsanex.pages.covid.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.news.NewsFacade
import com.melsanex.news.analytics.NewsAnalytics
import com.melsanex.news.model.response.News
import com.melsanex.news.model.response.Status
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.JsonUtils

class NewsViewModel(
    private val newsManager: NewsFacade,
    private val newsEventutil: NewsAnalytics,
    application: Application
): AppViewModel(application) {

    private lateinit var mNews: News
    private lateinit var mTabName: String

    /**
     * Private mutable source; outside code only sees the read-only newsLiveData view of it.
     */
    private var mutableNewsLiveData = MutableLiveData<News>()
    val newsLiveData: LiveData<News> = mutableNewsLiveData

    fun setNews(mNews: News, tabName: String) {
        this.mNews = mNews
        this.mTabName = tabName
    }

    /**
     * Only the value 1 counts as favourite; any other flag value reads as false.
     */
    fun isFavourite(): Boolean = mNews.isFavourite == 1

    fun trackFavourite(favourite: Boolean) {
        newsEventutil.trackReadOriginal(mNews, favourite)
    }

    fun trackShare() {
        newsEventutil.trackShare(mNews)
    }

    fun toggleFavourite(news: News) {
        newsEventutil.trackFavoriteClick(news, mTabName)
        // The requested flag is the inverse of the passed item's current one, e.g. isFavourite 1
        // sends 0 and any other value sends 1; the user id comes from the global auth credentials.
        newsManager.addFavorite(news.postId, if (news.isFavourite == 1) 0 else 1, Epoc.getAuthCredentials().userIdObj, object: NewsFacade.FavoriteCallback {
            override fun onSuccess(status: Status) {
                if (status.success) {
                    // The server-returned flag is written to the stored mNews, not to the news
                    // argument, so the two can differ if they are separate objects.
                    mNews.isFavourite = status.flag
                    mutableNewsLiveData.value = mNews
                    // Persist the updated news item in the app settings
                    val prefs = getApplication<Epoc>().appPreferences
                    prefs.newsContent = JsonUtils.toJson(mNews)
                }
            }

            // On error nothing is changed, so observers keep the last published item.
            override fun onError(message: String) {

            }
        })
    }
}
