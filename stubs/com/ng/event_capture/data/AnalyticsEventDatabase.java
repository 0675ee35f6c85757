// Stands in for the event-capture library (com.ng.event_capture, an analytics event inspector no registry serves):
// the library's Room database of captured events.
package com.ng.event_capture.data;

import androidx.room.RoomDatabase;

public abstract class AnalyticsEventDatabase extends RoomDatabase {

    public abstract AnalyticsEventDao analyticsEventDao();
}
