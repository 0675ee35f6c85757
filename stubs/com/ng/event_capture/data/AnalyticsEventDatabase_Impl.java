// Stands in for the event-capture library (com.ng.event_capture, an analytics event inspector no registry serves):
// what Room's builder instantiates for AnalyticsEventDatabase. The events are kept in memory for the running app
// (the library starts each run with an empty store); the database file itself holds no table.
package com.ng.event_capture.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsEventDatabase_Impl extends AnalyticsEventDatabase {

    /** The store last opened, for the library's own screens. */
    public static volatile AnalyticsEventDatabase_Impl current;

    public AnalyticsEventDatabase_Impl() {
        current = this;
    }

    private final List<AnalyticsEvent> events = new ArrayList<>();

    private final AnalyticsEventDao dao = new AnalyticsEventDao() {
        @Override
        public List<AnalyticsEvent> getAll() {
            synchronized (events) {
                return new ArrayList<>(events);
            }
        }

        @Override
        public AnalyticsEvent findById(long id) {
            synchronized (events) {
                for (AnalyticsEvent event : events) {
                    if (event.getId() == id) return event;
                }
                return null;
            }
        }

        @Override
        public void insert(AnalyticsEvent event) {
            synchronized (events) {
                events.add(event);
            }
        }

        @Override
        public void delete(AnalyticsEvent event) {
            synchronized (events) {
                events.removeIf(e -> e.getId() == event.getId());
            }
        }

        @Override
        public void deleteAll() {
            synchronized (events) {
                events.clear();
            }
        }
    };

    @Override
    public AnalyticsEventDao analyticsEventDao() {
        return dao;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this);
    }

    @Override
    public void clearAllTables() {
        dao.deleteAll();
    }
}
