package com.melsanex.analytics;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.identifiers.UiElement;
import com.melsanex.identifiers.ViewId;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The screens' analytics (Epoc.getAnalytics()): views, actions and events, each sent as one event to the app's
 * trackers (TrackerRegistry) with its data as text. The track and log forms are the same.
 */
public class Analytics {

	/** Pairs of value and key, in that order ({@code view, "view", control, "control"}), as a map of key to value. */
	public Map<String, Object> buildParams(Object... valuesAndKeys) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < valuesAndKeys.length; i += 2) {
			params.put(String.valueOf(valuesAndKeys[i + 1]), valuesAndKeys[i]);
		}
		return params;
	}

	public Map<String, Object> buildEventData(Object[] valuesAndKeys) {
		return buildParams(valuesAndKeys);
	}

	public void trackView(ViewId view) {
		trackViewWithParams(view, new HashMap<String, Object>());
	}

	public void logView(ViewId view) {
		trackView(view);
	}

	public void trackViewWithParams(ViewId view, Map<String, Object> params) {
		Map<String, Object> data = new LinkedHashMap<String, Object>(params);
		data.put("view", view);
		send("View", data);
	}

	public void trackAction(ViewId view, Map<String, Object> params) {
		Map<String, Object> data = new LinkedHashMap<String, Object>(params);
		data.put("view", view);
		send("Action", data);
	}

	public void logAction(ViewId view, UiElement control, Map<String, Object> params) {
		Map<String, Object> data = new LinkedHashMap<String, Object>(params);
		data.put("control", control);
		trackAction(view, data);
	}

	public void logAction(ViewId view, UiElement control, Object[] valuesAndKeys) {
		logAction(view, control, buildParams(valuesAndKeys));
	}

	public void trackEvent(AnalyticsEvent event, Map<String, Object> params) {
		send(event.name(), params);
	}

	public void logEvent(AnalyticsEvent event, Map<String, Object> params) {
		trackEvent(event, params);
	}

	private void send(String event, Map<String, Object> params) {
		Map<String, String> properties = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			properties.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		TrackerRegistry.trackEvent(event, properties);
	}
}
