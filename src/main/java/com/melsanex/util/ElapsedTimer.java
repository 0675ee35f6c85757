/*
 * Measures wall-clock time from construction and logs it as minutes and seconds through EpocLogger
 * at a chosen android.util.Log level. The start time is set once in the constructor, so each log
 * call reports the total since creation and repeated calls give growing values.
 */
package com.melsanex.util;

import android.text.format.DateFormat;
import android.util.Log;

import com.melsanex.logging.EpocLogger;

public class ElapsedTimer {
    String label=null;
    long startTime = 0;

    public ElapsedTimer(String label){
        this.label=label;
        // System.currentTimeMillis follows the wall clock, so a clock change during timing shifts
        // the reported duration.
        startTime = System.currentTimeMillis();
    }

    private String buildMessage() {
        // The duration is shown as total minutes and seconds: 3,725,000 ms reads "62:05".
        final long elapsed = elapsedMillis();
        final CharSequence elapsedMinSec = String.format("%02d:%02d", elapsed / 60000, (elapsed / 1000) % 60);
        String elapsedTimeMsg = null;
        // A null or whitespace-only label falls back to the word "activity" in the message.
        if(label==null||label.trim().length()<=0)
            elapsedTimeMsg = "@@ Total elapsed time for performing the activity is " + elapsedMinSec + " (mm:ss) @@";
        else
            elapsedTimeMsg = "@@ Total elapsed time for performing the " + label + " is " + elapsedMinSec + " (mm:ss) @@";

        return elapsedTimeMsg;
    }

    private long elapsedMillis() {
        // A zero start time reports 00:00; the constructor always sets a real start time.
        if (startTime == 0)
            return 0;
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Logs the time elapsed since this timer was created, at info level
     */
    public void logElapsed() {
        logWithLevel(Log.INFO);
    }

    /**
     * Expects one of the Log.VERBOSE to Log.ERROR constants; any other value, such as Log.ASSERT,
     * builds the message but logs nothing.
     */
    public void logWithLevel(int level) {
        String msg = buildMessage();
        switch(level)
        {
            case Log.VERBOSE :
                EpocLogger.verbose(msg);
                break;
            case Log.DEBUG :
                EpocLogger.debug(msg);
                break;
            case Log.INFO :
                EpocLogger.info(msg);
                break;
            case Log.WARN :
                EpocLogger.warn(msg);
                break;

            case Log.ERROR :
                EpocLogger.error(msg);
                break;
            default:
                // Don't log if the log level isn't one of the above
                break;

        }
    }
}
