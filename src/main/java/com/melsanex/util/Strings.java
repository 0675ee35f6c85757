package com.melsanex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static string helpers; the private constructor prevents instances.
 */
public class Strings {
    
    private Strings() {};
    
    /**
     * Test a String is null or has no characters
     * 
     * @param testString - a String
     * @return true if the String is null or has no characters
     */
    public static boolean isNullOrEmpty(String testString) {
        return (testString == null || testString.length() == 0);
    }
    
    /**
     * Tests of a string is null, or has only whitespace characters
     * 
     * @param testString - a String
     * @return true if the string is null or has only whitespace characters
     */
    public static boolean isNullOrBlank(String testString) {
        if (isNullOrEmpty(testString)) return true;
        return (testString.trim().length() == 0);
    }
    
    /**
     * Compares two strings, first tokenizing them to items separated by '.' and then
     * comparing each token numerically
     * @param str1 - the first String to compare
     * @param str2 - the second String to compare
     * @return 1 if str1 is greater
     *         0 if they are the same
     *         -1 if str2 is greater
     */
    public static int compareAsVersion(String str1, String str2) {
        // The dot is escaped because split takes a regex. Trailing empty tokens are dropped, so
        // "1.2." compares like "1.2".
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
          i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            // Compares numerically, so 10 beats 9 and the result is 1. "02" against "2" gives 0
            // and returns at once, without checking later tokens. A non-numeric token throws
            // NumberFormatException.
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        }
        else {
            // When one version is a prefix of the other, the longer one is greater: "1.2" against
            // "1.2.0" gives -1.
            return Integer.signum(vals1.length - vals2.length);
        }
    }
    
    /**
     * Does a simple regex replace on string.  
     * Returns a new string cause strings are immutable in java
     * 
     * @param string The given string to be replaced
     * @param regex The regex pattern to be checked
     * @param replace The replacement string to replace the matching string
     * @return the string with every match replaced
     */
    public static String replaceMatchingString(String string, String regex, String replace) {
        // In replace, '$' and '\' are special to appendReplacement. A bad regex or group reference
        // throws to the caller, as String.replaceAll does, rather than returning a partial result.
        StringBuffer stringBuffer = new StringBuffer();
        try {
          Pattern pattern = Pattern.compile(regex);
          Matcher matcher = pattern.matcher(string);
          while (matcher.find()) {
            matcher.appendReplacement(stringBuffer, replace);
          }
          matcher.appendTail(stringBuffer);
        } catch (Exception e) {
          throw e;
        }

        return stringBuffer.toString();
      }
    
    /**
     * Returns a new string cause strings are immutable in java
     * Replaces the character at the index with the given char
     * @param string The given string to be replaced
     * @param index The given index of which the char will be replaced
     * @param replace The replacement char to be filled in the index
     * @return the string with the character replaced
     */
    public static String replaceCharAt(String string, int index, char replace) {
      // sanity check
      if(isNullOrEmpty(string) || index < 0 || index >= string.length()) 
          return string;
      
      // Blank strings such as "   " are handled like any other string.
      char[] chars = string.toCharArray();
      chars[index] = replace;
      return String.valueOf(chars);      
    }
}
