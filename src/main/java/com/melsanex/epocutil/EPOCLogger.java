package com.melsanex.epocutil;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class EPOCLogger {

	private static final boolean LOG_CLASS_INFO = false;
	private static int LOGLEVEL = 2;
	private static final int LOG_V = 1;
	private static final int LOG_D = 2;
	private static final int LOG_I = 3;
	private static final int LOG_W = 4;
	private static final int LOG_E = 5;
	private static final int LOG_OFF = 6;
	public static final int THREAD_NUM = 5;
	private static Logger log4j = null;
	private static boolean isProduction = false;
	private static String baseTag = null;
	private static String tagSeparator = "_";

	private final static Object createSyncObj = new Object();

	private static Logger getLogger(String tag) {

		if (baseTag == null) {
			baseTag = EPOCConfigureLog4J.getTag();
		}

		String tagValue = baseTag;

		if (tag != null && tag.length() >= 1) {
			tagValue = baseTag.concat(tagSeparator + tag);
		}

		Logger theLogger = Logger.getLogger(tagValue);

		if (EPOCConfigureLog4J.isConfigured() == false) {
			theLogger.warn("The log4J configuration has not occured.  Please call EPOCConfigureLog4J.configure before using the logger.");
		}

		return theLogger;
	}

	private static synchronized void LogMsg(int iErrLvl, String szTag,
			String szMessage, Throwable thr) {

		Logger logger = getLogger(szTag);

		if (isProduction == true)
			iErrLvl = LOG_OFF;

		switch (iErrLvl) {
		case LOG_V:
			if (isLoggable(LOG_V)) {
				if (thr == null) {
					logger.trace(szMessage);
				} else {
					logger.trace(szMessage, thr);
				}
			}
			break;
		case LOG_D:
			if (isLoggable(LOG_D)) {
				if (thr == null) {
					logger.debug(szMessage);
				} else {
					logger.debug(szMessage, thr);
				}
			}
			break;
		case LOG_I:
			if (isLoggable(LOG_I)) {
				if (thr == null) {
					logger.info(szMessage);
				} else {
					logger.info(szMessage, thr);
				}
			}
			break;
		case LOG_W:
			if (isLoggable(LOG_W)) {
				if (thr == null) {
					logger.warn(szMessage);
				} else {
					logger.warn(szMessage, thr);
				}
			}
			break;
		case LOG_E:
			if (isLoggable(LOG_E)) {
				if (thr == null) {
					logger.error(szMessage);
				} else {
					logger.error(szMessage, thr);
				}
			}
			break;
		case LOG_OFF:
			break;
		default:
			if (isLoggable(LOG_D)) {
				if (thr == null) {
					logger.trace(szMessage);
				} else {
					logger.trace(szMessage, thr);
				}
			}
			break;
		}
	}

	/**
	 * Send a VERBOSE log message.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void v(String message) {
		LogMsg(LOG_V, null, message, null);
	}

	/**
	 * Send a VERBOSE log message and log the exception.
	 * 
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void v(String message, Throwable tr) {
		LogMsg(LOG_V, null, message, tr);
	}

	public static void v(String tag, String message) {
		LogMsg(LOG_V, tag, message, null);
	}

	public static void v(String tag, String message, Throwable tr) {
		LogMsg(LOG_V, tag, message, tr);
	}

	/**
	 * Send a DEBUG log message.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void d(String message) {
		LogMsg(LOG_D, null, message, null);
	}

	/**
	 * Send a DEBUG log message and log the exception.
	 * 
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void d(String message, Throwable tr) {
		LogMsg(LOG_D, null, message, tr);
	}

	public static void d(String tag, String message) {
		LogMsg(LOG_D, tag, message, null);
	}

	public static void d(String tag, String message, Throwable tr) {
		LogMsg(LOG_D, tag, message, tr);
	}

	/**
	 * Send an INFO log message.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void i(String message) {
		LogMsg(LOG_I, null, message, null);
	}

	/**
	 * Send a INFO log message and log the exception.
	 * 
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void i(String message, Throwable tr) {
		LogMsg(LOG_I, null, message, tr);
	}

	public static void i(String tag, String message) {
		LogMsg(LOG_I, tag, message, null);
	}

	public static void i(String tag, String message, Throwable tr) {
		LogMsg(LOG_I, tag, message, tr);
	}

	/**
	 * Send a WARN log message
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void w(String message) {
		LogMsg(LOG_W, null, message, null);
	}

	/**
	 * Send a WARN log message and log the exception.
	 * 
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void w(String message, Throwable tr) {
		LogMsg(LOG_W, null, message, tr);
	}

	public static void w(String tag, String message) {
		LogMsg(LOG_W, tag, message, null);
	}

	public static void w(String tag, String message, Throwable tr) {
		LogMsg(LOG_W, tag, message, tr);
	}

	/**
	 * Send an ERROR log message.
	 * 
	 * @param message
	 *            The message you would like logged.
	 */
	public static void e(String message) {
		LogMsg(LOG_E, null, message, null);
	}

	/**
	 * Send a ERROR log message and log the exception.
	 * 
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void e(String message, Throwable tr) {
		LogMsg(LOG_E, null, message, tr);
	}

	public static void e(String tag, String message) {
		LogMsg(LOG_E, tag, message, null);
	}

	public static void e(String tag, String message, Throwable tr) {
		LogMsg(LOG_E, tag, message, tr);
	}

	// Variants that prefix the message with the source's class name

	public static void v(Object src, String message) {
		LogMsg(LOG_V, null, getSourceString(src) + message, null);
	}

	public static void d(Object src, String message) {
		LogMsg(LOG_D, null, getSourceString(src) + message, null);
	}

	public static void i(Object src, String message) {
		LogMsg(LOG_I, null, getSourceString(src) + message, null);
	}

	public static void w(Object src, String message) {
		LogMsg(LOG_W, null, getSourceString(src) + message, null);
	}

	public static void e(Object src, String message) {
		LogMsg(LOG_E, null, getSourceString(src) + message, null);
	}

	public static void v(Object src, String message, Throwable ex) {
		LogMsg(LOG_V, null, getSourceString(src) + message, ex);
	}

	public static void d(Object src, String message, Throwable ex) {
		LogMsg(LOG_D, null, getSourceString(src) + message, ex);
	}

	public static void i(Object src, String message, Throwable ex) {
		LogMsg(LOG_I, null, getSourceString(src) + message, ex);
	}

	public static void w(Object src, String message, Throwable ex) {
		LogMsg(LOG_W, null, getSourceString(src) + message, ex);
	}

	public static void e(Object src, String message, Throwable ex) {
		LogMsg(LOG_E, null, getSourceString(src) + message, ex);
	}

	private static boolean isLoggable(int level) {
		if (LOGLEVEL <= level)
			return true;

		return false;
	}

	// Get the string to identify the source of the logs

	protected static String getSourceString(Object src) {
		String retStr = "";
		if (src instanceof Class<?>) {
			retStr = ((Class<?>) src).getSimpleName() + " - ";
		} else {
			retStr = src.getClass().getSimpleName() + " - ";
		}
		return retStr;
	}

	public static void printStackTrace() {
		if (isLoggable(LOG_I)) {

			Thread t = Thread.currentThread();
			StackTraceElement[] stack = t.getStackTrace();

			StringBuffer sb = new StringBuffer();
			for (StackTraceElement ste : stack) {
				sb.append(ste.getClassName() + ":" + ste.getMethodName() + "\n");
			}

			EPOCLogger.d(sb.toString());
		}
	}

	public static void printPlatformDescription() {
		i("Android - Platform checker");
		i("SDK: " + android.os.Build.VERSION.SDK);
		i("Board: " + android.os.Build.BOARD);
		i("Brand: " + android.os.Build.BRAND);
		i("Device: " + android.os.Build.DEVICE);
		i("Display: " + android.os.Build.DISPLAY);
		i("Fingerprint: " + android.os.Build.FINGERPRINT);
		i("Host: " + android.os.Build.HOST);
		i("ID: " + android.os.Build.ID);
		i("Model: " + android.os.Build.MODEL);
		i("Product: " + android.os.Build.PRODUCT);
		i("Tags: " + android.os.Build.TAGS);
		i("Time: " + android.os.Build.TIME);
		i("Type: " + android.os.Build.TYPE);
		i("User: " + android.os.Build.USER);
	}

	/**
	 * Prints the given view group and its children to standard output,
	 * doubling the prefix for each nested view group.
	 */
	public static void printViewHierarchy(ViewGroup theView, String thPrefix) {
		System.out.println(thPrefix + " " + theView.getId() + " "
				+ theView.toString());

		int theTotViewNum = theView.getChildCount();

		for (int i = 0; i < theTotViewNum; i++) {
			View tempView = theView.getChildAt(i);
			if (tempView instanceof ViewGroup)
				printViewHierarchy((ViewGroup) tempView, thPrefix + thPrefix);
			else
				System.out.println(thPrefix + " " + tempView.getId() + " "
						+ tempView.toString());

		}

	}

	public static String debugListContentValues(ContentValues contentValues) {
		Set<Map.Entry<String, Object>> intms = contentValues.valueSet();
		StringBuilder str = new StringBuilder();

		str.append("-------contentValues----------");

		for (Map.Entry<String, Object> entry : intms) {
			str.append("Entry[" + entry + "]");
		}

		str.append("------------------------------");

		return str.toString();
	}

	private static String getLogInfo() {

		String info = Thread.currentThread().getStackTrace()[5].getFileName()
				+ "." + Thread.currentThread().getStackTrace()[5].getMethodName() + "At line "
				+ Thread.currentThread().getStackTrace()[5].getLineNumber();

		return info;
	}

	public static void disableProductionLogging() {
		isProduction = true;
	}

}
