/*
 * Base activity that hosts a WebView showing a bundled HTML template and registers itself with the
 * page's script as "bridge". HTML passed to appendHTML before the page calls viewLoaded is
 * gathered in a buffer. viewLoaded then flushes the buffer in one append, and later HTML is
 * appended at once through a javascript: URL. Subclasses can post MSG_APPEND_HTML with the HTML as
 * obj to mHandler from other threads. resetWebContent reloads the template and starts buffering
 * again.
 */
package com.melsanex.activities.monograph;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.epocutil.EPOCLogger;

public class AbstractMonographActivity extends BaseActivity {

	private static final String JS_BRIDGE_HANDLE = "bridge";
	private static final String HTMLVIEW_TEMPLATE_PATH = "file:///android_asset/monographhtmlview.html";

	protected WebView mWebView;
	protected FrameLayout mWebContainer;

	protected static final int MSG_APPEND_HTML = 33343;

	/**
	 * True only between the page's viewLoaded call and the next resetWebContent.
	 */
	private boolean initialized = false;
	private StringBuilder buffer = new StringBuilder(128);

	public AbstractMonographActivity() {
		super(true);
	}

	public AbstractMonographActivity(boolean useAllFeatures) {
		super(useAllFeatures);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.monograph_view);
		this.initalizeWebView();
	}

	private void initalizeWebView() {
		initialized = false;
		mWebContainer = (FrameLayout) this
				.findViewById(R.id.webview_container);
		mWebView = new WebView(this.getApplicationContext());
		mWebContainer.addView(mWebView);

		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		// Registered before the template loads, so the page's script can reach viewLoaded as soon
		// as it runs.
		mWebView.addJavascriptInterface(this, JS_BRIDGE_HANDLE);
		
		resetWebContent();
	}
	
	protected void resetWebContent() {
		// Cleared before reloading, so HTML appended while the template loads is buffered and not
		// sent to a page that is being replaced.
		initialized = false;
		mWebView.clearCache(true);
		mWebView.loadUrl(HTMLVIEW_TEMPLATE_PATH);
	}

	// object has been loaded
	// process objects in buffer
	@JavascriptInterface
	public void viewLoaded() {
		EPOCLogger.d(this, "viewLoaded!");
		// Set before the flush so that appendHTML sends the buffered text to the page instead of
		// putting it back into the buffer.
		initialized = true;
		if (buffer.length() > 0) {
			appendHTML(buffer.toString());
			// Emptied after the flush so that a later viewLoaded, after a reset, does not append
			// the same content again.
			buffer.delete(0, buffer.length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebContainer != null) {
			// The container drops the WebView before the WebView is destroyed, so no destroyed
			// view stays attached.
			mWebContainer.removeAllViews();
			mWebContainer = null;
		}
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}

	/**
	 * Called when the user leaves the screen with back, for the screen to track its close.
	 */
	protected void trackClose() {
	}

	@Override
	public void onBackPressed() {
		trackClose();
		super.onBackPressed();
	}

	public void notifySubsectionOpen(String id) {
		EPOCLogger.d(this, "notifySubsectionOpen!" + id);
	}
	
	/**
	 * Bound to the looper of the thread that constructs the activity; messages are handled there
	 * no matter which thread posts them.
	 */
	protected Handler mHandler = new Handler() {
		
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_APPEND_HTML:
                    // String.valueOf turns a null obj into the text "null" instead of throwing.
                    appendHTML(String.valueOf(msg.obj));
                    break;
            }
        }
    };
	
	protected void appendHTML(String html) {
		if (initialized) {
			// Single quotes become &#39; because the HTML is placed inside a single-quoted script
			// string; e.g. "it's" is sent as "it&#39;s".
			html = html.replaceAll("'", "&#39;");
			mWebView.loadUrl("javascript:EPOC.WebView.append('" + html + "');");
		} else {
			EPOCLogger.v("APPENDING " + html);
			// Buffered text is stored unchanged; its quotes are replaced at flush time, when it
			// passes through this method again.
			this.buffer.append(html);
		}
	}
}
