package com.melsanex.analytics;

/**
 * The events that the differential diagnosis screens report through {@link Analytics}.
 */
public enum AnalyticsEvent {
	selected,
	viewAppeared,
	search
}
