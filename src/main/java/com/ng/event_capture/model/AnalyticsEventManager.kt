package com.ng.event_capture.model

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.ng.event_capture.data.AnalyticsEvent
import com.ng.event_capture.data.AnalyticsEventDatabase
import com.ng.event_capture.repository.AnalyticsEventRepository
import com.ng.event_capture.ui.AnalyticsEventsListActivity
import java.util.Locale

/**
 * Central coordinator responsible for managing analytics event data and UI state.
 *
 * This class bridges database operations and UI observation by maintaining
 * LiveData streams that represent all events, filtered subsets, and selected
 * event details. It ensures that update UI automatically whenever data changes.
 **/
class AnalyticsEventManager(context: Context) {

    private val appContext: Context = context
    private var database: AnalyticsEventDatabase
    private val eventDao: AnalyticsEventRepository

    private val filteredEvents: MutableLiveData<List<AnalyticsEvent>?> = MutableLiveData()
    private val allEvents: MutableLiveData<List<AnalyticsEvent>?> = MutableLiveData()
    private val selectedEventDetails: MutableLiveData<HashMap<String, String>?> = MutableLiveData()
    private val exportText: MutableLiveData<String?> = MutableLiveData()
    private val notifier: EventNotifier

    init {
        database = Room.databaseBuilder(
            context,
            AnalyticsEventDatabase::class.java,
            "analyticsEventsDatabase.db"
        ).allowMainThreadQueries().fallbackToDestructiveMigration().build()

        // Every database call from this class goes through this repository wrapper, not the DAO
        // directly.
        eventDao = AnalyticsEventRepository(database.analyticsEventDao())
        // Start with an empty event store
        eventDao.deleteAll()
        // getInstance() returns null until a constructor reaches this point, so the list activity
        // depends on a manager having been built beforehand, for example by
        // AnalyticsEventsInitializer.
        instance = this

        notifier = EventNotifier(appContext)
        // This must come after notifier is assigned, because updateNotification calls into it.
        updateNotification(forceShow = false)
    }

    companion object {
        private var instance: AnalyticsEventManager? = null

        // Function to get the instance of AnalyticsEventManager
        fun getInstance(): AnalyticsEventManager? { return instance }
    }

    /**
     * Loads event details from the database for the given event ID
     * and stores them in LiveData for UI observation.
     */
    fun loadEventDetails(identifier: Long) {
        // Use event identifier to load event details
        selectedEventDetails.setValue(eventDao.getEventDetails(identifier))
    }

    /**
     * DateDescendingComparator implements Comparator<AnalyticsEvent> to sort events
     * in descending order based on their timeStamp.
     * Newer events appear first in the list.
     */
    private class DateDescendingComparator : Comparator<AnalyticsEvent> {
        // Sort descending: show newest first
        override fun compare(a: AnalyticsEvent, b: AnalyticsEvent): Int = compareValues(b.timeStamp, a.timeStamp)
    }

    /**
     * Returns a new list sorted by timestamp in descending order.
     */
    fun sortEventsByDate(events: List<AnalyticsEvent>): List<AnalyticsEvent> {
        // Compare events by time stamp descending
        return ArrayList(events).sortedWith(DateDescendingComparator())
    }

    // Function to get the LiveData of the list of all events
    fun getAllEvents(): MutableLiveData<List<AnalyticsEvent>?> { return allEvents }

    // Function to get LiveData for event details
    fun getSelectedEventDetails(): MutableLiveData<HashMap<String, String>?> { return selectedEventDetails }

    // Function to get the LiveData of filtered events
    fun getFilteredEvents(): MutableLiveData<List<AnalyticsEvent>?> { return filteredEvents }

    /**
     * Cancels the currently visible system notification associated
     * with this event manager.
     */
    fun dismissNotification() {
        notifier.cancelNotification()
    }

    /**
     * Creates an intent used to launch [AnalyticsEventsListActivity].
     *
     * The intent includes FLAG_ACTIVITY_NEW_TASK to allow
     * starting the activity from non-activity contexts.
     */
    fun createListIntent(context: Context): Intent {
        // A non-activity context, such as the application context, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        return (Intent(context, AnalyticsEventsListActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Deletes all analytics events from the database and clears
     * them from the current LiveData list.
     */
    fun deleteAllEvents() {
        eventDao.deleteAll()
        // The LiveData is set to an empty list directly rather than reloaded, since the store was
        // just emptied.
        allEvents.setValue(arrayListOf())
    }

    /**
     * Deletes a single analytics event from the database
     * and refreshes the in-memory list.
     */
    fun removeEvent(event: AnalyticsEvent) {
        eventDao.delete(event)
        // This reload lets observers of allEvents see the list without the removed event.
        refreshAllEvents()
    }

    /**
     * Loads all analytics events from the database
     * and publishes them through LiveData.
     */
    fun refreshAllEvents() {
        allEvents.setValue(eventDao.getAll())
    }

    /**
     * Filters the provided list of events by performing a case-insensitive
     * search on the event name.
     */
    fun filterEvents(query: String, events: MutableLiveData<List<AnalyticsEvent>?>) {
        val filteredList = arrayListOf<AnalyticsEvent>()
        // A null source list results in an empty filtered list rather than keeping the previous
        // result.
        events.getValue()?.let { list ->
            if (list.isNotEmpty()) {
                for (event in list) {
                    // Both sides are lowercased with Locale.ROOT so matching doesn't depend on the
                    // device locale. For example, the query "LOG" matches "login_tap", and an
                    // empty query matches every event.
                    if (event.eventName.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)))
                        filteredList.add(event)
                }
            }
        }

        // The result is published even when empty, so observers clear the displayed list instead
        // of keeping stale rows.
        filteredEvents.setValue(filteredList)
    }

    /**
     * Updates or creates the system notification to reflect
     * the current list of analytics events.
     *
     * If the list is empty the notification is not displayed.
     */
    fun updateNotification(forceShow: Boolean) {
        refreshAllEvents()
        // The channel is created and the notification shown only for a non-empty list. An empty or
        // null list leaves any existing notification as it is.
        allEvents.getValue()?.let { eventList ->
            if (eventList.isNotEmpty()) {
                notifier.createNotificationChannel()
                notifier.showNotification(forceShow, allEvents)

            }
        }
    }

    /**
     * Formats an event's parameter map into a readable
     * string used for display or export purposes.
     */
    fun formatEventDetails(eventName: String, params: HashMap<String, String>?): String {
        // Copying into a LinkedHashMap keeps the output lines in the iteration order of params. Null
        // params copy as empty, so only the event name is returned.
        val orderedParams = LinkedHashMap(params.orEmpty())
        var text = ""
        for (key in orderedParams.keys) {
            text += "$key  ${orderedParams[key]}\n"
        }
        // For example, "login" with {method=email} gives "login\nmethod  email\n", with two spaces
        // between each key and value.
        return "$eventName\n$text"
    }

    /**
     * Builds a summarized text representation of all
     * currently loaded analytics events for sharing purposes.
     */
    fun buildShareText(): String? = allEvents.getValue()?.let { eventDao.formatEvents(it) }

}
