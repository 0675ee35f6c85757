/*
 * Turns list scroll ranges into dwell-time impressions. onScrolled records which positions are on
 * screen and timestamps positions beyond the first screen. Each such position is reported once,
 * after it has stayed visible for at least a second. Reported positions go to analyticsObservable
 * through AnalyticHandler, whose emitter is captured when an observer subscribes via
 * subscribeAnalytics.
 */
package com.melsanex.activities.notification.docalert

import com.melsanex.Epoc
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.ui.AppViewModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import java.util.Date

abstract class ScrollAnalyticsViewModel(epoc: Epoc) : AppViewModel(epoc){

    enum class Section2{
        DOCALERT, ANALYTICS
    }

    lateinit var TAG : String

    var position = 0

    fun resetPosition(){
        position = 0
    }

    /**
     * Positions are added by onScrolled and removed one at a time through removeVisibleItem.
     */
    val visibleItems = HashSet<Int>()

    private var lastStart : Int = -1
    private var lastEnd : Int = -1
    /**
     * Set on the first onScrolled call to one past that call's end; positions below it belong to
     * the first screen and are never timed or reported.
     */
    private var threshold : Int = -1
    /**
     * Start of the last range added to visibleItems; if a scroll repeats this start, the range is
     * not added again.
     */
    private var committedStart : Int = -1

    private val dwellTimeMs = 1000

    private val analyticHandler = AnalyticHandler()

    val analyticsObservable : Observable<Int> = Observable.create(analyticHandler)

    private val reportedItems : HashSet<Int> = HashSet()
    /**
     * Holds the first time each tracked position was seen while it stays in range.
     */
    private val viewTimes = HashMap<Int, Date>()

    fun removeVisibleItem(adapterPosition: Int) {
        visibleItems.remove(adapterPosition)
    }

    open fun subscribeAnalytics(analyticsObserver: Observer<Any>?, section: Section2) {
        if(analyticsObserver != null){
                analyticsObservable.subscribe(analyticsObserver)
        }
    }

    fun onScrolled(startItem:Int, endItem:Int) {
        if(startItem != committedStart && endItem > -1){
            var i = startItem
            while(i <=endItem){
                visibleItems.add(i)
                i++
            }
            committedStart = startItem
        }

        if(threshold == -1){
            this.threshold = endItem + 1
        }

        // The first call only seeds the range and threshold; timing begins on the second call. For
        // example, onScrolled(0,4) sets threshold 5 and onScrolled(2,6) timestamps 5 and 6. A call
        // 1.2 s later with (4,8) then reports 5 and 6 and timestamps 7 and 8.
        if(lastStart > -1 && lastEnd > -1){
            pruneItems(startItem, endItem)
            recordViewed(startItem, endItem)
        }

        lastStart = startItem
        lastEnd = endItem
        EpocLogger.debug("HSMTransparentLayer", "Scrolled Item: $reportedItems")
    }

    open fun onStop() {

    }

    private fun recordViewed(startItem: Int, endItem: Int){
        var i = startItem
        while(i<=endItem){
            if(i>= threshold){
                val firstView = viewTimes[i]
                if(firstView == null){
                    viewTimes[i] = Date()
                }else{
                    // Dwell is checked only when another scroll call arrives, so a resting
                    // position is reported on the first call made after one second.
                    val dwell = Date().time - firstView.time
                    if(dwell >= dwellTimeMs){
                        val added = reportedItems.add(i)
                        if(added){
                            analyticHandler.emitValue(i)
                        }
                    }
                }
            }
            i++
        }
    }

    private fun pruneItems(startItem: Int, endItem: Int) {
        // prune out items that are no longer on the screen
        val toPrune = HashSet<Int>()
        for(viewTime in viewTimes){
            // Positions that left the range are reported if they already stayed a second, and
            // their timestamp is dropped either way. Returning later restarts timing, but
            // reportedItems still blocks a second report.
            if(viewTime.key >= threshold && (viewTime.key < startItem || viewTime.key > endItem) ){
                val time = viewTime.value
                if(time != null){
                    val dwell = Date().time - time.time
                    if(dwell >= dwellTimeMs){
                        val added = reportedItems.add(viewTime.key)
                        if(added){
                            analyticHandler.emitValue(viewTime.key)
                        }
                    }
                }
                toPrune.add(viewTime.key)
            }
        }

        // Removal is deferred so viewTimes is not modified while it is being iterated.
        for(item in toPrune){
            viewTimes.remove(item)
        }
    }


    open class AnalyticHandler : ObservableOnSubscribe<Int>{
        var emitter : ObservableEmitter<Int>? = null
            private set

        override fun subscribe(emitter: ObservableEmitter<Int>) {
            // Each subscription replaces the stored emitter, so only the latest subscriber
            // receives values.
            this.emitter =  emitter
        }

        fun emitValue(position : Int){
            // Values emitted before any subscription are dropped.
            emitter?.onNext(position)
        }
    }
}
