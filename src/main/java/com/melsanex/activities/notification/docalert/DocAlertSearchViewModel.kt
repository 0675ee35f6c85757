/*
 * Backs a doc alert list screen: it filters the manager's sorted alerts by read state, publishes
 * counts and list or empty-view visibility through LiveData, and fetches a preview image URL for
 * each eligible alert. createImageTask must run before startImageTasks, which subscribes an
 * observer. That subscription enqueues one download per eligible alert, and each response fills a
 * shared map and emits it. Each emission is assigned to imageMap, which bumps responseCount; once
 * that count reaches the number of queued alerts, the stream completes and publishImageMap pushes
 * the map to imageLiveData.
 */
package com.melsanex.activities.notification.docalert

import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.core.ContentDownloadApi
import com.melsanex.monograph3.DocAlert
import com.melsanex.util.Maps
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class DocAlertSearchViewModel(
        private val analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        private val newsDisplayManager: NotificationManager2,
        private val webService: ContentDownloadApi)
    : DocAlertTracker(analyticsTrackingManager, epoc, newsDisplayManager) {

    /**
     * Set by filterDocAlerts: when matches exist the list is VISIBLE and the empty view GONE,
     * otherwise the list is INVISIBLE and the empty view VISIBLE.
     */
    private val listVisibility = MutableLiveData<Int>()
    private val emptyVisibility = MutableLiveData<Int>()

    /**
     * Holds the unread count, while filteredCount holds the read count; refreshCounts and
     * filterDocAlerts both refresh them from the manager.
     */
    val totalCount = MutableLiveData<Int>()
    private val filteredCount = MutableLiveData<Int>()
    var clickLabel = "Headline Click"
    val imageLiveData = MutableLiveData<Map<String, String>>()

    fun refreshCounts(){
        newsDisplayManager.refresh()
        totalCount.value = newsDisplayManager.unreadItems.size
        filteredCount.value = newsDisplayManager.readItems.size
    }

    private lateinit var imageTaskObservable: Observable<Any>

    // schedId -> image URL
    var imageMap: Map<String, String> = HashMap()
        set(map){
            // Every assignment counts as one download response; the callbacks compare this count
            // with the number of queued alerts to decide when to complete.
            responseCount++
            field = map
        }

    fun resetClickLabel() {
        clickLabel = "Headline Click"
    }

    init {
        TAG = "DocAlertTabbedActivity"
    }

    private class ImageTaskObserver(private val viewModel: DocAlertSearchViewModel) : Observer<Any>{
        override fun onComplete() {
            viewModel.publishImageMap()
        }

        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: Any) {
            // Every emission is the same shared map instance, so this assignment swaps in the
            // growing map and increments responseCount.
            if(t is MutableMap<*, *>){
                @Suppress("UNCHECKED_CAST")
                viewModel.imageMap = t as MutableMap<String, String>
            }
        }

        override fun onError(e: Throwable) {}
    }

    var responseCount = 0
        private set


    private inner class DocAlertImageObservable : ObservableOnSubscribe<Any>{
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            val alerts = newsDisplayManager.sortedItems
            val validAlerts = ArrayList<DocAlert>()
            for(alert in alerts){
                // keep only non-sponsored alerts that have no link
                if("sponsored".equals(alert.sponsorshipStatus, ignoreCase = true)){
                    continue
                }
                if(alert.link.isNullOrEmpty() || alert.link.equals("null", ignoreCase = true)){
                    validAlerts.add(alert)
                }
            }
            val imageList = HashMap<String, String>()
            for(alert in validAlerts){
                // All callbacks share imageList and receive the total number of eligible alerts as
                // position, so the callback whose response brings responseCount up to that total
                // completes the stream.
                val callback = DocAlertImageCallback(alert, imageList, validAlerts.size, emitter)
                val call = webService.downloadFile(alert.content)
                call.enqueue(callback)
            }
            // With nothing to download, no callback would ever complete the stream, so it
            // completes here and the observer publishes the current imageMap.
            if(validAlerts.isEmpty()){
                emitter.onComplete()
            }
        }
    }


    private inner class DocAlertImageCallback(private val docAlert: DocAlert,
                                              private val imageMap : MutableMap<String, String>,
                                              private val position : Int,
                                              private val emitter: ObservableEmitter<Any>?)
        : Callback<ResponseBody> {

        // takes the src value of the <img> tag, or null when there is none
        private fun extractImageUrl(content: String) : String? {
            // Spaces are stripped first, so "<img src" still matches, and the src lookup expects
            // backslash-escaped quotes. For example, <img src=\"a.png\"> gives a.png. Without
            // src=\" the result is an empty string, which onResponse does not store.
            val str = content.replace(" ", "").substringAfter("<img", "")
            var imageUrl: String? = null
            if(str.isNotEmpty()){
                imageUrl = str.substringAfter("src=\\\"", "").substringBefore("\\\"", "")
            }
            return imageUrl
        }

        /**
         * A failed download adds nothing but still emits and is counted, so one failure cannot
         * keep the stream from completing.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            emitter?.let {
                it.onNext(imageMap)
                if(responseCount == position){
                    it.onComplete()
                }
            }
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if(response.isSuccessful){
                val body = response.body()
                if(body != null){
                    val url = extractImageUrl(body.string())
                    if (!url.isNullOrEmpty()) {
                        // Keyed by scheduleId; a response with no image leaves that alert out of
                        // the map.
                        imageMap[docAlert.scheduleId] = url
                    }
                }
            }
            // Closes the body after string() has read it, so the underlying connection is
            // released.
            response.body()?.close()
            emitter?.let {
                it.onNext(imageMap)
                if(responseCount == position){
                    it.onComplete()
                }
            }
        }
    }

    fun createImageTask(){
        // Only builds the Observable; nothing downloads until startImageTasks subscribes. Calling
        // startImageTasks first throws, because the field is lateinit.
        imageTaskObservable = Observable.create(DocAlertImageObservable())
    }

    fun filterDocAlerts(filterOnRead: Boolean): List<DocAlert> {
        newsDisplayManager.refresh()
        val items = newsDisplayManager.sortedItems
        val filteredItems = ArrayList<DocAlert>()
        for (docAlert in items) {
            // With filterOnRead true this returns read alerts, and with false it returns unread
            // ones, both in the manager's sorted order.
            if (docAlert.isRead == filterOnRead) {
                filteredItems.add(docAlert)
            }
        }

        if (!filteredItems.isEmpty()) {
            listVisibility.value = VISIBLE
            emptyVisibility.value = GONE
        } else {
            listVisibility.value = INVISIBLE
            emptyVisibility.value = VISIBLE
        }
        totalCount.value = newsDisplayManager.unreadItems.size
        filteredCount.value = newsDisplayManager.readItems.size
        return filteredItems
    }

    fun startImageTasks(){
        // Reset so the completion check counts only this run's responses.
        responseCount = 0
        imageTaskObservable.subscribe(ImageTaskObserver(this))
    }

    fun getSearchLabel() : String {
        // Paid users see the plus variant of the search label.
        return if(Epoc.getAuthCredentials().isPaidUser){
            getApplication<Epoc>().getString(R.string.search_melsanex_plus)
        }else{
            getApplication<Epoc>().getString(R.string.search_melsanex)
        }
    }

    fun publishImageMap(){
        // Increments and then resets to zero, leaving responseCount at 0 for the next run.
        responseCount++
        imageLiveData.value = imageMap
        responseCount = 0
    }

    fun trackSearchClick(source:String){
        val data = Maps.mapOf("Event ID", "taxo84.0", "Source", source)
        analyticsTrackingManager.sendEvent("Universal Search - Search Bar - Click", data)
    }
}
