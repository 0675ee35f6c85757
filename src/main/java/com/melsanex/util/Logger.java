/*
 * Wraps a single log4j logger behind Android-style level methods (v, d, i, w, e) and adds a few
 * diagnostic dumps. getLogger caches one Logger per tag string, but every instance writes through
 * the same static log4j logger, which is created from whichever tag is asked for first.
 * ConfigureLog4J should therefore have run before that first call; if it has not, a warning is
 * logged once. Each level method compares its Android Log level against one shared static
 * threshold, drops null text, and, in the src overloads, prefixes the caller's simple class name.
 * The logMax overloads cut the text down and then delegate to the matching plain overload.
 */
package com.melsanex.util;

import android.content.ContentValues;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melsanex.logging.ConfigureLog4J;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Logger {

	/**
	 * The logging tag used to identify an Epoc log message.
	 */
	public static final String EpocTag = "EPOC";

	/**
	 * Shared by all instances and set only once, on the first getLogger call. The tags passed in
	 * later calls never replace it.
	 */
	private static org.apache.log4j.Logger log4j = null;
	
	/**
	 * Minimum Android Log level that is written, global to all instances. It starts at VERBOSE, so
	 * every level passes until setLogLevel raises it.
	 */
	private static int LOGLEVEL = Log.VERBOSE;

	/**
	 * Maps each tag string to its instance. It is read and written only inside the synchronized
	 * getLogger, so two threads asking for the same tag get the same object.
	 */
	private static Map<String, Logger> loggers = new HashMap<String, Logger>();

	private String TAG;

	private Logger(final String tag) {
		this.TAG = tag;
	}

	/**
	 * Return the Logger instance for this tag.  If a logger does not exist for this
	 * tag, a new Logger will be created and returned.
	 * @param forTag the tag.
	 * @return the Logger.
	 */
	public static synchronized Logger getLogger(final Object forTag) {
		// The key is the argument's toString(), so passing a Class gives "class " followed by its
		// full name. A null argument throws NullPointerException here.
		String tag = forTag.toString();
		Logger toRet = loggers.get(tag);
		if (toRet == null) {
			toRet = new Logger(tag);
			loggers.put(tag, toRet);
		}
		// The ConfigureLog4J check runs only at this one creation, so the warning appears at most
		// once, even if configuration happens later.
		if (log4j == null) {
			log4j = org.apache.log4j.Logger.getLogger(tag);
			if(!ConfigureLog4J.isConfigured()) {
				log4j.warn("The log4J configuration has not occured.  Please call ConfigureLog4J before using the logger.");
			}
		}
		return toRet;
	}

	/**
	 * Set the log level.  The log level must be within the (inclusive) range
	 * of one of the following:
	 * <ul>
	 * <li>{@link Log#VERBOSE}</li>
	 * <li>{@link Log#DEBUG}</li>
	 * <li>{@link Log#INFO}</li>
	 * <li>{@link Log#WARN}</li>
	 * <li>{@link Log#ERROR}</li>
	 * <li>{@link Log#ASSERT}</li>
	 * </ul>
	 */
	public static void setLogLevel(final int newLev) {
		// Values outside VERBOSE..ASSERT are ignored without notice, and the previous threshold
		// stays in place.
		if ((Log.VERBOSE <= newLev) && (newLev <= Log.ASSERT)) {
			LOGLEVEL = newLev;
		}
	}

	/**
	 * Check if a log message is loggable for the given log level.
	 */
	private static boolean isLoggable(final int level) {
		// A message passes when its level is at or above the threshold. With the threshold at WARN
		// (5), a DEBUG (3) call gives 5 <= 3, which is false, so it is dropped; ERROR (6) passes.
		return LOGLEVEL <= level;
	}

	/**
	 * Builds the prefix used by the src overloads. A Class argument gives its own simple name, and
	 * any other object gives the simple name of its runtime class, so String.class and "abc" both
	 * give "String - ". A null src throws NullPointerException.
	 */
	protected static String getSourceString(Object o) {
       return ((o instanceof Class<?>)) ?
    		   	((Class<?>) o).getSimpleName() + " - " :
                o.getClass().getSimpleName() + " - ";
    }

	public static String getStackTrace() {

		// Nothing is thrown: the Throwable only captures the current stack, so the text begins
		// with this method's own frame. The PrintStream writes into memory, and toString decodes
		// that memory with the default charset.
		Throwable stack = new Throwable().fillInStackTrace();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(os);
		stack.printStackTrace(ps);
		return os.toString();
	}

	public void v(final String message) {
		if (isLoggable(Log.VERBOSE) && (message != null)) {
			log4j.trace(message);
		}
	}

	/**
	 * Truncation shared by every logMax overload. Text longer than logMax keeps its first logMax
	 * characters and gets U+FFFD appended, so "abcdefgh" with logMax 5 becomes "abcde" plus
	 * U+FFFD. Shorter or null text passes unchanged, and the plain overload then drops null. A
	 * negative logMax with non-null text makes substring throw.
	 */
	public void v(final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			v(message.substring(0, logMax) + "\uFFFD");
		} else {
			v(message);
		}
	}

	public void v(final String message, final Throwable tr) {
		if (isLoggable(Log.VERBOSE) && (message != null)) {
			log4j.trace(message, tr);
		}
	}

	public void v(final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			v(message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			v(message, tr);
		}
	}

	/**
	 * The prefix is built only after the level and null checks pass, so a dropped call never
	 * touches src.
	 */
	public void v(final Object src, final String message) {
		if (isLoggable(Log.VERBOSE) && (message != null)) {
			log4j.trace(getSourceString(src) + message);
		}
	}

	public void v(final Object src, final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			v(src, message.substring(0, logMax) + "\uFFFD");
		} else {
			v(src, message);
		}
	}

	public void v(final Object src, final String message, final Throwable tr) {
		if (isLoggable(Log.VERBOSE) && (message != null)) {
			log4j.trace(getSourceString(src) + message, tr);
		}
	}

	public void v(final Object src, final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			v(src, message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			v(src, message, tr);
		}
	}

	public void d(final String message) {
		if (isLoggable(Log.DEBUG) && (message != null)) {
			log4j.debug(message);
		}
	}

	public void d(final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			d(message.substring(0, logMax) + "\uFFFD");
		} else {
			d(message);
		}
	}

	public void d(final String message, final Throwable tr) {
		if (isLoggable(Log.DEBUG) && (message != null)) {
			log4j.debug(message, tr);
		}
	}

	public void d(final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			d(message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			d(message, tr);
		}
	}

	public void d(final Object src, final String message) {
		if (isLoggable(Log.DEBUG) && (message != null)) {
			log4j.debug(getSourceString(src) + message);
		}
	}

	public void d(final Object src, final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			d(src, message.substring(0, logMax) + "\uFFFD");
		} else {
			d(src, message);
		}
	}

	public void d(final Object src, final String message, final Throwable tr) {
		if (isLoggable(Log.DEBUG) && (message != null)) {
			log4j.debug(getSourceString(src) + message, tr);
		}
	}

	public void d(final Object src, final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			d(src, message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			d(src, message, tr);
		}
	}

	public void i(final String message) {
		if (isLoggable(Log.INFO) && (message != null)) {
			log4j.info(message);
		}
	}

	public void i(final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			i(message.substring(0, logMax) + "\uFFFD");
		} else {
			i(message);
		}
	}

	public void i(final String message, final Throwable tr) {
		if (isLoggable(Log.INFO) && (message != null)) {
			log4j.info(message, tr);
		}
	}

	public void i(final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			i(message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			i(message, tr);
		}
	}

	public void i(final Object src, final String message) {
		if (isLoggable(Log.INFO) && (message != null)) {
			log4j.info(getSourceString(src) + message);
		}
	}

	public void i(final Object src, final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			i(src, message.substring(0, logMax) + "\uFFFD");
		} else {
			i(src, message);
		}
	}

	public void i(final Object src, final String message, final Throwable tr) {
		if (isLoggable(Log.INFO) && (message != null)) {
			log4j.info(getSourceString(src) + message, tr);
		}
	}

	public void i(final Object src, final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			i(src, message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			i(src, message, tr);
		}
	}

	public void w(final String message) {
		if (isLoggable(Log.WARN) && (message != null)) {
			log4j.warn(message);
		}
	}

	public void w(final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			w(message.substring(0, logMax) + "\uFFFD");
		} else {
			w(message);
		}
	}

	public void w(final String message, final Throwable tr) {
		if (isLoggable(Log.WARN) && (message != null)) {
			log4j.warn(message, tr);
		}
	}

	public void w(final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			w(message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			w(message, tr);
		}
	}

	public void w(final Object src, final String message) {
		if (isLoggable(Log.WARN) && (message != null)) {
			log4j.warn(getSourceString(src) + message);
		}
	}

	public void w(final Object src, final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			w(src, message.substring(0, logMax) + "\uFFFD");
		} else {
			w(src, message);
		}
	}

	public void w(final Object src, final String message, final Throwable tr) {
		if (isLoggable(Log.WARN) && (message != null)) {
			log4j.warn(getSourceString(src) + message, tr);
		}
	}

	public void w(final Object src, final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			w(src, message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			w(src, message, tr);
		}
	}

	/**
	 * The throwable is handed to log4j as the message object, not as the throwable argument used
	 * by the other overloads. No null check applies, because there is no text.
	 */
	public void w(final Throwable tr) {
		if (isLoggable(Log.WARN)) {
			log4j.warn(tr);
		}
	}

	/**
	 * The only text here is the source prefix, for example "Foo - ", and the throwable follows it.
	 */
	public void w(final Object src, final Throwable tr) {
		if (isLoggable(Log.WARN)) {
			log4j.warn(getSourceString(src), tr);
		}
	}

	public void e(final String message) {
		if (isLoggable(Log.ERROR) && (message != null)) {
			log4j.error(message);
		}
	}

	public void e(final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			e(message.substring(0, logMax) + "\uFFFD");
		} else {
			e(message);
		}
	}

	public void e(final String message, final Throwable tr) {
		if (isLoggable(Log.ERROR) && (message != null)) {
			log4j.error(message, tr);
		}
	}

	public void e(final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			e(message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			e(message, tr);
		}
	}

	public void e(final Object src, final String message) {
		if (isLoggable(Log.ERROR) && (message != null)) {
			log4j.error(getSourceString(src) + message);
		}
	}

	public void e(final Object src, final String message, final int logMax) {
		if ((message != null) && (message.length() > logMax)) {
			e(src, message.substring(0, logMax) + "\uFFFD");
		} else {
			e(src, message);
		}
	}

	public void e(final Object src, final String message, final Throwable tr) {
		if (isLoggable(Log.ERROR) && (message != null)) {
			log4j.error(getSourceString(src) + message, tr);
		}
	}

	public void e(final Object src, final String message, final int logMax, final Throwable tr) {
		if ((message != null) && (message.length() > logMax)) {
			e(src, message.substring(0, logMax) + "\uFFFD", tr);
		} else {
			e(src, message, tr);
		}
	}

	public void printStackTrace() {
		// The level is checked here as well as in d, so the stack walk and the string building are
		// skipped when DEBUG is filtered out.
		if (isLoggable(Log.DEBUG)) {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			StringBuffer buffer = new StringBuffer();
			for (final StackTraceElement element : stackTraceElements) {
				// Writes one line per frame as class:method, top frame first. The first entries
				// belong to the stack-walk call itself and to this method.
				buffer.append(element.getClassName() + ":" + element.getMethodName() + "\n");
			}
			d(buffer.toString());
		}
	}

	/**
	 * Every line goes through i, so the whole description is dropped when the threshold is above
	 * INFO.
	 */
	public void printPlatformDescription() {
		i("Android - Platform checker");
		i("SDK: " + Build.VERSION.SDK);
		i("Board: " + Build.BOARD);
		i("Brand: " + Build.BRAND);
		i("Device: " + Build.DEVICE);
		i("Display: " + Build.DISPLAY);
		i("Fingerprint: " + Build.FINGERPRINT);
		i("Host: " + Build.HOST);
		i("ID: " + Build.ID);
		i("Model: " + Build.MODEL);
		i("Product: " + Build.PRODUCT);
		i("Tags: " + Build.TAGS);
		i("Time: " + Build.TIME);
		i("Type: " + Build.TYPE);
		i("User: " + Build.USER);
	}

	/**
	 * Writes to System.out, not to log4j, so the level threshold does not apply.
	 */
	public static void printViewHierarchy(ViewGroup v) {
		printViewHierarchy(v, " ");
	}

	/**
	 * The pad doubles at each nested ViewGroup: starting from " ", depths 0 to 3 get 1, 2, 4 and 8
	 * spaces. A leaf child is printed with the same pad as its parent group's line, while a child
	 * group gets the doubled pad.
	 */
	public static void printViewHierarchy(ViewGroup v, String pad) {
		System.out.println(pad + " " + v.getId() + " " + v.toString());
		int childCount = v.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = v.getChildAt(i);
			if (child instanceof ViewGroup) {
				printViewHierarchy((ViewGroup) child, pad + pad);
			} else {
				System.out.println(pad + " " + child.getId() + " " + child.toString());
			}
		}
	}

	/**
	 * Entries are appended back to back between the two rule strings with no separator, each
	 * wrapped as Entry[...] around the entry's toString, so the result is one line. A null cv
	 * throws NullPointerException.
	 */
	public static String debugListContentValues(ContentValues cv) {
		Set<Map.Entry<String, Object>> cvSet = cv.valueSet();
		StringBuilder sb = new StringBuilder();

		sb.append("-------contentValues----------");
		for (Map.Entry<String, Object> e : cvSet) {
			sb.append("Entry[" + e + "]");
		}
		sb.append("------------------------------");
		return sb.toString();
	}
}
