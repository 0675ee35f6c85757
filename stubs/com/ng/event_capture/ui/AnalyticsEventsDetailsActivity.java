// Stands in for the event-capture library (com.ng.event_capture, an analytics event inspector no registry serves):
// the screen of one captured event, its name and then one "key: value" line per parameter.
package com.ng.event_capture.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ng.event_capture.data.AnalyticsEventDatabase_Impl;
import com.ng.event_capture.repository.AnalyticsEventRepository;

import java.util.Map;

public class AnalyticsEventsDetailsActivity extends Activity {

    public static final String EVENT_NAME_KEY = "event_name";
    public static final String EVENT_ID_KEY = "event_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        setContentView(text);
        StringBuilder details = new StringBuilder(String.valueOf(getIntent().getStringExtra(EVENT_NAME_KEY))).append('\n');
        AnalyticsEventDatabase_Impl store = AnalyticsEventDatabase_Impl.current;
        if (store != null) {
            Map<String, String> params = new AnalyticsEventRepository(store.analyticsEventDao())
                    .getEventDetails(getIntent().getLongExtra(EVENT_ID_KEY, -1));
            for (Map.Entry<String, String> param : params.entrySet()) {
                details.append(param.getKey()).append(": ").append(param.getValue()).append('\n');
            }
        }
        text.setText(details);
    }
}
