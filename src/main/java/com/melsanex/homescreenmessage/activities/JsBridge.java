package com.melsanex.homescreenmessage.activities;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melsanex.logging.EpocLogger;

import java.util.Map;

/**
 * Object exposed to page script as "jsBridge". As a Handler it runs handleMessage on the looper of
 * the thread that built it, so script calls such as viewLoaded are handed to that thread.
 */
public class JsBridge extends Handler {

    private String hostBaseUrl = null;
    private HomeScreenMessageActivity activity;
    private final WebView webView;

    public JsBridge(HomeScreenMessageActivity activity, WebView webView) {
        this.activity = activity;
        hostBaseUrl = activity.getCore().getUrl();
        this.webView = webView;
    }

    /**
     * defines what to do when a message is passed from JS to the Java bridge
     */
    @JavascriptInterface
    @Override
    public void handleMessage(Message msg) {
        
        // Messages that arrive while the activity is finishing are dropped.
        if (null == activity  ||  activity.isFinishing()) {
            EpocLogger.debug("HomeScreenMessageActivity is finishing so not handling the message");
            return;
        }
        
        // Map the passed message to a dialog type
        MessageType msgType = MessageType.getById(msg.what);
        // Process messages from JS based on message type
        switch (msgType) {

            case VIEW_HAS_LOADED:
                break;

            default:
                break;
        }
    }

    /**
     * Each id must be unique: idMap is keyed by id, so a duplicate would replace the earlier
     * constant.
     */
    public static enum MessageType {

        LOAD_WEB_CONTENTS(0),

        SHOW_DIALOG(1),

        HIDE_DIALOG(2),

        HOME_SCREEN_MSG_ERROR(3),

        CALL_SCRIPT(4),

        // Used to pass a message through the JsBridge.handleMessage function
        VIEW_HAS_LOADED(5);

        private final int id;

        // Maps the ID values directly back to the MessageType within the handleMessage() function
        private static SparseArray<MessageType> idMap;
        static {
            idMap = new SparseArray<MessageType>();
            for (MessageType type : values()) {
                idMap.put(type.getId(), type);
            }
        }

        MessageType(int id) {
            this.id = id;
        }

        public static MessageType getById(int id) {
            return idMap.get(id);
        }

        public int getId() {
            return id;
        }
    }

    // ---- Javascript Interface ---------------------------------------------
    // The page calls these on its bridge thread; the loads are posted to the handler's (the
    // WebView's) thread, as a WebView is used only there.

    @JavascriptInterface
    public void loadUrl(String URL) {
        post(() -> this.webView.loadUrl(URL));
    }

    @JavascriptInterface
    public void loadUrl(String URL, Map<String, String> extraHeaders) {
        post(() -> this.webView.loadUrl(URL, extraHeaders));
    }

    @JavascriptInterface
    public void loadData(String data, String mimeType, String encoding) {
        post(() -> this.webView.loadData(data, mimeType, encoding));
    }

    @JavascriptInterface
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                                    String encoding, String historyUrl) {
        post(() -> this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl));
    }

    @JavascriptInterface
    public void log_i(String msg) {
        EpocLogger.info(msg);
    }

    @JavascriptInterface
    public void log_e(String msg) {
        EpocLogger.error(msg);
    }

    @JavascriptInterface
    public void log_w(String msg) {
        EpocLogger.warn(msg);
    }

    @JavascriptInterface
    public void log_d(String msg) {
        EpocLogger.debug(msg);
    }

    @JavascriptInterface
    public int getViewWidth() {
        return this.webView.getWidth();
    }

    @JavascriptInterface
    public int getViewHeight() {
        float density = this.webView.getContext().getResources().getDisplayMetrics().density;
        // Height in density-independent units: 1200 px at density 2.0 gives 600.
        return (int) (this.webView.getHeight() / density);
    }

    // Shows the vertical scrollbar if 'enable' = true.
    @JavascriptInterface
    public void showScrollbar(boolean enable) {
        this.webView.setVerticalScrollBarEnabled(enable);
    }

    @JavascriptInterface
    public void clickOnAndroid(String url) {
        if (url != null && url.equals("epoc://goBack")) {
            activity.finish();
        }        
    }

    @JavascriptInterface
    public void viewLoaded() {
        EpocLogger.debug(this, "viewLoaded!");
        // Sent through the handler so it is handled on the handler's thread and not on the
        // script's thread.
        sendMessage(obtainMessage(MessageType.VIEW_HAS_LOADED.getId(), null));
    }

    @JavascriptInterface
    public boolean handleBack() {
        // Always reports the back press as not handled by the page.
        return false;
    }

    @JavascriptInterface
    public void handleJSAction(String url) {
    }
}
