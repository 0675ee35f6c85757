// Stands in for the event-capture library (com.ng.event_capture, an analytics event inspector no registry serves):
// the library's access to the event store.
package com.ng.event_capture.repository;

import com.ng.event_capture.data.AnalyticsEvent;
import com.ng.event_capture.data.AnalyticsEventDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsEventRepository {

    private final AnalyticsEventDao dao;

    public AnalyticsEventRepository(AnalyticsEventDao dao) {
        this.dao = dao;
    }

    public List<AnalyticsEvent> getAll() {
        return dao.getAll();
    }

    /** The parameters of the event with this id; empty when there is none. */
    public HashMap<String, String> getEventDetails(long id) {
        AnalyticsEvent event = dao.findById(id);
        return event == null ? new HashMap<>() : event.getParams();
    }

    public void delete(AnalyticsEvent event) {
        dao.delete(event);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    /** One block per event: its name, then one "key: value" line per parameter. */
    public String formatEvents(List<AnalyticsEvent> events) {
        StringBuilder text = new StringBuilder();
        for (AnalyticsEvent event : events) {
            text.append(event.getEventName()).append('\n');
            for (Map.Entry<String, String> param : event.getParams().entrySet()) {
                text.append(param.getKey()).append(": ").append(param.getValue()).append('\n');
            }
            text.append('\n');
        }
        return text.toString();
    }
}
