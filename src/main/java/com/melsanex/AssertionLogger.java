/*
 * Logs a named failure as an error through EpocLogger when a check fails; nothing is thrown, so
 * execution continues.
 */
package com.melsanex;

import com.melsanex.logging.EpocLogger;

public class AssertionLogger
{

	public static void checkNotNull(String name, Object o)
	{
		checkTrue(name, o != null);
	}

	public static void checkTrue(String name, boolean condition)
	{
		if (!condition)
			logMessage(name);
	}

	public static void logMessage(String msg)
	{
		if (msg == null)
			msg = "<no info available>";

		EpocLogger.error(msg);
	}
}
