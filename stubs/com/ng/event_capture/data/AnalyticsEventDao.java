// Stands in for the event-capture library (com.ng.event_capture, an analytics event inspector no registry serves):
// the store of captured events.
package com.ng.event_capture.data;

import java.util.List;

public interface AnalyticsEventDao {

    List<AnalyticsEvent> getAll();

    AnalyticsEvent findById(long id);

    void insert(AnalyticsEvent event);

    void delete(AnalyticsEvent event);

    void deleteAll();
}
