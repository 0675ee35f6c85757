/*
 * Formats and parses date strings with SimpleDateFormat in the US locale. The expiry checks turn
 * both date strings into epoch milliseconds through convertDateStringToLong, which returns -1 when
 * a string cannot be parsed. Dates for today, or for a day offset from today, are rebuilt from
 * Calendar fields as year-month-day strings, which drops the time of day. The current-date helpers
 * take their time zone from the app context's date format.
 */
package com.melsanex.commercial.util;

import com.melsanex.Epoc;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private static final String dateFormatString = "yyyy-MM-dd";
	private static final String dateTimeFormatString = "yyyy-MM-dd HH:mm:ss";
	public static final String fullMonthDayYearFormatString = "MMMM dd, yyyy";
	public static final String numericMonthDayYearFormatString = "MM/dd/yyyy";
	public static final String sqliteTimestampFormatString = "yyyy-MM-dd HH:mm:ss.SSS"; //Timestamps stored in sqlite
	
	//a date defined as 1970-01-01 00:00:00
	public static final String simpleDateInThePast_1970 = "1970-01-01 00:00:00.000";
	
	public static final String cdsTimestampFormatString = "EEE, d MMM yyyy HH:mm:ss zzz";
		
	
	public static boolean hasExpired(String sDateExpiration, String format) {
		boolean bExpired = false;
		Date dateToday = new Date();
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateToday);
	    
		// Calendar.MONTH counts from zero, hence the +1. Month and day are not zero-padded, but
		// SimpleDateFormat still reads them under "yyyy-MM-dd", so the format passed in must
		// accept this hyphenated form.
		String sDateToday = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
				
		bExpired = hasExpired(sDateExpiration, sDateToday, format);
		
		return bExpired;
	}
	
	/**
	 * Checks if the second date is after the first date.
	 * @param sDateExpiration
	 * @param sDateToCheck
	 * @param format
	 * @return
	 */
	public static boolean hasExpired(String sDateExpiration, String sDateToCheck, String format) {
		boolean bExpired = false;
		
		// If the expiration fails to parse it becomes -1, so any parsable check date counts as
		// expired. If the check date fails to parse, the result is never expired.
		long lExpirationDate = DateUtil.convertDateStringToLong(format, sDateExpiration);
		long lDateToCheck = DateUtil.convertDateStringToLong(format, sDateToCheck);
		
		// The comparison is strict: two equal dates, such as both at midnight of the same day, are
		// not expired.
		if (lDateToCheck > lExpirationDate)
			bExpired = true;
		
		return bExpired;
	}
		
	/**
	 * nDays into the future
	 * @param nDays
	 * @return
	 */
	public static long getAdvancedDateInLong(int nDays) {
		long lNewDate = -1;
		
		Date dateToday = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateToday);
		
		// A negative nDays moves back in time, and the Calendar carries over months and years as
		// needed.
		cal.add(Calendar.DATE, nDays);
		
		String sNewDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
		
		// The result is midnight of the target day in the default time zone, in milliseconds, or
		// -1 if parsing fails.
		lNewDate = DateUtil.convertDateStringToLong(dateFormatString, sNewDate);
		
		return lNewDate;
		
	}
	
	public static String getCurrentDate() {
	    Date date = new Date();
	    SimpleDateFormat s = new SimpleDateFormat(dateFormatString,Locale.US);
	    s.setTimeZone(android.text.format.DateFormat.getDateFormat(Epoc.getAppContext()).getTimeZone());
	    return s.format(date);
	}
	
	public static String getCurrentTimestamp(){
		Date date = new Date();
	    SimpleDateFormat s = new SimpleDateFormat(sqliteTimestampFormatString,Locale.US);
	    s.setTimeZone(android.text.format.DateFormat.getDateFormat(Epoc.getAppContext()).getTimeZone());
		return s.format(date);
	}
	
	public static String getDate(long timeStamp) {
	    Timestamp ts = new Timestamp(timeStamp);
	    Date date = new Date(ts.getTime());
	    SimpleDateFormat s = new SimpleDateFormat(dateFormatString,Locale.US);
	    s.setTimeZone(android.text.format.DateFormat.getDateFormat(Epoc.getAppContext()).getTimeZone());
	    return s.format(date);
	}
	
	public static String parseDateFromString(String inputDateFormat, String strDate) throws ParseException {
		String sDate = null;
		
		if (null != inputDateFormat && null != strDate) {
			
			// Returns null when either argument is null, and throws ParseException on bad input.
			// The same formatter is then switched to the sqlite timestamp pattern, so its output
			// uses the default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat(inputDateFormat,Locale.US);
			Date date = sdf.parse(strDate);
			sdf.applyPattern(DateUtil.sqliteTimestampFormatString);
			sDate = sdf.format(date);
		}
	
		return sDate;
	}
	
	public static long convertDateStringToLong(String dateStringFormat, String sDate) {
		long lDate = -1;
		try {
			DateFormat formatter;
			formatter = new SimpleDateFormat(dateStringFormat,Locale.US);
	        Date date = (Date)formatter.parse(sDate);
	        lDate = date.getTime();
		}
		catch (ParseException e) {
			// A parse failure is swallowed here, leaving -1 as the result.
			e.getMessage();
		}
		
		return lDate;
	}
	  
	/**
	 * @param dateFormatString
	 *            The format that the caller would like the Date to use to
	 *            present a human readable date; or pass in null to use { #link
	 *            dateTimeFormatString }
	 * @returns String -> the human readable string version of the requested
	 *          date.
	 * 
	 *          If you do not know how to write format strings, you can read
	 *          this:
	 *          http://developer.android.com/reference/java/text/SimpleDateFormat
	 *          .html
	 * 
	 * 
	 */
	public static String getCurrentDateTimeInReadableFormat(String dateFormatString){
		SimpleDateFormat currDateTime = null;
		
		if(null == dateFormatString){
			currDateTime = new SimpleDateFormat(dateTimeFormatString,Locale.US);
		}else{
			currDateTime = new SimpleDateFormat(dateFormatString,Locale.US);
		}
		
		// A null pattern falls back to "yyyy-MM-dd HH:mm:ss". The long milliseconds value is
		// accepted because format(Object) takes a Number, and no time zone is set here.
		return currDateTime.format(System.currentTimeMillis());
	}
}
