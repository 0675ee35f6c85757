/*
 * Connects a monograph page in a WebView with its hosting activity. JavaScript calls the annotated
 * methods, and most of them turn a request into a Message sent to this Handler. handleMessage then
 * drives the page by loading "javascript:" URLs, or calls back into the activity. Content arrives
 * in a MONOGRAPH_PASSED message, and its script is held in a buffer until the page reports
 * viewLoaded; after that, scripts go straight to the WebView. Popup and table-of-contents flags
 * decide how links and the back key are handled, getHtml blocks until the page answers through
 * storeHtml, and subsection opens are reported to the tracking manager.
 */
package com.melsanex.activities.monograph;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.commercial.activities.ContactManuListActivity;
import com.melsanex.data.model.Monograph;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * As a Handler subclass, it processes the messages it sends to itself in handleMessage, on the
 * looper it was bound to when constructed.
 */
public class JsBridge extends Handler {

    /**
     * Codes carried in Message.what. The static block fills a SparseArray so getById can map a
     * code back to its constant; a code with no constant, such as 11, yields null.
     */
    public static enum MonographMessage {
        
        MONOGRAPH_PASSED(0),
        SHOW_DIALOG(1),
        HIDE_DIALOG(2),
        SHOW_TOC(3),
        HIDE_TOC(4),
        GOTO_VIEW(5),
        REPLACE_HTML(6),
        APPEND_TO(7),
        MONOGRAPH_ERROR(8),
        CALL_SCRIPT(9),
        VIEWLOADED(10);
    
        private final int id;    
        private static SparseArray<MonographMessage> idMap = new SparseArray<MonographMessage>();
        
        static {
            // Runs after every constant is built, so each of the distinct ids 0 to 10 is
            // registered once.
            for (MonographMessage mm : MonographMessage.values()) {
                idMap.put(mm.getId(), mm);
            }
        }
        
        MonographMessage(int id) {
            this.id = id;
        }
        
        public int getId() {
            return this.id;
        }
        
        public static MonographMessage getById(int id) {
            return idMap.get(id);
        }
    }

    // reads the innerHTML of the element matching the selector, then passes it back to the js bridge
    private static final String queryString = "javascript:var data = null; try { data = document.querySelector('%s').innerHTML } " +
            "catch(err){};bridge.storeHtml(data);";

    private final WebView _webView;
    private final MonographActivity _monographActivity;
    /**
     * Holds the latest header-and-append script built before the page reported viewLoaded; the
     * VIEWLOADED case replays it.
     */
    private String _webViewBuffer;
    private boolean _popupShown = false;
    private boolean _tocShown = false;
    private Monograph _modelMonograph = null;
    /**
     * Set by the first VIEWLOADED message; from then on appendHTML loads its script at once
     * instead of buffering it.
     */
    private boolean _hasInitalized = false;
    /**
     * Base URL from the activity's core, used as the prefix of every tracking URL built in
     * notifySubsectionOpen.
     */
    private String _url = null;

    public JsBridge(MonographActivity monographActivity, WebView webView) {
        _monographActivity = monographActivity;
        _url = monographActivity.getCore().getUrl();
        _webView = webView;
    }

    /**
     * Last HTML answer from the page, written by storeHtml and read by getHtml under this object's
     * monitor.
     */
    private String _htmlResponse;

    @JavascriptInterface
    public synchronized void storeHtml(final String html) {
        // Receives null when the selector matched nothing or querySelector threw. Because the
        // method is synchronized, it can only enter once getHtml has released the monitor in
        // wait().
        _htmlResponse = html;
        // broadcast a message so the blocking getHtml method will unblock
        notify();
    }

    public synchronized String getHtml(final String cssSelector) {
        // Backslashes are escaped first so the escapes added for quotes are not doubled; for
        // example a'b becomes a\'b and stays inside the single-quoted literal of queryString.
        // Calling this on the WebView's UI thread would block that thread before the posted query
        // could run.
        final String sanitizedSelector = cssSelector.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");

        // queue a request on the webview ui thread to extract the html. once the html is received,
        // it will be sent by way of the js bridge to the storeHtml method
        _webView.post(new Runnable() {
            @Override
            public void run() {
                String query = String.format(queryString, sanitizedSelector);
                _webView.loadUrl(query);
            }
        });

        // block the calling thread and return the response when it is finished. it will be notified
        // by the storeHtml method when it is received
        try {
            // wait() releases the monitor so storeHtml can store the answer. An interrupt ends the
            // wait, and the method then returns whatever _htmlResponse currently holds.
            wait();
        } catch (InterruptedException e) {
        }

        return _htmlResponse;
    }

    /**
     * Static, so all bridges share it; it yields dumpfile1.html, dumpfile2.html and so on, and it
     * advances only after a write succeeds.
     */
    private static int _dumpPageNumber = 1;

    @JavascriptInterface
    public void dumpPage(String pagehtml) {
        // Dump the html of the page into a file
        try {
            File path = new File(Epoc.getInstance().getStorageHandler().getStoragePath(),
                    "/dumpfile" + _dumpPageNumber + ".html");

            // Closed in the finally block even when the write fails; getBytes uses the platform
            // default charset.
            FileOutputStream os = new FileOutputStream(path);
            try {
                os.write(pagehtml.getBytes());
                os.flush();
            } finally {
                os.close();
            }
            _dumpPageNumber++;

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            EPOCLogger.e(e.getMessage());
        }
    }

    @JavascriptInterface
    public void log(String msg) {
        EPOCLogger.i(msg);
    }

    @JavascriptInterface
    public void showScrollbar(boolean show) {
        _webView.setVerticalScrollBarEnabled(show);
    }

    @JavascriptInterface
    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so none of the UI
        // calls below reach a closing activity.
        if (_monographActivity == null || _monographActivity.isFinishing()) {
            EPOCLogger.d("Activity is finishing so not handling the message");
        } else {
            MonographMessage mm = MonographMessage.getById(msg.what);
            switch (mm) {
                case MONOGRAPH_PASSED:
                    MonographLoaderTask.MonographLoaderResult res = (MonographLoaderTask.MonographLoaderResult) msg.obj;
                    // The model must be set before appendHTML, which reads the title, subtitle and
                    // header from it.
                    _modelMonograph = res.monograph;
                    appendHTML(res.html);
                    if (_monographActivity.getCore() == null) {
                        EPOCLogger.d(this, "fav nav item is null");
                    }
                    _monographActivity.onMonographLoaded();

                    break;
                case SHOW_DIALOG:
                    String strObj = (String) msg.obj;
                    showDialog(strObj);
                    break;
                case HIDE_DIALOG:
                    strObj = (String) msg.obj;
                    // A non-null obj is the tapped link, opened once the popup closes; handleBack
                    // sends null, so in that case only the popup closes.
                    hideDialog();
                    if (strObj != null) {
                        EPOCLogger.i("Should open URI: " + strObj);
                        _monographActivity.openUri2(strObj);
                    }

                    break;
                case SHOW_TOC:
                    strObj = (String) msg.obj;
                    showTOC(strObj);
                    break;
                case HIDE_TOC:
                    strObj = (String) msg.obj;
                    // Tells hideTOC whether a link follows, which selects 'yes' or 'no' for the
                    // page's hideTOC call.
                    hideTOC(strObj == null ? false : true);
                    if (strObj != null) {
                        EPOCLogger.i("Should open URI: " + strObj);
                        _monographActivity.openUri2(strObj);
                    }
                    break;
                case GOTO_VIEW:
                    strObj = (String) msg.obj;
                    gotoView(strObj);
                    break;
                case REPLACE_HTML:
                    HtmlUpdater updater = (HtmlUpdater) msg.obj;
                    replaceHTML(updater.html, updater.id);
                    break;
                case APPEND_TO:
                    HtmlAppendTo append = (HtmlAppendTo) msg.obj;
                    appendHTMLTo(append.html, append.id);
                    break;
                case MONOGRAPH_ERROR:
                    _monographActivity.showDialog(4);
                    break;
                case CALL_SCRIPT:
                    String script = (String) msg.obj;
                    callScript(script);
                    break;
                case VIEWLOADED:
                    EPOCLogger.d(this, "MSG viewLoaded!");
                    // contentLoaded runs only when a buffer exists and this is the first
                    // VIEWLOADED. _hasInitalized is set either way, so later appendHTML calls skip
                    // the buffer.
                    if (!TextUtils.isEmpty(_webViewBuffer)) {
                        _webView.loadUrl(_webViewBuffer);
                        if (!_hasInitalized) {
                            _modelMonograph.contentLoaded();
                        }
                    }
                    _hasInitalized = true;
                    break;

            }
        }
    }

    @JavascriptInterface
    public Monograph getModel() {
        return _modelMonograph;
    }

    public MonographActivity getMonographActivity() {
        return _monographActivity;
    }

    @JavascriptInterface
    public void clickOnAndroid(final String href) {

        // Order of checks: the goBack link finishes the activity; a link with popup content shows
        // it; otherwise an open popup or TOC is closed and the link passed on; a "#" anchor
        // scrolls within the page; a current-view link is rebuilt on the base URL; anything else
        // opens a screen.
        if (href != null && href.equals("epoc://goBack")) {
            _monographActivity.finish();
        } else {
            String popupContent = _modelMonograph.getPopupContentForUrl(href);
            if (popupContent != null) {
                _monographActivity.setActionsEnabled(false);
                // Single quotes become &#39; so the content cannot end the JS string literal built
                // in showDialog.
                popupContent = popupContent.replaceAll("'", "&#39;");
                final Message postHTML = this.obtainMessage(MonographMessage.SHOW_DIALOG.getId(), popupContent);

                // With a popup already open, the hide goes first and the new popup follows 400 ms
                // later from a worker thread. Because the hide message carries href, handleMessage
                // also passes href to openUri2.
                if (_popupShown) {

                    final Message postHide = this.obtainMessage(MonographMessage.HIDE_DIALOG.getId(), href);
                    sendMessage(postHide);
                    Thread th = new Thread(new Runnable() {

                        public void run() {
                            try {
                                Thread.sleep(400);
                            } catch (Exception e) {
                            }

                            sendMessage(postHTML);
                        }
                    });
                    th.start();

                } else {
                    sendMessage(postHTML);
                }

            } else {
                if (_popupShown) {
                    final Message postHTML = this.obtainMessage(MonographMessage.HIDE_DIALOG.getId(), href);
                    sendMessage(postHTML);

                } else if (_tocShown) {
                    final Message postHTML = this.obtainMessage(MonographMessage.HIDE_TOC.getId(), href);
                    sendMessage(postHTML);
                } else if (href.startsWith("#")) {
                    EPOCLogger.i("link to anchor: " + href);
                    // The leading "#" is dropped, so "#dose" makes the page call
                    // gotoAnchor('dose').
                    _webView.loadUrl("javascript:EPOC.WebView.gotoAnchor('" + href.substring(1) + "');");
                } else if (href.startsWith("epoc://current?view=") && !href.contains("black_box")) {


                    /*
                     * Get Monograph URL and append subsection to it
                     */
                    String url = _monographActivity.getBaseUrl();
                    url += href.substring(href.indexOf("?"));

                    EPOCLogger.i("Should open URI: " + href);
                    _monographActivity.openUri2(url);
                } else {
                    EPOCLogger.i("Should open URI: " + href);

                    String extra = null;
                    String select = "select=";
                    if (href.contains(select)) {
                        // Takes all text after the first "select=", later parameters included;
                        // "...?select=abc" gives extra "abc".
                        extra = href.substring(href.indexOf(select) + select.length());
                    }
                    _monographActivity.openScreen(href, extra);

                }

            }
        }
    }

    @JavascriptInterface
    public void handleSlideOver(String id) {
        // "note" opens the note editor with the model's title, and "contactManu" navigates with
        // the model's id plus one; any other id does nothing.
        if (id.equals("note")) {

            _monographActivity.openNoteEditor(_modelMonograph.getTitle());

        } else if (id.equals("contactManu")) {
            long epocDrugId = _modelMonograph.getId();
            _monographActivity.navigateTo(ContactManuListActivity.createNavItem(epocDrugId + 1, null));
        }
    }

    @JavascriptInterface
    /**
     * Converts the webview height (px) to dp
     * @return height (dp)
     */
    public int getViewHeight() {
        float scale = _webView.getContext().getResources().getDisplayMetrics().density;
        float height = _webView.getHeight();
        // For example, 960 px at density 2.0 gives 480 dp; the cast truncates any fraction.
        return (int) (height / scale);
    }

    @JavascriptInterface
    /**
     * Returns the width of the webview
     * @return width in px
     */
    public int getViewWidth() {
        // Unlike getViewHeight, this value is not divided by density.
        return _webView.getWidth();
    }

    public boolean isPopupShown() {
        return _popupShown;
    }

    public boolean isTOCShown() {
        return _tocShown;
    }

    @JavascriptInterface
    public void handleJSAction(String action) {
        // This and the two delegate methods below need the model, which stays null until a
        // MONOGRAPH_PASSED message is handled.
        _modelMonograph.handleJSAction(_monographActivity, action);
    }

    @JavascriptInterface
    public String getDelayedLoadContent(String id) {
        return _modelMonograph.getDelayedContent(id);
    }

    @JavascriptInterface
    public String getDelayedLoadContentTesting(String id) {
        return _modelMonograph.getDelayedContentTesting(id);
    }

    public void updateObjectHTML(String id, String html) {

        // Callable from any thread; the replace runs later in handleMessage, in the same order as
        // other queued messages.
        HtmlUpdater updater = new HtmlUpdater(id, html);
        final Message postHTML = this.obtainMessage(MonographMessage.REPLACE_HTML.getId(), updater);
        sendMessage(postHTML);
    }

    public void appendObjectHTML(String id, String html) {
        HtmlAppendTo append = new HtmlAppendTo(id, html);
        final Message postHTML = this.obtainMessage(MonographMessage.APPEND_TO.getId(), append);
        sendMessage(postHTML);
    }

    @JavascriptInterface
    public void viewLoaded() {
        EPOCLogger.d(this, "viewLoaded!");
        // Posts a message instead of touching the WebView, since JavaScript interface methods run
        // off the UI thread.
        final Message postHTML = this.obtainMessage(MonographMessage.VIEWLOADED.getId(), null);
        sendMessage(postHTML);
    }

    private void appendHTML(String html) {

        String title = _modelMonograph.getMonographDisplayTitle();
        String subtitle = _modelMonograph.getSubTitle();
        String additional = _modelMonograph.getAdditionalHeader();

        if (title == null) {
            title = "";
        } else {
            title = title.replaceAll("'", "&#39;");
        }
        String header;
        // With no subtitle and no additional header, only setTitle runs; otherwise nulls become
        // empty strings, so subtitle null and additional "X" gives setHeaderInfo('title','','X').
        if (subtitle == null && additional == null) {
            header = "javascript:EPOC.WebView.view.setTitle('" + title + "');";
        } else {
            if (subtitle == null) {
                subtitle = "";
            } else {
                subtitle = subtitle.replaceAll("'", "&#39;");
            }
            if (additional == null) {
                additional = "";
            } else {
                additional = additional.replaceAll("'", "&#39;");
            }
            header = "javascript:EPOC.WebView.view.setHeaderInfo('" + title + "','" + subtitle + "','" + additional + "');";
        }

        // Before the page reports viewLoaded, the script is buffered, and only the latest call is
        // kept. Title, subtitle and header have ' replaced with &#39; so that they cannot end the
        // JS string literal.
        if (_hasInitalized) {
            // The header and append scripts are loaded as one URL, and contentLoaded follows every
            // direct load.
            _webView.loadUrl(header + "javascript:EPOC.WebView.append('" + html + "');");
            _modelMonograph.contentLoaded();

        } else {
            _webViewBuffer = header + "javascript:EPOC.WebView.append('" + html + "');";

        }
    }

    private void replaceHTML(String html, String id) {
        // Quotes in html become &#39;, and id is inserted as given.
        _webView.loadUrl("javascript:EPOC.WebView.replace('" + html.replaceAll("'", "&#39;") + "','" + id + "');");
    }

    private void appendHTMLTo(String html, String id) {
        _webView.loadUrl("javascript:EPOC.WebView.appendString('" + html.replaceAll("'", "&#39;") + "','" + id + "');");
    }

    private void callScript(String script) {
        // The script is passed to loadUrl unchanged, so it must be a complete URL.
        _webView.loadUrl(script);
    }

    @JavascriptInterface
    public boolean handleBack() {

        // The popup takes precedence over the TOC. Returns true when a close was queued and false
        // when neither overlay is open; the null payload means no link follows and the TOC hides
        // with 'no'.
        if (_popupShown) {
            final Message postHTML = this.obtainMessage(MonographMessage.HIDE_DIALOG.getId(), null);
            sendMessage(postHTML);

        } else if (_tocShown) {
            final Message postHTML = this.obtainMessage(MonographMessage.HIDE_TOC.getId(), null);
            sendMessage(postHTML);

        } else {
            return false;
        }
        return true;
    }

    private void showDialog(String content) {

        if (!_popupShown) {
            // Adds a Close button whose click calls handleJSAction('back') through the bridge; the
            // &#39; entities keep the button from ending the JS literal. The whole method does
            // nothing when a popup is already shown.
            content += "<button class=\"wide\" onmouseup=\"bridge.handleJSAction(&#39;back&#39)\"><b>" + "Close" + "</b></button>";
            _monographActivity.setActionsEnabled(false);
            _popupShown = true;

            _webView.loadUrl("javascript:EPOC.WebView.view.showPopup('" + content + "');");
        }
    }

    private boolean hideDialog() {
        // Returns whether a popup was open and has now been hidden.
        boolean hidden = true;
        if (_popupShown) {
            _monographActivity.setActionsEnabled(true);
            _popupShown = false;

            _webView.loadUrl("javascript:EPOC.WebView.view.hidePopup();");
        } else {
            hidden = false;

        }
        return hidden;

    }

    private void showTOC(String content) {
        if (!_tocShown) {

            // The icon and overlay stay hidden while the TOC is open, and hideTOC restores them.
            _monographActivity.setIconVisible(false);
            _monographActivity.setOverlayVisible(false);
            _tocShown = true;

            _webView.loadUrl("javascript:EPOC.WebView.view.showTOC('" + content + "');");

        }
    }

    private boolean hideTOC(boolean goingToLink) {
        // Returns false when no TOC was shown; in that case nothing is loaded.
        boolean hidden = true;
        if (_tocShown) {

            _monographActivity.setIconVisible(true);
            _monographActivity.setOverlayVisible(true);
            _tocShown = false;

            if (goingToLink) {
                _webView.loadUrl("javascript:EPOC.WebView.view.hideTOC('yes');");

            } else {
                _webView.loadUrl("javascript:EPOC.WebView.view.hideTOC('no');");

            }

        } else {
            hidden = false;
        }

        return hidden;
    }

    private void gotoView(String view) {
        _webView.loadUrl("javascript:EPOC.WebView.view.gotoView('" + view + "');");

    }

    @JavascriptInterface
    public void notifySubsectionOpen(String id) {
        // Null or empty ids are ignored entirely, including setIdTxType.
        if (id != null && !id.equals("")) {
            _monographActivity.setIdTxType(id);

            String trackUrl = _url + "?view=";

            // Example: with _url U, id black_box, launched from "dosing" and the direct flag
            // false, U?view=dosing&bbw=1 is tracked first, then U?view=black_box. The flag resets
            // to true, so the next black_box open counts as direct.
            if (id.equals("black_box") && !getBBWDirect()) {

                trackUrl = trackUrl + getBBWLaunchedFrom();
                trackUrl = trackUrl + "&bbw=1";
                setBBWDirect(true);
            } else {
                trackUrl = trackUrl + id;
            }

            String drugClass = Epoc.getInstance().getSettings().getDrugClass(_monographActivity.getCore().getSubcategory());

            // Drug class "O" adds &type=otc and "A" adds &type=alt; any other value adds nothing.
            // drugClass must be non-null.
            if (drugClass.equals("O")) {
                trackUrl = trackUrl + "&type=otc";
            } else if (drugClass.equals("A")) {
                trackUrl = trackUrl + "&type=alt";
            }

            Epoc.getInstance().getTrackingManager().trackEvent(trackUrl);

            // The Case where the user tap on a different view or a different
            // link then switches to black box warning
            // In this case we need to post a tracking call for blackbox
            // warning too
            if (id.equals("black_box") && trackUrl.contains("&bbw=1")) {
                // This second event carries no type suffix.
                Epoc.getInstance().getTrackingManager().trackEvent(_url + "?view=" + id);
            }
        }
    }

    private String _bbwLaunchedFrom;

    /**
     * Section the black box warning was launched from; it is used as the view name in the indirect
     * tracking URL.
     */
    private String getBBWLaunchedFrom() {
        return _bbwLaunchedFrom;
    }

    public void setBBWLaunchedFrom(String bbwLaunchedFrom) {
        this._bbwLaunchedFrom = bbwLaunchedFrom;
    }

    // true if the black box warning was opened by a direct link
    private boolean _bbwLinkDirect = true;

    public void setBBWDirect(boolean status) {
        this._bbwLinkDirect = status;
    }

    boolean getBBWDirect() {
        return _bbwLinkDirect;
    }

    /**
     * Immutable id and html pair carried in Message.obj from updateObjectHTML to the REPLACE_HTML
     * case.
     */
    private class HtmlUpdater {

        public final String id;
        public final String html;

        HtmlUpdater(String id, String html) {
            this.id = id;
            this.html = html;
        }
    }

    /**
     * Same shape as HtmlUpdater, but carried by appendObjectHTML to the APPEND_TO case.
     */
    private class HtmlAppendTo {

        public final String id;
        public final String html;

        HtmlAppendTo(String id, String html) {
            this.id = id;
            this.html = html;
        }
    }
}
