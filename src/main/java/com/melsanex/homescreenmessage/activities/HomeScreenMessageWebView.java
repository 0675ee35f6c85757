package com.melsanex.homescreenmessage.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that shows a home screen message; the layouts home_screen_message and
 * home_screen_message_webview name it as homeScreenMsgWebView.
 */
public class HomeScreenMessageWebView extends WebView {

    public HomeScreenMessageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
