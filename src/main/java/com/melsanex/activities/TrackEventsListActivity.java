/*
 * Lists stored track events from the database cursor, one row per event, with its date and URI.
 * The list view is moved from the main container into a titled group section and is given a
 * CursorAdapter that fills the rows.
 */
package com.melsanex.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Track events list
 * 
 */

public class TrackEventsListActivity extends BaseActivity {

	public TrackEventsListActivity() {
		super(true);
	}

	private void setupTrackEventsList() {
		ViewGroup mGroupContainer = (ViewGroup) this.findViewById(R.id.track_events_list_main_container);
		this.setGroupTitleText(R.id.fake_track_events_container, "Fake Track Events");
		ListView trackEventsList = (ListView) this.findViewById(R.id.group_list);
		// The list is detached from its first parent before addGroupItem, because Android allows a
		// view only one parent at a time.
		mGroupContainer.removeView(trackEventsList);
		trackEventsList.setVisibility(View.VISIBLE);
		this.addGroupItem(R.id.fake_track_events_container, trackEventsList);
		Cursor historyCursor = Epoc.getInstance().getDatabaseManager().getTrackCursor();

		// With a null cursor no adapter is set, and the group shows an empty list.
		if (historyCursor != null) {
			// The true argument turns on auto-requery, so the rows refresh when the cursor's data
			// changes.
			CursorAdapter historyAdaptor = new CursorAdapter(this, historyCursor, true) {

				public View newView(Context context, Cursor cursor, ViewGroup parent) {
					final LayoutInflater inflater = TrackEventsListActivity.this.getLayoutInflater();
					return inflater.inflate(R.layout.history_list_item, null);
				}

				public void bindView(View view, Context context, Cursor cursor) {
					// Columns are found by name for each row, so their order in the query does not
					// matter.
					int timestampColumnIndex = cursor.getColumnIndex("timestamp");
					int uriColumnIndex = cursor.getColumnIndex("uri");
					long timestamp = cursor.getLong(timestampColumnIndex);
					String uri = cursor.getString(uriColumnIndex);
					Calendar cal = Calendar.getInstance();
					// The Calendar only supplies a Date object, whose value is then replaced by
					// the stored milliseconds.
					Date timestampDate = cal.getTime();
					timestampDate.setTime(timestamp);
					TextView timeTextView = (TextView) view.findViewById(R.id.history_item_timestamp);
					// Only the date is shown, in the default locale's format; the time of day is
					// dropped.
					timeTextView.setText(DateFormat.getDateInstance().format(timestampDate));
					TextView uriTextView = (TextView) view.findViewById(R.id.history_item_uri);
					uriTextView.setText(uri);
				}

			};
			trackEventsList.setAdapter(historyAdaptor);

		}
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		// The layout must be set before setupTrackEventsList, which looks up views in it.
		this.setContentView(R.layout.track_event_list_main);
		setupTrackEventsList();
	}

}
