/*
 * Handler between a monograph WebView page and its DeluxeMonographActivity. The page calls the
 * @JavascriptInterface methods for link clicks, back, load notices and model queries. Any work
 * that drives the WebView or the popup is turned into a message and run in handleMessage on this
 * handler's thread. DeluxeMonographLoaderTask delivers the model and its HTML as
 * MSG_MONOGRAPH_PASSED. Until the page calls viewLoaded, that HTML waits as a javascript: URL;
 * after that, appends go straight to the page. popupShown tracks an in-page popup, and the
 * activity's overlay is switched off while the popup is open.
 */
package com.melsanex.activities.monograph;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melsanex.data.model.DeluxeMonograph;
import com.melsanex.epocutil.EPOCLogger;

import java.io.FileOutputStream;

public class DeluxeJsBridge extends Handler {

    // messages to the handler
    static final int MSG_MONOGRAPH_PASSED = 0;
    static final int MSG_SHOW_DIALOG = 1;
    static final int MSG_HIDE_DIALOG = 2;
    private static final int MSG_REPLACE_HTML = 3;
    private static final int MSG_APPEND_TO = 4;

    static final int MSG_MONOGRAPH_ERROR = 5;
    public static final int MSG_CALL_SCRIPT = 6;

    private final DeluxeMonographActivity act;
    private final WebView mWebView;
    /**
     * Changed only by showDialog and hideDialog on the handler thread, but read by clickOnAndroid
     * and handleBack when the page calls them.
     */
    private boolean popupShown = false;
    /**
     * Stays null until MSG_MONOGRAPH_PASSED is handled; clickOnAndroid, handleJSAction and
     * getDelayedLoadContent all use it.
     */
    private DeluxeMonograph model = null;
    private boolean initalized = false;
    /**
     * Holds at most one pending script; a second appendHTML before the page loads replaces it.
     */
    private String buffer;

    public DeluxeJsBridge(DeluxeMonographActivity _act, WebView _w) {
        act = _act;
        act.getCore().getUrl();
        mWebView = _w;
    }

    @JavascriptInterface
    public void dumppage(String pagehtml) {
        try {
            FileOutputStream os = new FileOutputStream("/sdcard/melsanex/dumpfile.html");
            os.write(pagehtml.getBytes());
            os.close();
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void log(String msg) {
        EPOCLogger.i(msg);
    }

    @JavascriptInterface
    public void showScrollbar(boolean show) {
        mWebView.setVerticalScrollBarEnabled(show);
    }

    @Override
    @JavascriptInterface
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_SHOW_DIALOG:
            String strObj = (String) msg.obj;
            showDialog(strObj);
            break;
        case MSG_HIDE_DIALOG:
            strObj = (String) msg.obj;
            // The popup is hidden first; a non-null obj is a link that is then opened, while
            // handleBack sends null to only close the popup.
            hideDialog();
            if (strObj != null) {
                EPOCLogger.i("Should open URI: " + strObj);
                act.openUri2(strObj);
            }
            break;
        case MSG_MONOGRAPH_PASSED:
            DeluxeMonographLoaderTask.DeluxeMonographLoaderResult res = (DeluxeMonographLoaderTask.DeluxeMonographLoaderResult) msg.obj;
            model = res.monograph;
            appendHTML(res.html);
            break;
        case MSG_REPLACE_HTML:
            htmlUpdater updater = (htmlUpdater) msg.obj;
            replaceHTML(updater.html, updater.id);
            break;
        case MSG_APPEND_TO:
            htmlAppendTo append = (htmlAppendTo) msg.obj;
            appendHTMLTo(append.html, append.id);
            break;
        case MSG_MONOGRAPH_ERROR:
            act.showDialogSafely(4);
            break;
        case MSG_CALL_SCRIPT:
            String script = (String) msg.obj;
            callScript(script);
            break;
        default:
            break;
        }
    }

    @JavascriptInterface
    public DeluxeMonograph getModel() {
        return this.model;
    }

    public DeluxeMonographActivity getMonographActivity() {
        return this.act;
    }

    @JavascriptInterface
    public void clickOnAndroid(String href) {
        // The back link is checked before the model is used, so it works even when no popup
        // content lookup is possible.
        if (href != null && href.equals("epoc://goBack")) {
            act.finish();
        } else {
            String popupContent = model.getPopupContentForUrl(href);
            if (popupContent != null) {
                popupContent = popupContent.replaceAll("'", "&#39;");
                final Message postHTML = this.obtainMessage(MSG_SHOW_DIALOG, popupContent);
                // With a popup already open, the hide is queued first, carrying href, so handling
                // it also opens that URI. A worker thread waits 400 ms and then queues the show,
                // so the new popup follows the hide instead of being ignored by showDialog.
                if (popupShown) {
                    Message postHide = this.obtainMessage(MSG_HIDE_DIALOG, href);
                    this.sendMessage(postHide);
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(400);
                            } catch (Exception e) {
                            }
                            DeluxeJsBridge.this.sendMessage(postHTML);
                        }
                    });
                    th.start();
                } else {
                    this.sendMessage(postHTML);
                }
            } else if (popupShown) {
                Message postHTML = this.obtainMessage(MSG_HIDE_DIALOG, href);
                this.sendMessage(postHTML);
            } else if (href.startsWith("#")) {
                EPOCLogger.i("link to anchor: " + href);
                this.sendMessage(this.obtainMessage(MSG_CALL_SCRIPT, "javascript:EPOC.WebView.gotoAnchor('" + escapeJsString(href.substring(1)) + "');"));
            } else if (href.startsWith("epoc://current?view=") && !href.contains("black_box")) {
                String url = act.getCore().getUrl();
                // epoc://current?view=.*
                url += href.substring(href.indexOf("?"));
                EPOCLogger.i("Should open URI: " + href);
                act.openUri2(url);
            } else {
                EPOCLogger.i("Should open URI: " + href);
                String extra = null;
                String select = "select=";
                if (href.contains(select)) {
                    extra = href.substring(href.indexOf(select) + select.length());
                }
                act.openScreen(href, extra);
            }
        }
    }

    @JavascriptInterface
    public int getViewHeight() {
        float scale = mWebView.getContext().getResources().getDisplayMetrics().density;
        float height = mWebView.getHeight();
        // Converts pixels to density-independent units, e.g. 1200 px at density 2.0 gives 600;
        // getViewWidth returns raw pixels.
        int viewHeight = (int) (height / scale);
        return viewHeight;
    }

    @JavascriptInterface
    public int getViewWidth() {
        return mWebView.getWidth();
    }

    public boolean isPopupShown() {
        return this.popupShown;
    }

    @JavascriptInterface
    public void handleJSAction(String action) {
        model.handleJSAction(action);
    }

    @JavascriptInterface
    public String getDelayedLoadContent(String id) {
        return this.model.getDelayedContent(id);
    }

    public void updateObjectHTML(String id, String html) {
        // Safe to call from any thread, because only the message carries the id and HTML to the
        // handler thread, where the WebView is updated.
        htmlUpdater updater = new htmlUpdater(id, html);
        Message postHTML = this.obtainMessage(MSG_REPLACE_HTML, updater);
        this.sendMessage(postHTML);
    }

    public void appendObjectHTML(String id, String html) {
        htmlAppendTo append = new htmlAppendTo(id, html);
        Message postHTML = this.obtainMessage(MSG_APPEND_TO, append);
        this.sendMessage(postHTML);
    }

    @JavascriptInterface
    public void viewLoaded() {
        EPOCLogger.d(this, "viewLoaded!");
        // The page calls this on its bridge thread; the WebView and the buffer are used on the handler's thread.
        post(new Runnable() {
            @Override
            public void run() {
                // contentLoaded runs here only for the first buffered load. A monograph that
                // arrives after the page has loaded is reported by appendHTML instead.
                if (!TextUtils.isEmpty(buffer)) {
                    mWebView.loadUrl(buffer);
                    if (!initalized) {
                        model.contentLoaded();
                    }
                }
                // Set even when nothing was buffered, so a monograph that arrives later is
                // appended directly.
                initalized = true;
            }
        });
    }

    private void appendHTML(String html) {
        // Once the page has loaded, each monograph is appended at once and the model is told its
        // content is in place.
        if (initalized) {
            mWebView.loadUrl("javascript:EPOC.WebView.append('" + html + "');");
            model.contentLoaded();
        } else {
            buffer = "javascript:EPOC.WebView.append('" + html + "');";
        }
    }

    private void replaceHTML(String html, String id) {
        html = html.replaceAll("'", "&#39;");
        // Quotes in the HTML become &#39; so they stay inside the single-quoted argument; the id
        // is inserted as given.
        mWebView.loadUrl("javascript:EPOC.WebView.replace('" + html + "','" + id + "');");
    }

    private void appendHTMLTo(String html, String id) {
        html = html.replaceAll("'", "&#39;");
        mWebView.loadUrl("javascript:EPOC.WebView.appendString('" + html + "','" + id + "');");
    }

    private void callScript(String script) {
        mWebView.loadUrl(script);
    }

    @JavascriptInterface
    public boolean handleBack() {
        if (popupShown) {
            Message postHTML = this.obtainMessage(MSG_HIDE_DIALOG, null);
            this.sendMessage(postHTML);
            return true;
        } else {
            return false;
        }
    }

    private void showDialog(final String c) {
        // Ignored while a popup is already open; clickOnAndroid hides the old popup first for this
        // reason.
        if (!popupShown) {
            String content = c;
            // Adds a Close button whose mouse-up calls bridge.handleJSAction with 'back'; the
            // quotes are written as &#39; because the content sits in a single-quoted string.
            content = content + "<button class=\"return\" onmouseup=\"bridge.handleJSAction(&#39;back&#39)\"><b>Close<b></button>";
            act.setOverlayEnabled(false);
            popupShown = true;
            mWebView.loadUrl("javascript:EPOC.WebView.view.showPopup('" + content + "');");
        }
    }

    private boolean hideDialog() {
        // Returns whether a popup was open; the overlay is switched back on only in that case.
        if (popupShown) {
            act.setOverlayEnabled(true);
            popupShown = false;
            mWebView.loadUrl("javascript:EPOC.WebView.view.hidePopup();");
            return true;
        }
        return false;
    }

    private void gotoView(String id) {
        mWebView.loadUrl("javascript:EPOC.WebView.view.gotoView('" + escapeJsString(id) + "');");
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_' || ch == '.') {
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }

    /**
     * Carries an id and its replacement HTML through a Message; note the constructor takes the id
     * first.
     */
    private class htmlUpdater {
        String html;
        String id;

        htmlUpdater(String _id, String _html) {
            id = _id;
            html = _html;
        }
    }

    /**
     * Carries an id and the HTML to append to it through a Message.
     */
    private class htmlAppendTo {
        String html;
        String id;

        htmlAppendTo(String _id, String _html) {
            id = _id;
            html = _html;
        }
    }

}
