/*
 * Shows a web page named by the intent in a WebView and sends the first URL and clicked links
 * through handleUrl, which either consumes the URL (offline notice, app links, tel, marker-flagged
 * external links, mailto, clinic-portal user ID) or returns false so the WebView loads it. PDF
 * URLs are rewritten to the Google Docs viewer before that routing. An unconsumed first URL is
 * loaded as a viewer URL or fetched through ContentDownloadApi with a WebLoadCallback. The
 * progress dialog and the userIdAdded and loadExternally flags are shared by onCreate, handleUrl
 * and the WebView callbacks.
 */
package com.melsanex.activities.notification;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.ContentDownloadApi;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.MimeTypes;
import com.melsanex.util.UrlAnalyticsLogger;

public class NewsMessageWebActivity extends BaseActivity {

    ProgressDialog progressDialog;

    public NewsMessageWebActivity() {
        super(true);
    }

    /**
     * Set by appendUserId; once true, the clinic-portal branch of handleUrl stops rewriting URLs
     * for the life of the activity, so the ID is appended at most once.
     */
    private boolean userIdAdded = false;
    /**
     * Whether marker-flagged links leave the app; overwritten from the intent extra in onCreate,
     * where a missing extra also means true.
     */
    private boolean loadExternally = true;

    // Appends the user ID as a query parameter
    private String appendUserId(String url) {
        EpocLogger.debug(this, "Adding User ID to clinic-portal url");

        // The flag is set before the URL is built, so any later clinic-portal URL reaching
        // handleUrl loads unchanged.
        userIdAdded = true;
        // If the url has an anchor, insert the parameter before it
        int anchorIdx = url.indexOf('#');
        // The parameter goes before any '#' fragment and uses '&' when the URL already has a '?';
        // with ID 42, "page#top" becomes "page?epocUID=42#top" and "page?a=1" becomes
        // "page?a=1&epocUID=42".
        if (anchorIdx != -1) {
            if (url.contains("?")) {
                return url.substring(0, anchorIdx) + "&epocUID=" + Epoc.getAuthCredentials().getUserIdObj() + url.substring(anchorIdx);
            } else {
                return url.substring(0, anchorIdx) + "?epocUID=" + Epoc.getAuthCredentials().getUserIdObj() + url.substring(anchorIdx);
            }
        } else {
            if (url.contains("?")) {
                return url + "&epocUID=" + Epoc.getAuthCredentials().getUserIdObj();
            } else {
                return url + "?epocUID=" + Epoc.getAuthCredentials().getUserIdObj();
            }
        }
    }

    /**
     * Returns true when the URL was dealt with here and the WebView must not load it, and false to
     * let the WebView load it; the checks run in order, so the first match wins.
     */
    boolean handleUrl(WebView view, String url) {
        // Checked first, so while offline every URL, even a viewer or clinic-portal one, is
        // replaced by the notice and reported as handled.
        if (!Constants.NetworkInfo.isConnected()) {
            view.loadDataWithBaseURL(null, "<br/><br/><br/><H3 align='center'>"
                    + "You need an internet connection<br/>"
                    + "to access this page.</H3>", "text/html", "UTF-8", null);
            return true;
        }

        if (url.contains("about:blank")) {
            EpocLogger.debug("NewsMessageWebActivity", "Got blank Page.");
            return true;
        }


        // App links are always consumed. When the navigation manager accepts one, it opens through
        // openUri2 and the activity finishes; otherwise nothing happens. A failure to open is only
        // logged.
        if (url.startsWith("epoc") || url.contains("app.vendor.example")) {
            if (Epoc.getInstance().getNavigationManager().canNavigate(url)) {
                try {
                    openUri2(url);
                    finish();
                } catch (Throwable ex) {
                    EpocLogger.debug("Error launching uri " + url, ex);
                }
            }
            return true;
        }

        // let the WebView load Google Docs viewer urls itself
        if (url.toLowerCase().startsWith("https://docs.google.com/gview?embedded=true&url=")) {
            // Matched case-insensitively and before the later checks, so a viewer URL stays in
            // this WebView even when its encoded target contains text those checks look for, such
            // as the clinic-portal host.
            return false;
        }

        if (url.toLowerCase().startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // no dialer support, oh well
                EpocLogger.debug("no dialer support");
            }
            return true;
        }

        // If the URL contains the special marker and loading externally is
        // allowed, it gets opened in another app.
        if (ExternalLinkPolicy.containsMarker(url) && loadExternally) {
            // The marker is removed before launching. When loadExternally is false, a marked URL
            // skips this branch and falls through to the mailto and clinic-portal checks, or loads
            // in place.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinkPolicy.stripMarker(url)));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                EpocLogger.debug("activity not found");
            }
            return true;
        }
        if (url.toLowerCase().startsWith("mailto:")) {
            launchEmail(view, url);
            return true;
        }
        // Runs only once per activity and only for a user ID other than "-1"; the rewritten URL is
        // loaded explicitly and the original navigation is cancelled.
        if (url.toLowerCase().contains("clinic-portal.example") &&
                !userIdAdded &&
                !Epoc.getAuthCredentials().getUserIdObj().equals("-1")) {
            view.loadUrl(appendUserId(url));
            return true;
        }
        return false;
    }

    /**
     * Opens the mailto URI with ACTION_SENDTO and finishes on success; when no app handles it, the
     * activity stays open and the page is replaced by a notice.
     */
    void launchEmail(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        try {
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            EpocLogger.debug("Error trying to launch email action");
            view.loadDataWithBaseURL(null, "<br/><br/><br/><H3 align='center'>"
                    + "No email program installed. Please install an email program and try again.</H3>",
                    "text/html", "UTF-8", null);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsmessagewebscreen);

        // Built before any WebView callback can fire, since onPageStarted and onPageFinished use
        // it without a null check.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        Intent intent = getIntent();

        String url = intent.getStringExtra("com.melsanex.UrlToLoad");
        loadExternally = intent.getBooleanExtra("com.melsanex.URL_LOAD_EXTERNALLY", true);

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // A pop-up gets a child WebView added to the current one. Its first navigation is sent to
        // an external app with the marker stripped and is never loaded, regardless of
        // loadExternally.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(NewsMessageWebActivity.this);
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ExternalLinkPolicy.stripMarker(url)));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            EpocLogger.debug("activity not found");
                        }
                        return true;
                    }
                });
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Blank pages neither show nor dismiss the dialog, so a blank load cannot hide the
                // spinner of a real page.
                if (!url.equals("about:blank")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                UrlAnalyticsLogger.INSTANCE.logUrlError(this.getClass().getSimpleName(), url);
                if (!url.equals("about:blank")) {
                    // Skipped once the activity is finishing, for example after handleUrl called
                    // finish() for an app link, since a dialog cannot be shown for a closing
                    // activity.
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // With no URL in the request, the empty string goes through handleUrl and its
                // checks.
                String url = "";
                if (request.getUrl() != null) {
                    url = request.getUrl().toString();
                    UrlAnalyticsLogger.INSTANCE.logUrlError(this.getClass().getSimpleName(), url);
                    // Show PDFs through the Google Docs viewer
                    if (MimeTypes.isPdf(url) || url.contains("pdf")) {
                        // PDF detection here also accepts any URL containing "pdf"; the prefix
                        // check keeps an existing viewer URL, whose encoded target includes "pdf",
                        // from being wrapped again.
                        if (!url.startsWith("https://docs.google.com/gview?embedded=true&url=")) {
                            // The target is marker-stripped and percent-encoded so it survives as
                            // the viewer's url parameter.
                            view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(ExternalLinkPolicy.stripMarker(url)));
                            return true;
                        }
                    }
                }
                return handleUrl(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                EpocLogger.debug("NewsMessageWebActivity", "Should override URL loading");

                url = ExternalLinkPolicy.stripMarker(url);
                UrlAnalyticsLogger.INSTANCE.logUrlError(this.getClass().getSimpleName(), url);
                // Show PDFs through the Google Docs viewer
                if (MimeTypes.isPdf(url)) {
                    if (!url.toLowerCase().startsWith("https://docs.google.com/gview?embedded=true&url=")) {
                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(ExternalLinkPolicy.stripMarker(url)));
                        return true;
                    }
                }
                return handleUrl(view, url);
            }
        });

        // The starting URL takes the same route as clicked links; when handleUrl consumes it,
        // nothing is loaded here.
        if (!handleUrl(webView, url)) {
            String finalUrl = ExternalLinkPolicy.stripMarker(url);
            // Show PDFs through the Google Docs viewer
            if (MimeTypes.isPdf(finalUrl)
                    && !finalUrl.toLowerCase().startsWith("https://docs.google.com/gview?embedded=true&url=")) {
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(finalUrl));
            } else {
                // Anything else is downloaded rather than loaded directly; the dialog is shown
                // first and handed to WebLoadCallback together with the WebView and the stripped
                // URL.
                if (progressDialog != null) {
                    progressDialog.show();
                }
                Epoc.getInstance().getCoreServices().get(ContentDownloadApi.class).downloadFile(finalUrl)
                        .enqueue(new WebLoadCallback(webView, finalUrl, progressDialog));
            }
        }

    }
}
