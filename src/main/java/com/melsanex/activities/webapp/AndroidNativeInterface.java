/*
 * Exposes JavaScript-callable methods that pass a page's command registrations, removals and
 * back-override function name straight to the owning activity. As a Handler, it also runs a named
 * JavaScript function in the WebView when it receives a call-function message.
 */
package com.melsanex.activities.webapp;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class AndroidNativeInterface extends Handler
{
	DiscoveredWebAppActivity act; 
	WebView mWebView;
	/**
	 * This msg.what value asks handleMessage to call the function whose name is in msg.obj.
	 */
	public static final int MSG_CALL_FUNCTION = 1;

	public AndroidNativeInterface( DiscoveredWebAppActivity act, WebView webview )
	{
		this.act = act;
		this.mWebView = webview;
	}

	@JavascriptInterface
	public void addCommand( String commandText, String commandJavascriptMethod )
	{
		act.addCommand( commandText, commandJavascriptMethod );
	}
	
	@JavascriptInterface
	public void removeCommand( String commandText )
	{
		act.removeCommand( commandText );
	}

	@JavascriptInterface
	public void backOverrideFunction( String backOverrideJavascriptMethod )
	{
		// Only the function name string is stored here; nothing is run until the activity uses it.
		act.setBackOverrideFunction( backOverrideJavascriptMethod );
	}

    @Override
    @JavascriptInterface
    public void handleMessage( Message msg )
    {
        switch( msg.what )
        {
            case MSG_CALL_FUNCTION:
				String function = (String)msg.obj;
				// msg.obj must hold a bare function name, because no arguments are added; for
				// example "goBack" becomes "javascript:goBack();".
				mWebView.loadUrl( "javascript:"+function+"();" );
            break;
            
            default:
            //Nothing to do here
            
        }
    }
}
