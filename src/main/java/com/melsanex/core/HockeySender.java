/*
 * Formats an ACRA crash report as a plain-text log and posts it as a URL-encoded form to a
 * crash-collection URL. The URL is built from constants and ACRA's configured form key. In send,
 * the log becomes the "raw" field, a user id is added, and a fixed JSON description becomes the
 * "description" field. The HTTP client is shut down after every attempt. programmaticallyCrash is
 * separate and only triggers a crash for testing this path.
 */
package com.melsanex.core;

import android.os.Build;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.acra.ACRA;
import org.acra.CrashReportData;
import org.acra.ReportField;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HockeySender implements ReportSender {

    /**
     * Builds "Label: value" header lines, a blank line, then the stack trace; the manufacturer
     * comes from the running device's Build, and the date is the time of sending.
     */
    private String createCrashLog(CrashReportData report) {
        Date headerDate = new Date();

        final String LINE_BREAK = "\n";
        final String PACKAGE = "Package: ";
        final String VERSION = "Version: ";
        final String ANDROID = "Android: ";
        final String MANUFACTURER = "Manufacturer: ";
        final String MODEL = "Model: ";
        final String DATE = "Date: ";

        // Header lines
        String temp = PACKAGE + report.get(ReportField.PACKAGE_NAME) + LINE_BREAK;

        temp += VERSION + report.get(ReportField.APP_VERSION_CODE) + LINE_BREAK;
        temp += ANDROID + report.get(ReportField.ANDROID_VERSION) + LINE_BREAK;
        temp += MANUFACTURER + Build.MANUFACTURER + LINE_BREAK;
        temp += MODEL + report.get(ReportField.PHONE_MODEL) + LINE_BREAK;
        temp += DATE + headerDate + LINE_BREAK;
        // A blank line separates the header block from the stack trace.
        temp += LINE_BREAK;
        temp += report.get(ReportField.STACK_TRACE);

        return temp;
    }

    /**
     * Builds a HockeyApp "crash report description" JSON with no blob, compression or encryption.
     * @return  The string representation of the resulting JSON; it may be incomplete if the JSON couldn't be fully constructed.
     */
    private String generateCrashReportDescription() {
        JSONObject reportDescription = new JSONObject();

        try {
            reportDescription.put("platform", "Android"); // since we are an Android app
            reportDescription.put("contentVersion", 1);
            reportDescription.put("blob", ""); // the full log is sent as "raw"
            reportDescription.put("compression", "none");
            reportDescription.put("AESIV", "");         // we're not encrypting anything
            reportDescription.put("encryption", "none");
            reportDescription.put("keyCipher", "");     // we're not encrypting anything
            reportDescription.put("keyEncryption", "none");
        } catch (JSONException je) {
            Epoc.log.d(this, "Unable to construct the HockeyApp crash report JSON; may not contain all the data we want it to.", je);
        } catch (RuntimeException e) {
            // Trapping other possible exceptions out of the JSONObject construction
            Epoc.log.d(this, "Unable to generate crash report description string.  It will be empty.");
        }
        // Returns whatever keys were added before any exception, so a failure yields a partial or
        // "{}" string rather than null.
        return reportDescription.toString();
    }

    /**
     * Throws an {@link ArrayIndexOutOfBoundsException}, for the sole purpose of testing app crash-reporting functionality.
     */
    public static void programmaticallyCrash() {
        Epoc.log.v("HockeyApp: Simulating an array exception crash now.");
        int[] whyNotMakeAnArray = new int[10];
        // Valid indexes of a 10-element array are 0 to 9, so writing index 11 throws
        // ArrayIndexOutOfBoundsException.
        whyNotMakeAnArray[11] = 56;
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        String crashLog = createCrashLog(report);
        // Base, form key and crashes suffix are joined with no separators, so any slashes must
        // already be inside the constants.
        String hockeyURL = Constants.CrashReporter.HOCKEYAPP_URL_BASE + ACRA.getConfig().formKey() + Constants.CrashReporter.HOCKEYAPP_URL_CRASHES;

        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(hockeyURL);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("raw", crashLog));
            nameValuePairs.add(new BasicNameValuePair("userID", Constants.getUserId()));

            // Construct crash report description JSON
            String crashReportDescription = generateCrashReportDescription();
            nameValuePairs.add(new BasicNameValuePair("description", crashReportDescription));

            // UTF-8 form encoding keeps non-ASCII characters in stack traces intact.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // The response is not inspected; only exceptions thrown here or earlier count as
            // failures.
            httpClient.execute(httpPost);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether encoding or I/O, is wrapped so ACRA receives a
            // ReportSenderException.
            throw new ReportSenderException("Error while sending crash report to HockeyApp", e);
        } finally {
            // Runs on success and on failure, so the client's connections are released after every
            // send.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
