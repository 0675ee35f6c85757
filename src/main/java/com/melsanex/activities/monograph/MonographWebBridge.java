package com.melsanex.activities.monograph;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.Section2;

import java.io.FileOutputStream;

/**
 * As a Handler, it runs queued messages on the looper of the thread that created it. JavaScript
 * interface calls arrive on another thread, so UI work is posted as messages.
 */
public class MonographWebBridge extends Handler {

	private final DeluxeMonographActivity activity;
	private final WebView webView;

	private String pendingScript;
	private Section2 model;
	private boolean popupShowing = false;
	private boolean viewLoaded = false;

	/**
	 * Payload of message 3.
	 */
	private class ReplaceArgs {
		String id;
		String html;
	}

	/**
	 * Payload of message 4.
	 */
	private class AppendArgs {
		String text;
		String id;
	}

	public MonographWebBridge(final DeluxeMonographActivity activity,
			final WebView webView) {
		this.activity = activity;
		activity.getCore().getUrl();
		this.webView = webView;
	}

	private void loadPage(final String url) {
		webView.loadUrl(url);
	}

	/**
	 * Hide any popup - return true if one was hidden.
	 */
	private boolean hidePopup() {
		if (popupShowing) {
			// Show loading while the page restores the hidden content.
			activity.setLoading(true);
			popupShowing = false;
			webView.loadUrl("javascript:EPOC.WebView.view.hidePopup();");
			return true;
		}
		return false;
	}

	/**
	 * For JS calls to replace HTML contents (e.g. on collapse)
	 * 
	 * @param id
	 * @param htmlContent
	 */
	private void replaceContent(final String id, final String htmlContent) {
		// Only the id has apostrophes escaped, to keep the JavaScript string literal closed. The
		// HTML is inserted as is, so it must not contain an unescaped apostrophe.
		webView.loadUrl("javascript:EPOC.WebView.replace('"
				+ id.replaceAll("'", "&#39;") + "','" + htmlContent + "');");
	}

	/**
	 * For JS calls to show a content overlay popup.
	 * 
	 * @param titleContent
	 *            The content to be displayed within the popup.
	 */
	private void showPopup(final String titleContent) {
		// Only one popup at a time; a second request is ignored while one is open.
		if (popupShowing)
			return;

		final String content = titleContent
				+ "<button class=\"return\" onmouseup=\"bridge.handleJSAction(&#39;back&#39)\"><b>Close<b></button>";

		activity.setLoading(false);
		popupShowing = true;
		webView.loadUrl("javascript:EPOC.WebView.view.showPopup('" + content + "');");
	}

	@JavascriptInterface
	public void clickOnAndroid(String arg) {
		if (arg == null || !arg.equals("epoc://goBack")) {
			throw null;
		}

		activity.finish();
	}

	/**
	 * Save any arbitrary string to the local filesystem.
	 * Should be used for debugging only.
	 * 
	 * @param content the String to be saved
	 */
	@JavascriptInterface
	public void dumppage(String content) {
		FileOutputStream fos;
		try {
			fos = new FileOutputStream("/sdcard/melsanex/dumpfile.html");
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			EpocLogger.error(e);
		}
	}

	@JavascriptInterface
	public String getDelayedLoadContent(final String loadID) {
		throw null;
	}

	@JavascriptInterface
	public Section2 getModel() {
		return model;
	}

	/**
	 * JavaScript to Java interface for retrieving the height of the display.
	 * Compensates for the native device's display density slightly.
	 * 
	 * @return the number of pixels of height that the device display can accommodate.
	 */
	@JavascriptInterface
	public int getViewHeight() {
		final float density = webView.getContext().getResources().getDisplayMetrics().density;
		// Converts to density-independent pixels. Example: 1920 px at density 3.0 gives 640.
		return (int) (webView.getHeight() / density);
	}

	/**
	 * JavaScript to Java interface for retrieving the width of the display.
	 * 
	 * @return the number of pixels of width that the device display can accommodate.
	 */
	@JavascriptInterface
	public int getViewWidth() {
		return webView.getWidth();
	}

	/**
	 * Option called when the window back button is pressed.
	 * Should close the popup, if one is displayed.
	 * 
	 * @return true if a popup was closed, false otherwise.
	 */
	@JavascriptInterface
	public boolean handleBack() {
		if (popupShowing) {
			// A null extra hides the popup without opening any URI.
			sendMessage(obtainMessage(2, null));
			return true;
		}
		return false;
	}

	@JavascriptInterface
	public void handleJSAction(String action) {
		throw null;
	}

	/**
	 * All asynchronous activity from the JS UI thread gets queued up to
	 * the relevant activities here as a message.
	 */
	@Override
	@JavascriptInterface
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0: // append pregenerated HTML
			final MonographLoader.ContentRequest request = (MonographLoader.ContentRequest) msg.obj;
			queueAppend(request.html);
			break;

		case 1: // show the monograph popup
			final String popupContent = (String) msg.obj;
			showPopup(popupContent);
			break;

		case 2: // hide the monograph popup
			final String extra = (String) msg.obj;
			hidePopup();
			// The string "null" is also treated as no URI.
			if (extra != null && !"null".equals(extra)) {
				EpocLogger.info("Should open URI: " + extra + "@ MSG_HIDE_DIALOG");
				activity.openUri2(extra);
			}
			break;

		case 3: // update existing HTML
			final ReplaceArgs replaceArgs = (ReplaceArgs) msg.obj;
			replaceContent(replaceArgs.id, replaceArgs.html);
			break;

		case 4: // append a string
			final AppendArgs appendArgs = (AppendArgs) msg.obj;
			appendString(appendArgs.text, appendArgs.id);
			break;

		case 5: // show the error dialog
			activity.showDialogSafely(4);
			break;

		case 6: // load a web page
			loadPage((String) msg.obj);
			break;

		default:
			break;
		}
	}

	/**
	 * Simple logging interface from JS to debug console.
	 * 
	 * @param logger the log String
	 */
	@JavascriptInterface
	public void log(String logger) {
		EpocLogger.info(logger);
	}

	/**
	 * Enables or disables the scrollbar for the webView.
	 */
	@JavascriptInterface
	public void showScrollbar(boolean show) {
		webView.setVerticalScrollBarEnabled(show);
	}

	@JavascriptInterface
	public void viewLoaded() {
		EpocLogger.debug(this, "viewLoaded!");
		// Runs on the handler's thread, where the WebView is used and queueAppend reads these fields.
		post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(pendingScript)) {
					webView.loadUrl(pendingScript);
				}
				viewLoaded = true;
			}
		});
	}

	private void queueAppend(final String arg) {
		if (viewLoaded) {
			webView.loadUrl("javascript:EPOC.WebView.append('" + arg + "');");
		} else {
			// for "mid body" append content we need to wait until page load.
			pendingScript = "javascript:EPOC.WebView.append('" + arg + "');";
		}
	}

	private void appendString(final String text, final String displayId) {
		// Only the text is escaped. displayId is inserted as is.
		webView.loadUrl("javascript:EPOC.WebView.appendString('"
				+ text.replaceAll("'", "&#39;") + "','" + displayId + "');");
	}
}
