package com.melsanex.util;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Contains other forms of String manipulation, rather than App specific stuff
 */

public class StringUtils2 {

	/**
	 * Joins a list of strings, separated by commas.
	 * @param strings
	 * @return the joined string, or null for a null or empty list
	 */
	public static String join(List<String> strings)
	{
		// An empty separator gives plain commas: ["a","b"] becomes "a,b". A null or empty list
		// gives null, not "".
		return joinWithSeparator(strings, "");
	}

	/**
	 * Joins a list of strings, putting a comma followed by the separator between each of them
	 * @param strings List<String> Any list of strings
	 * @param separator String desired separator after each comma
	 * @return the joined string, or null for a null or empty list
	 */
	public static String joinWithSeparator(List<String> strings, String separator) {
		if((strings == null || strings.isEmpty()))
			return null;

		StringBuilder sb = new StringBuilder();
		// Stops before the last element so there is no trailing comma; a one-element list returns
		// that element alone.
		for(int i = 0; i <strings.size()-1; i++) {
			sb.append(strings.get(i));
			sb.append(',');
			// The separator follows each comma: separator " " turns ["a","b"] into "a, b".
			sb.append(separator);
		}
		sb.append(strings.get(strings.size()-1));
		return sb.toString();
	}

	/**
	 * Compare two version numbers as Strings
	 * @param v1 Version as String to compare
	 * @param v2 Version as String to compare
	 * @return 0, if v1 == v2
	 * @return -1, if v1 < v2
	 * @return 1, if v1 > v2
	 */
	public static int compareVersions(String v1, String v2)
	{
		// Splits on a literal dot. Parts are compared as numbers only at the first textual
		// difference: "1.10" vs "1.9" gives 1. A non-numeric part there throws
		// NumberFormatException; a null version throws NullPointerException.
		String[] v1Parts = v1.split("\\.");
		String[] v2Parts = v2.split("\\.");
		int idx=0;

		// Find the first difference and return
		while( (idx < v1Parts.length) && (idx < v2Parts.length) && (v1Parts[idx].equals(v2Parts[idx])) ) {idx++;}
		if( (idx < v1Parts.length) && (idx < v2Parts.length) ) {
			int diff = Integer.valueOf(v1Parts[idx]).compareTo(Integer.valueOf(v2Parts[idx]));
			return (diff<0)?-1: ((diff==0)?0:1);
		}

		// If different, compare lengths
		return (v1Parts.length < v2Parts.length)?-1: ((v1Parts.length == v2Parts.length)?0:1);
	}

	
	/**
	 * Title-cases the words of a string for display
	 * (KPI Location Services -> Kpi Location Services)
	 */
	public static String toTitleCase(String s)
	{
		if (s == null)
		{
			return "";
		}
		// place spaces around parens, slashes
		s = padParentheses(s);

		// Runs of spaces yield empty tokens, which are skipped, so output words are single-spaced.
		// Example: "kpi (us)/eu" becomes "Kpi ( Us ) / Eu".
		String[] tokens = s.split(" ");

		StringBuilder sb = new StringBuilder();
		for (int i=0; i<tokens.length; i++)
		{
			if (tokens[i].length() > 0)
			{
				// If the input starts with a space or "(", token 0 is empty and the result begins
				// with a space.
				if (i == 0)
				{
					sb.append(
						(Character.toUpperCase(tokens[0].charAt(0)) + tokens[0].subSequence(1, tokens[0].length()).toString().toLowerCase()));
				}
				else
				{
					sb.append(" ");
					sb.append(
						(Character.toUpperCase(tokens[i].charAt(0)) + tokens[i].subSequence(1, tokens[i].length()).toString().toLowerCase()));
				}
			}
		}
		
		return sb.toString();
	}
	
	
	
	
	/*----------------------------------------------------------------------------
	 * Time Type methods
	 *----------------------------------------------------------------------------*/
	/**
	 * Converts two Date objects to the time span (in seconds) between them
	 * as a string.
	 * @param startDate
	 * @param endDate
	 * @return result, or null if either date is null
	 */
	public static String secondsBetween(Date startDate, Date endDate) {
		if (startDate == null ||endDate == null) {
			return null;
		}
		
		double msToSec = 1000.0;
		double milliSeconds;
		// Negative when endDate precedes startDate; 1500 ms gives "1.5".
		milliSeconds = endDate.getTime() - startDate.getTime();
		double seconds = milliSeconds / msToSec;
		
		return String.valueOf(seconds);
	}
	
	
	/*----------------------------------------------------------------------------
	 * Generic Type methods
	 *----------------------------------------------------------------------------*/
	/**
	 * Returns the string stored under the key, or an empty string when the key
	 * is missing or its value reads "null"
	 * @param theJson
	 * @param theKey
	 * @return the value or an empty string
	 * @throws JSONException
	 */
	public static String getJsonString(JSONObject theJson, String theKey) throws JSONException {
		// A stored value whose text is "null" is treated the same as a missing key.
		if (!theJson.has(theKey) || theJson.getString(theKey).equals("null")) {
			return "";
		} else {
			return theJson.getString(theKey);
		}
	}
	
	/**
	 * Used in toTitleCase
	 * @param s
	 * @return the string with spaces around parentheses and slashes
	 */
	private static String padParentheses(String s)
	{
		s = s.replace("(", " ( ");
		s = s.replace(")", " ) ");
		s = s.replace("/", " / ");
		return s;
	}
	
	/**
	 * An empty String or a String composed of whitespace.
	 * 
	 * @param str the String to test.
	 * @return a boolean indicating whether the String was "blank" or not.
	 */
	public static boolean isBlank(String str) {
		// isEmpty runs first, so trim is never called on null.
		return isEmpty(str) || str.trim().length() == 0;
	}

	/**
	 * An empty or null String.
	 * 
	 * @param str the String to test.
	 * @return a boolean indicating whether the String was empty or null.
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}
	
	/**
	 * Removes a substring from a string and trims the result.
	 * 
	 * @param str the String from which to remove characters.
	 * @param substrToRemove the substring to remove from <i>str</i>.
	 * @return a trimmed String with <i>substrToRemove</i> removed.
	 */
	public static String removeSubstring(String str, String substrToRemove) {
		// A null str throws. Every occurrence is removed, and trimming happens only when something
		// was removed.
		if(str.contains(substrToRemove)) {
			str = str.replace(substrToRemove, "").trim();
		}
		return str;
	}
}
