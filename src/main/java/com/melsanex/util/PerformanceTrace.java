package com.melsanex.util;

import android.os.SystemClock;

import com.melsanex.logging.EpocLogger;

/**
 * Times a named piece of work from its creation to stop(), and logs how long it took.
 */
public class PerformanceTrace {
	private final String name;
	private final long start = SystemClock.elapsedRealtime();

	public PerformanceTrace(String name) {
		this.name = name;
	}

	public void stop() {
		EpocLogger.debug(name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
	}
}
