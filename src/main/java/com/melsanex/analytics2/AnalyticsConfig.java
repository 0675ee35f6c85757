/*
 * Holds the analytics session timeout: 1000 × 60 × 5 = 300,000 ms.
 */
package com.melsanex.analytics2;

public @interface AnalyticsConfig {

	Integer sessionTimeoutMs = 1000 * 60 * 5; // 5 minutes
}
