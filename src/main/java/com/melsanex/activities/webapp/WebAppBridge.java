package com.melsanex.activities.webapp;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebAppBridge extends Handler {
	public static final int CALL_FUNCTION = 1;
	
	DiscoveredWebAppActivity activity;
	WebView webView;

	public WebAppBridge(DiscoveredWebAppActivity iActivity, WebView iWebView) {
		super();
		activity = iActivity;
		webView = iWebView;
	}
	
    /**
     * Add or update a command for the current page; an empty value removes it.
     * @param iCommand - the name of the command
     * @param iValue - the value of the command
     */
	@JavascriptInterface
    public void addCommand(String iCommand, String iValue) {
		activity.addCommand(iCommand, iValue);
    }

	@JavascriptInterface
    public void backOverrideFunction(String iFunctionName) {
		activity.setBackOverrideFunction(iFunctionName);
    }

	@JavascriptInterface
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case CALL_FUNCTION:
				String function = (String) msg.obj;
				webView.loadUrl("javascript:" + function + "();");
				break;
		}
	}

    /**
     * Remove a command
     * @param iCommand - the name of the command
     */
	@JavascriptInterface
    public void removeCommand(String iCommand) {
		activity.removeCommand(iCommand);
    }

}
