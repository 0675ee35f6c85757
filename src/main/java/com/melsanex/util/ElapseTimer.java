/*
 * Measures wall-clock time from construction and reports it as minutes and seconds, either to the
 * log at a chosen level or in a dialog. The start time is taken once, in the constructor. Each
 * report computes the time elapsed up to that call, so one timer can report several times with a
 * growing figure. The optional activity name goes into the message when it is not blank.
 */
package com.melsanex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import java.util.Locale;

import com.melsanex.epocutil.EPOCLogger;

public class ElapseTimer {

    /**
     * The label put into the message; null or blank gives the generic wording.
     */
    String _sComponentActivity = null;
    long _lStartTimeInMilliSecs = 0;

    public ElapseTimer() {
        _lStartTimeInMilliSecs = System.currentTimeMillis();
    }

    public ElapseTimer(String sComponentActivity) {
        _sComponentActivity = sComponentActivity;
        _lStartTimeInMilliSecs = System.currentTimeMillis();
    }

    private long getElapsedTimeInMilliSecs() {
        // A start of 0 yields 0 ms. Both constructors set the start to the current time, so 0
        // appears only if the field is reset.
        return (_lStartTimeInMilliSecs == 0) ?
                0 :
                System.currentTimeMillis() - _lStartTimeInMilliSecs;
    }

    private String getElapseTimeMessage() {
        // The duration is formatted as total minutes and seconds: 125000 ms gives "02:05",
        // and 3725000 ms (1 h 2 min 5 s) gives "62:05".
        long lElapsedSecs = getElapsedTimeInMilliSecs() / 1000;
        CharSequence formattedEclapsedTime = String.format(Locale.US, "%02d:%02d",
                lElapsedSecs / 60,
                lElapsedSecs % 60);
        // The name is trimmed first, so a name of only spaces falls back to the generic text, for
        // example "...performing the activity is 02:05 (mm:ss) @@".
        return  (_sComponentActivity != null && _sComponentActivity.trim().length() > 0) ?
                "@@ Total elapsed time for performing the " +
                        _sComponentActivity + " is " + formattedEclapsedTime +" (mm:ss) @@" :
                "@@ Total elapsed time for performing the activity is " +
                        formattedEclapsedTime + " (mm:ss) @@";
    }

    public void logElapseTime() {
        // Defaults to level 4, info.
        logElapseTime(4);
    }

    // Log levels follow android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error
    public void logElapseTime(int nLogMethod) {

        String sMsgElapsedTime = getElapseTimeMessage();

        // Any other number, for example 0 or 7, logs nothing.
        switch (nLogMethod) {

            case 2:
                EPOCLogger.v(sMsgElapsedTime);
                break;

            case 3:
                EPOCLogger.d(sMsgElapsedTime);
                break;

            case 4:
                EPOCLogger.i(sMsgElapsedTime);
                break;

            case 5:
                EPOCLogger.w(sMsgElapsedTime);
                break;

            case 6:
                EPOCLogger.e(sMsgElapsedTime);
                break;

            default:
                break;

        }
    }


    public void showElapseTimeDialog(Context ctx) {
        // Without a context no dialog is built. The OK button's empty listener just closes the
        // dialog.
        if (ctx == null) return;

        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(ctx).create();
        alertDialog.setTitle("Eclipse Time");
        alertDialog.setMessage(getElapseTimeMessage() );
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
}
