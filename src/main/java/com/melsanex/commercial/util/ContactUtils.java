package com.melsanex.commercial.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Helpers of the contact-manufacturer screen: the content's HTML text as shown text, a numeric link parameter, an
 * alert and the clinical content pane.
 */
public class ContactUtils {

	/** The content's text (which may hold HTML entities and tags) as plain text; null gives "". */
	public static String convertText(String text) {
		return text == null ? "" : Html.fromHtml(text).toString();
	}

	/** The named query parameter of the uri as a number, or the default when it is missing or not a number. */
	public static long getLongQueryParameter(Uri uri, String name, long defaultValue) {
		String value = uri == null ? null : uri.getQueryParameter(name);
		try {
			return value == null ? defaultValue : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Shows an alert with the title, the message and a positive button (OK when no text is given). */
	public static void showAlert(Object tag, Activity activity, boolean cancelable, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener, boolean hasNegative,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setCancelable(cancelable).setPositiveButton(positiveText == null ? "OK" : positiveText, positiveListener);
		if (hasNegative) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.show();
	}

	/** Shows the HTML clinical content in a web view inside the given pane of the parent view. */
	public static void showClinicalContent(String content, int paneId, View parent, Activity activity) {
		ViewGroup pane = (ViewGroup) parent.findViewById(paneId);
		WebView web = new WebView(activity);
		web.loadData(Uri.encode(content), "text/html", "utf-8");
		pane.addView(web);
		pane.setVisibility(View.VISIBLE);
	}
}
