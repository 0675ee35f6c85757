/*
 * Java object that the page's scripts call into, and also a Handler: setContentHTML posts message
 * 7 so the HTML reaches appendToView on the handler's Looper thread rather than on the thread the
 * script call arrives on. appendToView stores the HTML and calls the page's EPOC.WebView.append
 * for the "clinicaltrial" div, which can read it back through getAppendContent. Link clicks and
 * the loaded signal go straight to the callback.
 */
package com.melsanex.activities.notification;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melsanex.logging.EpocLogger;

public class WebViewBridge extends Handler {

    public interface WebViewBridgeCallback {
        void onLinkClicked(String url);
        void onViewLoaded();
    }

    private final WebViewBridgeCallback callback;
    private final WebView webView;
    /**
     * Holds only the latest HTML; it starts empty and each append overwrites it.
     */
    private String appendContent = "";

    public WebViewBridge(final WebViewBridgeCallback callback, WebView webView) {
        this.callback = callback;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getAppendContent() {
        return appendContent;
    }

    @JavascriptInterface
    public void setContentHTML(String contentHtml) {
        sendMessage(obtainMessage(7, contentHtml));
    }

    private void appendToView(String contentHtml, String divId) {
        appendContent = contentHtml;
        String javascript = "javascript:" + "EPOC.WebView.append(\"" + divId + "\");";
        webView.loadUrl(javascript);
    }

    @Override
    @JavascriptInterface
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == 7) {
            appendToView((String) msg.obj, "clinicaltrial");
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")     // Used by the javascript UI
    public void clickOnAndroid(String url) {
        callback.onLinkClicked(url);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")     // Used by the javascript UI
    public void viewLoaded() {
        EpocLogger.debug(this, "viewLoaded!");
        callback.onViewLoaded();
    }
}
