/*
 * Formats times as strings using US-locale patterns.
 */
package com.melsanex.util2;

import com.melsanex.Epoc;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

	/**
	 * Format current time stamp
	 */
	public static String formatCurrentTime(String timeStampFormat) {

		SimpleDateFormat simpleDateFormat;
		// A null pattern falls back to "yyyy-MM-dd HH:mm:ss".
		if (timeStampFormat == null) {
			simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
		} else {
			simpleDateFormat = new SimpleDateFormat(timeStampFormat, Locale.US);
		}

		return simpleDateFormat.format(System.currentTimeMillis());
	}
	
	public static String formatDate(long longTimeStamp) {
		String dateString = null;
		Timestamp dateTimeObject = new Timestamp(longTimeStamp);
		Date javaDate = new Date(dateTimeObject.getTime());
		SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.US);
		// The pattern is fixed, but the time zone comes from the system date format for the app
		// context, so one instant can give different days: 0 gives "1970-01-01" in UTC but
		// "1969-12-31" in a zone behind UTC.
		java.text.DateFormat format=android.text.format.DateFormat.getDateFormat(Epoc.getAppContext()); 
		myDateFormat.setTimeZone(format.getTimeZone());
		dateString = myDateFormat.format(javaDate);
		return dateString;
	}

}
