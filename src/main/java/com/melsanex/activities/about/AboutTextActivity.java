/*
 * Shows one of two text pages, chosen by the current page's path. "about" renders HTML in a
 * WebView, "terms_of_use" puts plain text in a TextView, and any other path leaves only the
 * layout. Both read a JSON file from app storage, take content.text when present or the whole file
 * otherwise, and fill placeholders such as the version and the last update. A missing file shows
 * dialog 100 and yields an empty string, so nothing is loaded.
 */
package com.melsanex.activities.about;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;


import org.json.JSONException;
import org.json.JSONObject;

public class AboutTextActivity extends BaseActivity implements View.OnClickListener {

	protected WebView webView = null;

	public AboutTextActivity() {
		super(true);
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		setContentView(R.layout.about_text);
		String link;
		TextView helpSubtitle = (TextView) findViewById(R.id.help_subtitle);
		TextView helpText = (TextView) findViewById(R.id.help_text);
		WebView wvAbout = (WebView) findViewById(R.id.webview);

		if (currentPage.getPath().equals("about")) {
			((TextView) findViewById(R.id.screen_title_name))
				.setText(currentPage.getTitle());
			helpSubtitle.setVisibility(View.GONE);
			helpText.setVisibility(View.GONE);
			link = loadAboutText(Epoc.getInstance().getStorageHandler().getStoragePath() + "aboutV2");
			if (!TextUtils.isEmpty(link)) {
				// Passing the HTML as base64 keeps characters such as '#' and '%' from being read
				// as URL syntax by loadData.
				wvAbout.loadData(Base64.encodeToString(link.getBytes(), Base64.NO_PADDING), "text/html", "base64");
			}
		} else if (currentPage.getPath().equals("terms_of_use")) {
			((TextView) findViewById(R.id.screen_title_name))
				.setText(currentPage.getTitle());
			helpSubtitle.setVisibility(View.GONE);
			link = loadTermsOfUse(Epoc.getInstance().getStorageHandler().getStoragePath() + "eula");
			if (!TextUtils.isEmpty(link)) {
				helpText.setText(link);
			}
		}
	}

	/**
	 * If the JSON parse fails, the raw file content is returned and loaded without placeholder
	 * filling or the html wrapper.
	 */
	private String loadAboutText(String aboutFile) {
		String retStr = "";

		String aboutText;
		String urlContent = null;
		try {
			urlContent = FileUtils.readFile(aboutFile);
			if (urlContent == null) {
				showDialogSafely(100);
				return retStr;
			}
			JSONObject obj = new JSONObject(urlContent);
			// optJSONObject returns null when "content" is absent or is not an object, so a plain
			// file is used as it is. A "content" object without "text" throws and takes the catch
			// path.
			JSONObject contentObj = obj.optJSONObject("content");

			if (contentObj != null)
				aboutText = contentObj.getString("text");
			else
				aboutText = urlContent;
		}

		catch (JSONException ex) {
			EpocLogger.error(ex);
			return urlContent == null ? retStr : urlContent;
		}

		// Replace the placeholders with the app name, version and last update date
		try {
			aboutText = aboutText.replaceAll("%Application%", "Medref Reference");

			aboutText = aboutText.replaceAll("%VER%", Epoc.getVersionName());

			String dateString = Epoc.getInstance().getSyncStatusText();

			aboutText = aboutText.replaceAll("%LAST_UPDT%", dateString);

			retStr = "<html> <body> " + aboutText + "</body></html>";

		} catch (NumberFormatException ex) {
			EpocLogger.error(ex);
			retStr = aboutText;
		}

		return retStr;
	}

	/**
	 * Reads the file and falls back the same way as loadAboutText, but returns text for a
	 * TextView. HTML line breaks become newlines, a string resource fills %BUILD%, and no html
	 * wrapper is added. A NumberFormatException keeps the replacements made up to that point.
	 */
	private String loadTermsOfUse(String aboutFile) {
		String retStr = "";

		String aboutText;
		String urlContent = null;
		try {
			urlContent = FileUtils.readFile(aboutFile);
			if (urlContent == null) {
				showDialogSafely(100);
				return retStr;
			}
			JSONObject obj = new JSONObject(urlContent);
			JSONObject contentObj = obj.optJSONObject("content");

			if (contentObj != null)
				aboutText = contentObj.getString("text");
			else
				aboutText = urlContent;
		} catch (JSONException ex) {
			EpocLogger.error(ex);
			return urlContent == null ? retStr : urlContent;
		}

		// Replace line breaks and the placeholders with the app name, version,
		// build and last update date
		try {
			aboutText = aboutText.replaceAll("<br/>", "\n");
			aboutText = aboutText.replaceAll("<br>", "\n");
			aboutText = aboutText.replaceAll("%Application%", "Medref Reference");

			aboutText = aboutText.replaceAll("%VER%", Epoc.getVersionName());

			aboutText = aboutText.replaceAll("%BUILD%", getResources().getString(
					R.string.evTicket));

			String dateString = Epoc.getInstance().getSyncStatusText();

			aboutText = aboutText.replaceAll("%LAST_UPDT%", dateString);

		} catch (NumberFormatException ex) {
			EpocLogger.error(ex);
		}

		return aboutText;
	}

	@Override
	public void onClick(View view) {
		Object objTag = view.getTag();
		if (objTag != null) {
			boolean isNavigationItem = objTag instanceof NavigationItem;
		}
	}

	/**
	 * Only id 500 is built here. Its Crash! button logs and then calls Epoc.forceCrash, Cancel
	 * only logs, and every other id, including 100, goes to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		// debug dialog that crashes the app on request
		case 500:
			String crashMsg = "Tapping the 'Crash!' button will cause an "
					+ "ArrayIndexOutOfBoundsException crash.  Relaunch the app "
					+ "with a network connection so the crash report gets transmitted, "
					+ "and it should show up as 'Epoc.programmaticallyCrash' for User ID "
					+ Epoc.getAuthCredentials().getUserIdObj();
			builder.setTitle("Debug")
					.setMessage(crashMsg)
					.setPositiveButton("Crash!",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									EpocLogger.error("User invoked programmatic test crash.  Will now produce a java.lang.ArrayIndexOutOfBoundsException and exit.");
									Epoc.forceCrash();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									EpocLogger.info("User brought up Programmatic Crash dialog, but canceled out instead of opting to crash.");
								}
							});
			AlertDialog crashDialog = builder.create();
			return rememberDialog(id, crashDialog);
		default:
			return super.onCreateDialog(id);
		}

	}

}
