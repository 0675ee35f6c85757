package com.ng.event_capture.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ng.event_capture.data.AnalyticsEvent
import com.ng.event_capture.model.AnalyticsEventManager
import com.ng.event_capture.ui.adapter.EventsAdapter

/**
 * UI component responsible for displaying and managing analytics event data.
 *
 * This class supports searching, filtering, UI state updates, and event management.
 */
class AnalyticsEventsListActivity : AppCompatActivity() {

    private lateinit var allEventsAdapter: EventsAdapter
    private lateinit var dbManager: AnalyticsEventManager

    /**
     * Called when the activity starts and sets up the UI.
     *
     * Steps:
     * 1. Initialize and configure the toolbar
     * 2. Retrieve the global AnalyticsEventManager instance
     * 3. Load all stored events from the database
     * 4. Observe event data and update UI automatically
     * 5. Configure search and share functionality
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupToolbar and the other findViewById calls look up
        // views.
        setContentView(com.melsanex.R.layout.activity_analytics_events_list)
        setupToolbar()

        // The manager must already exist. Otherwise dbManager stays unassigned and the next line
        // throws.
        AnalyticsEventManager.getInstance()?.let { dbManager = it }
        // The store is reloaded before observing so that the first render reflects its current
        // contents.
        dbManager.refreshAllEvents()

        // Update UI when event list changes.
        dbManager.getAllEvents().observe(this@AnalyticsEventsListActivity,
            object : Observer<List<AnalyticsEvent>?> {
                override fun onChanged(value: List<AnalyticsEvent>?) {
                    renderEventList(value)
                }
            })


        setupSearch()
        setupShareButton()
    }

    /**
     * Sets up the share button functionality.
     *
     * Steps:
     * 1. Retrieves currently loaded share text.
     * 2. Creates a text-based share intent.
     * 3. Starts the share intent.
     */
    private fun setupShareButton() {
        findViewById<ImageView>(com.melsanex.R.id.share_all).setOnClickListener { view ->
            val listOfEventType = dbManager.getSelectedEventDetails().getValue()

            val intent = Intent(android.content.Intent.ACTION_SEND).apply {
                type = "text/plain"
                // EXTRA_TEXT carries the summary of every loaded event, and it is null when no
                // list has been loaded yet.
                putExtra(android.content.Intent.EXTRA_TEXT, dbManager.buildShareText())
            }
            startActivity(intent)

        }

    }

    /**
     * Builds and attaches an adapter to the RecyclerView that displays
     * all analytics events.
     *
     * Steps:
     * 1. Configure a vertical LinearLayoutManager for the RecyclerView.
     * 2. Sort events by date(newest first).
     * 3. Create and attach an `EventsAdapter` to display the event list.
     * 4. Notify the adapter that the dataset has changed to trigger UI refresh.
     *
     */
    private fun renderEventList(eventArrayList: List<AnalyticsEvent>?) {
        // Layout manager allocates adapter items for useful display
        findViewById<RecyclerView>(com.melsanex.R.id.eventList).apply {
            // A new layout manager and adapter are created on every data change and replace the
            // previous ones.
            layoutManager = LinearLayoutManager(
                this@AnalyticsEventsListActivity,
                RecyclerView.VERTICAL,
                false
            )
            // eventArrayList must be non-null here, because the !! throws on a null list.
            val sortedEvents = dbManager.sortEventsByDate(eventArrayList!!)
            allEventsAdapter = EventsAdapter(this@AnalyticsEventsListActivity, sortedEvents)
            adapter = allEventsAdapter
        }
        // Inform the attached RecyclerView of any data changes
        allEventsAdapter.notifyDataSetChanged()
        // Listeners must be attached again each time, because the previous adapter and its
        // listeners are discarded.
        setAdapterListeners()
    }

    /**
     * Registers all click and action listeners with the EventsAdapter.
     *
     * This method assigns virtual callback implementations to the adapter:
     *
     * - setOnItemClickListener:
     *   Creates an Intent to open [AnalyticsEventsDetailsActivity] and passes
     *   the selected event's name and ID as extras.
     *
     * - setOnDeleteClickListener:
     *   Invokes `AnalyticsEventManager.removeEvent()` to delete the selected event.
     */
    private fun setAdapterListeners() {
        // The event name and id are passed under the keys defined by
        // AnalyticsEventsDetailsActivity.
        allEventsAdapter.setOnItemClickListener { eventsItem ->
            startActivity(Intent(
                this@AnalyticsEventsListActivity,
                AnalyticsEventsDetailsActivity::class.java
            ).putExtra(AnalyticsEventsDetailsActivity.EVENT_NAME_KEY, eventsItem.eventName)
            .putExtra(AnalyticsEventsDetailsActivity.EVENT_ID_KEY, eventsItem.id    ))
        }

        // removeEvent reloads allEvents, and the observer registered in onCreate then re-renders
        // the list.
        allEventsAdapter.setOnDeleteClickListener { selectedItem ->
            dbManager.removeEvent(selectedItem)
        }
    }

    /**
     * Configures the search functionality.
     */
    private fun setupSearch() {
        // Both allEvents and filteredEvents render into the same RecyclerView, so whichever of
        // them changed last decides what is shown.
        dbManager.getFilteredEvents().observe(this@AnalyticsEventsListActivity,
            object : Observer<List<AnalyticsEvent>?> {
                override fun onChanged(value: List<AnalyticsEvent>?) {
                    renderEventList(value)
                }
            })


        // Apply search with delay with new letter to data received
        findViewById<EditText>(com.melsanex.R.id.search).addTextChangedListener(object : android.text.TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Each keystroke schedules its own filter run 500 ms later, and earlier runs are
                // not cancelled. Typing "abc" quickly therefore triggers three runs, each reading
                // the text as it is when the run fires.
                Handler().postDelayed({
                    // Filter events by search query
                    dbManager.filterEvents(s.toString(),
                        dbManager.getAllEvents()
                    )
                }, 500)
            }
        })

        // Button that clears all stored events.
        findViewById<TextView>(com.melsanex.R.id.clear_all).setOnClickListener {
            // deleteAllEvents empties allEvents, and the all-events observer then renders the
            // empty list.
            dbManager.deleteAllEvents()
        }
    }

    /**
     * Configures toolbar UI and applies styling.
     */
    private fun setupToolbar() {
        findViewById<androidx.appcompat.widget.Toolbar>(com.melsanex.R.id.toolbar).also {
            it.title = getString(com.melsanex.R.string.analytics_events_title)
            // Control the title color of the toolbar
            it.setTitleTextColor(
                androidx.core.content.ContextCompat.getColor(
                this,
                com.melsanex.R.color.view_background_color))
            // Sets the Toolbar to act as the ActionBar for the window.
            setSupportActionBar(it)
        }
    }

}
