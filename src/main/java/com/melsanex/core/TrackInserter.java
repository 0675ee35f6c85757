package com.melsanex.core;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbTrackData;
import com.melsanex.epocutil.EPOCLogger;

/**
 * Simple Runnable class used to store a tracked event; take the event to be tracked,
 * push it into a new database object and insert it into the database.
 */
class TrackInserter implements Runnable {
	/**
	 * The message to enqueue 
	 */
	private final String event;
	
	/**
	 * 
	 * @param e a string representation of the event to push to the DB
	 */
	TrackInserter(final String e) {
		event = e;
	}
	
	/**
	 * Catches every Throwable, including one from an absent DAO, and logs it, so the executing
	 * thread never sees a failure.
	 */
	public void run() {
		try {
			Epoc.getInstance().getDAO().insertUserData(new DbTrackData(event));
		} catch(final Throwable e) {
			EPOCLogger.e(this, "Error in tracking data!", e);
		}
	}
}
