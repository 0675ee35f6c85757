/*
 * Connects a WebView page's script to a ClinicalTrialWebViewHost. Link clicks and the page's load
 * notice are passed straight to the host. HTML given to setContentHTML is sent as a message, so
 * the WebView is touched only in handleMessage on this Handler's thread. There the HTML is stored,
 * and the page is told to append into the "clinicaltrial" element. The page then reads the stored
 * string back through getAppendContent.
 */
package com.melsanex.activities.clinicaltrials;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melsanex.epocutil.EPOCLogger;

public class ClinicalTrialBridge extends Handler {
	public static final String BRIDGE_HANDLE = "bridge";

	// MESSAGE CODES FOR HANDLER
	private static final int MSG_APPEND_TO = 7;
	/**
	 * Holds only the most recent HTML; a second setContentHTML before the page calls
	 * getAppendContent replaces the first.
	 */
	private String htmlContent = "";

	public interface ClinicalTrialWebViewHost {
		public void processLink(String href);

		public void viewLoaded();
	}

	private final ClinicalTrialWebViewHost host;
	private final WebView mWebView;

	public ClinicalTrialBridge(ClinicalTrialWebViewHost _host, WebView _w) {
		this.host = _host;
		this.mWebView = _w;
	}

	@JavascriptInterface
	public void clickOnAndroid(String href) {
		host.processLink(href);
	}

	@JavascriptInterface
	public void viewLoaded() {
		EPOCLogger.d(this, "viewLoaded!");
		host.viewLoaded();
	}

	@JavascriptInterface
	public void setContentHTML(String html) {
		// The page calls this on its bridge thread, so the work is queued for the handler's
		// thread, where loadUrl is called.
		Message postHTML = this.obtainMessage(MSG_APPEND_TO, html);
		this.sendMessage(postHTML);
	}

	@Override
	@JavascriptInterface
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_APPEND_TO:
			String append = (String) msg.obj;
			appendHTMLTo(append, "clinicaltrial");
			break;
		default:
			break;
		}
	}

	private void appendHTMLTo(String html, String id) {
		htmlContent = html;
		// Only the element id goes into the script; the HTML itself stays on the Java side until
		// the page asks for it.
		String command = "javascript:EPOC.WebView.append(\"" + id + "\");";
		mWebView.loadUrl(command);
	}

	@JavascriptInterface
	public String getAppendContent() {
		return this.htmlContent;
	}

}
