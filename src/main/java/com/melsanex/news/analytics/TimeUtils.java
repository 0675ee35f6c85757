/*
 * Formats timestamps for display: convertDate rewrites a UTC "yyyy-MM-dd HH:mm:ss" string as a
 * short date, and timeAgo turns epoch milliseconds into a rough relative phrase. Each thread keeps
 * its own date formats because SimpleDateFormat is not thread-safe.
 */
package com.melsanex.news.analytics;

import android.text.TextUtils;

import com.melsanex.logging.EpocLogger;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

      private static final ThreadLocal<SimpleDateFormat> FORMAT_TIMESTAMP = new ThreadLocal<SimpleDateFormat>() {
      @Override
      protected SimpleDateFormat initialValue() {
         SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
         df.setTimeZone( TimeZone.getTimeZone("UTC") );
         return df;
      }
   };

   private static final ThreadLocal<SimpleDateFormat> FORMAT_SHORT_DATE = new ThreadLocal<SimpleDateFormat>() {
      @Override
      protected SimpleDateFormat initialValue() {
         // No time zone is set, so the short date comes out in the device's default zone, and a
         // UTC timestamp near midnight can land on the neighbouring day.
         SimpleDateFormat df = new SimpleDateFormat( "MM/dd/yy", Locale.getDefault() );
         return df;
      }
   };


   /**
    * Turns a "yyyy-MM-dd HH:mm:ss" UTC timestamp into MM/dd/yy. Null, empty or unparseable input
    * returns "".
    */
   public static String convertDate(String date) {
      if ( !TextUtils.isEmpty(date)) {
         try {
            Date parsed = FORMAT_TIMESTAMP.get().parse(date);
            return FORMAT_SHORT_DATE.get().format(parsed);
         }
         catch (ParseException e) {

            EpocLogger.error(e);
         }
      }

      return "";
   }


    public static String timeAgo(long long_time) {
        Date curDate = new Date();
        long timeAgo = curDate.getTime() - long_time;

        // The division is on longs, so the milliseconds are cut to whole seconds before becoming a
        // double; the absolute value makes future times read the same as past ones.
        double seconds = Math.abs(timeAgo) / 1000;
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        double years = days / 365;

        if (seconds < 60) {
            return "minute ago";
        } else if (minutes < 60) {
            return Math.round(minutes) + " minutes ago";
        } else if (minutes < 120) {
            return "1 hour ago";
        } else if (hours < 24) {
            return Math.round(hours) + " hours ago";
        } else if (hours < 48) {
            return "1 day ago";
        } else if (Math.round(days) < 7) {
            return Math.round(days) + " days ago";
        } else if (Math.round(days) < 14) {
            return "1 week ago";
        } else if (Math.round(days) < 30) {
            return Math.round(days/7) + " weeks ago";
        } else if (Math.round(days) < 60) {
            return "1 month ago";
        } else if (Math.round(days) < 365) {
            return Math.round(days/30) + " months ago";
        } else {
            // From 365 days on, years are fractional: 400 days is 1.10 years, under 1.5, so "1
            // year ago"; 600 days is 1.64, which rounds to "2 years ago".
            if (years < 1.5) { return "1 year ago"; }
            return Math.round(years) + " years ago";
        }
    }
}
