package com.melsanex;

/**
 * Checks of what the code expects at a point; like AssertionLogger, a failed check is logged and
 * never thrown, so execution always continues.
 */
public class EPAssert
{

	public static void assertNotNull(String message, Object o)
	{
		AssertionLogger.checkNotNull(message, o);
	}

	public static void assertNull(String message, Object o)
	{
		AssertionLogger.checkTrue(message, o == null);
	}

	public static void assertTrue(String message, boolean condition)
	{
		AssertionLogger.checkTrue(message, condition);
	}

	public static void assertEquals(String message, long expected, long actual)
	{
		AssertionLogger.checkTrue(message, expected == actual);
	}
}
