/*
 * Lets JavaScript in a WebView control that view: load data or URLs, toggle its vertical
 * scrollbar, read its size, write log lines through EPOCLogger, and close the owning activity on
 * one fixed link. The class is also an Android Handler. viewLoaded, which the WebView calls on a
 * background thread, queues a VIEW_HAS_LOADED message to this handler. handleMessage then runs
 * later on the thread of the looper the handler was bound to, and it maps the message's what value
 * back to a HomeScreenMessages constant through the enum's id map.
 */
package com.melsanex.homescreenmessage.activities;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melsanex.epocutil.EPOCLogger;

import java.util.Map;

/**
 * This is the JsBridge for the HomeScreenMessage.
 */
public class JsBridgeForHomeScreenMessage extends Handler {

	/**
	 * Enumeration of message types.
	 * 
	 * Used to match messages to action and to validate message type in the
	 * message handler
	 */
	public enum HomeScreenMessages {
		
		/**
		 * The ids 0 to 5 are the Message.what values, and each must be unique, because a duplicate
		 * would overwrite the earlier entry in idMap.
		 */
		LOAD_WEB_CONTENTS(0), 
		SHOW_DIALOG(1), 
		HIDE_DIALOG(2), 
		HOME_SCREEN_MSG_ERROR(3), 
		CALL_SCRIPT(4), 
		VIEW_HAS_LOADED(5);

		private final int id;

		/**
		 * Filled once by the static block from values(), so every constant can be found by its id.
		 */
		private static SparseArray<HomeScreenMessages> idMap = new SparseArray<HomeScreenMessages>();

		static {
			for (HomeScreenMessages web : values()) {
				idMap.put(web.getId(), web);
			}
		}

		HomeScreenMessages(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Returns null for an id that has no constant; for example, getById(9) gives null.
		 */
		public static HomeScreenMessages getById(int id) {
			return idMap.get(id);
		}
	}

	private final WebView _webView;
	private HomeScreenMessageActivity _homeScreenMessageActivity;
	private String _url = null;

	public JsBridgeForHomeScreenMessage(HomeScreenMessageActivity homeScreenMessageActivity, final WebView webveiw) {
		_homeScreenMessageActivity = homeScreenMessageActivity;
		_url = _homeScreenMessageActivity.getCore().getUrl();
		_webView = webveiw;
	}

	@JavascriptInterface
	public void handleMessage(Message msg) {
		// Messages queued before finish() can still arrive afterwards, so they are only logged
		// once the activity is finishing.
		if (_homeScreenMessageActivity != null && !_homeScreenMessageActivity.isFinishing()) {
			HomeScreenMessages hsm = HomeScreenMessages.getById(msg.what);
			switch (hsm) {

			default:
				break;
			}
		} else {
			EPOCLogger.d("HomeScreenMessageActivity is finishing so not handling the message");
		}
	}

	public HomeScreenMessageActivity getHomeScreenMessageActivity() {
		return _homeScreenMessageActivity;
	}

	@JavascriptInterface
	public void showScrollbar(boolean show) {
		_webView.setVerticalScrollBarEnabled(show);

	}

	@JavascriptInterface
	public void loadData(String data, String mimeType, String encoding) {
		_webView.loadData(data, mimeType, encoding);
	}

	@JavascriptInterface
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		_webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@JavascriptInterface
	public void loadUrl(String url) {
		_webView.loadUrl(url);
	}

	@JavascriptInterface
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		_webView.loadUrl(url, additionalHttpHeaders);
	}

	@JavascriptInterface
	public void viewLoaded() {
		EPOCLogger.d(this, "viewLoaded!");
		// Builds a message with what set to 5 and no obj, and queues it instead of handling it
		// here, so the work leaves the JavaScript calling thread.
		Message postHTML = this.obtainMessage(HomeScreenMessages.VIEW_HAS_LOADED.getId(), null);
		sendMessage(postHTML);

	}

	@JavascriptInterface
	public int getViewHeight() {
		// Converts the pixel height to density-independent units; for example, 961 px at density
		// 2.0 gives 480.5, and the int cast truncates it to 480.
		DisplayMetrics metrics = _webView.getContext().getResources().getDisplayMetrics();
		float scale = metrics.density;

		float updatedHeight = _webView.getHeight();
		return ((int) (updatedHeight / scale));

	}

	@JavascriptInterface
	public int getViewWidth() {
		// Unlike getViewHeight, the width is returned in raw pixels, not divided by density.
		return _webView.getWidth();
	}

	@JavascriptInterface
	public void handleJSAction(String content) {

	}

	@JavascriptInterface
	public void clickOnAndroid(String href) {
		if (href != null && href != null && href.equals("epoc://goBack")) {
			_homeScreenMessageActivity.finish();
		}
	}

	@JavascriptInterface
	public boolean handleBack() {
		return false;
	}

	@JavascriptInterface
	public void log_i(String content) {
		EPOCLogger.i(content);
	}

	@JavascriptInterface
	public void log_d(String content) {
		EPOCLogger.d(content);
	}

	@JavascriptInterface
	public void log_w(String content) {
		EPOCLogger.w(content);
	}

	@JavascriptInterface
	public void log_e(String content) {
		EPOCLogger.e(content);
	}

}
