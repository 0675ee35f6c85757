/*
 * Sets up log4j on Android through LogConfigurator and keeps the resulting log path, logger tag
 * and configured flag in static fields for other code to read. configure must run before the first
 * EPOCLogger call, because EPOCLogger reads getTag once and caches it, and it warns while
 * isConfigured is false.
 */
package com.melsanex.epocutil;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

public class EPOCConfigureLog4J {

	private static String absoluteLogPath_;
	private static boolean isConfigured_=false;
	private static String loggerTag="EPOC";

	public static void setAbsoluteLogPath(String logPath) {
		absoluteLogPath_ = logPath;
	}

	public static String getAbsoluteLogPath() {
		return absoluteLogPath_;
	}

	public static boolean isConfigured() {
		return isConfigured_;
	}

	public static String getTag() {
		return loggerTag;
	}

	public static void setConfigured(boolean isConfigured) {
		isConfigured_ = isConfigured;
	}

	/**
	 * With 0 backups and the 256000-byte cap below, the log stays a single file of about 250 KB at
	 * most.
	 */
	private static final int maxBackups = 0; //number of rolled-over log files to keep
	private static final long logSize = 256000; //max logging size of the log file in bytes


	public static void configure(Context context, String tag) {

	    final LogConfigurator logConfigurator = new LogConfigurator();

	    loggerTag=tag;

	    String logName = "/data/data/" + context.getPackageName() + "/logger.log";

	    setAbsoluteLogPath(logName);

	    logConfigurator.setFileName( getAbsoluteLogPath() );

	    logConfigurator.setMaxBackupSize(maxBackups);

	    logConfigurator.setMaxFileSize(logSize);

	    logConfigurator.setFilePattern("%d{yyyy-MM-dd HH:mm:ss.SSS Z} - [%-5p %c] - %m%n");

	    /* For logcat, we do not want to prepend any data at all */
	    logConfigurator.setLogCatPattern("%m%n");

	    logConfigurator.setRootLevel(Level.ALL);

	    logConfigurator.configure();

	    // Set only after configure() returns, so if that call throws, the flag stays false and
	    // EPOCLogger keeps warning.
	    setConfigured(true);

	}
}
