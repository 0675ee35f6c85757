package com.melsanex.homescreenmessage.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.notification.ExternalLinkPolicy;
import com.melsanex.ad.blur.HomeScreenMessageAdViewLayout;
import com.melsanex.ad.request.AdRequestService;
import com.melsanex.ad.request.AdResponseListener;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.data.Constants;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.util.MimeTypes;
import com.melsanex.util.UrlAnalyticsLogger;
import com.google.android.material.snackbar.Snackbar;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

/**
 * Receives the landing-page fetch result through the AdResponseListener callbacks onResponse and
 * onFailure.
 */
public class HSMLandingPageActivity extends BaseActivity implements
        AdResponseListener {

    /**
     * Cancelable spinner shown while a PDF loads; either WebView's onPageFinished dismisses it,
     * and onDestroy dismisses it too.
     */
    ProgressDialog loadingDialog;

    /**
     * Starts as the "landingPageUrl" extra and may gain an epocUID parameter; it is the base URL
     * for the loaded HTML. onCreateDialog reads the raw extra instead, so its log lines lack that
     * parameter.
     */
    private String landingPageUrl;
    /**
     * Only read for the debug line in doneButtonClicked.
     */
    private String homeUrl;
    /**
     * True only when the "isExternal" extra is exactly "1"; it makes the button bar visible and is
     * passed to the loader as its hide-action-bar setting.
     */
    private Boolean isExternal;
    private AdRequestService landingLoader;
    /**
     * Chooses the analytics: the view event fires only for HSMLandingPageView, and the upgrade
     * click event fires only for HSMRemoveAdsView.
     */
    private ViewId pageType;
    /**
     * Cap on automatic reloads of a PDF page that finishes empty. With 50, reloads happen while
     * the count runs 0 to 49; the next empty finish, at count 50, shows the failure snackbar
     * instead.
     */
    int maxPdfReloads = 50;

    /**
     * contentWebView holds the landing HTML, and pdfWebView is made visible on top of it when a
     * PDF is shown.
     */
    private WebView contentWebView = null, pdfWebView = null;
    /**
     * waitDialog is the spinner from showWaitDialog; it is null until that first runs.
     */
    ProgressDialog spareDialog = null, waitDialog = null;
    /**
     * Bar holding the Close button; it is shown for external pages and whenever a PDF is opened or
     * the device is offline.
     */
    RelativeLayout buttonBar;

    /**
     * Starts true and is cleared when the content page starts loading a URL that mentions
     * first_safety_button or second_safety_button. The next closePDF or showPDF message then
     * consumes it: it resets the flag to true instead of running the highlight-check script.
     */
    private Boolean safetyPageFlag = true;
    /**
     * Set true when a PDF is shown and false when a showPDF link is opened in the browser instead.
     */
    private Boolean pdfOpenedFlag = false;
    private final static transient String TAG = "HSMLandingPageActivity";

    public HSMLandingPageActivity() {
        super(false);
    }

    /**
     * All setup runs here, in order: read extras and build the URL, inflate the layout, find
     * views, configure WebViews, then request the page. findViewById and setupWebViews need
     * setContentView to have run first.
     */
    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);

        getSupportActionBar().hide();

        Intent startingIntent = getIntent();

        // The intent must carry this extra, because contains on the next line would throw on a
        // missing value.
        landingPageUrl = startingIntent.getStringExtra("landingPageUrl");
        // The user ID is added only for partner-portal addresses, and only when the ID is not
        // "-1".
        if (landingPageUrl.contains("partner-portal.example")
                && !Epoc.getAuthCredentials().getUserIdObj().equals("-1")) {

            EpocLogger.debug(this, "Adding User ID to partner-portal url");
            // The parameter has to go before any '#' fragment, so the URL is split at the first
            // '#'.
            int amperIndex = landingPageUrl.indexOf('#');
            if (amperIndex != -1) {

                // The separator depends on whether the whole string has a '?'. Example:
                // ".../p?a=1#top" with user 42 becomes ".../p?a=1&epocUID=42#top".
                if (landingPageUrl.contains("?")) {
                    // The URL is rebuilt from the raw extra, which still equals landingPageUrl at
                    // this point.
                    landingPageUrl = startingIntent
                            .getStringExtra("landingPageUrl").substring(0,
                                    amperIndex)
                            + "&epocUID="
                            + Epoc.getAuthCredentials().getUserIdObj()
                            + startingIntent.getStringExtra("landingPageUrl")
                            .substring(amperIndex);

                } else {

                    // Example: ".../p#top" with user 42 becomes ".../p?epocUID=42#top".
                    landingPageUrl = startingIntent
                            .getStringExtra("landingPageUrl").substring(0,
                                    amperIndex)
                            + "?epocUID="
                            + Epoc.getAuthCredentials().getUserIdObj()
                            + startingIntent.getStringExtra("landingPageUrl")
                            .substring(amperIndex);
                }

            } else {

                // With no fragment the parameter is appended at the end, for example ".../p?a=1"
                // becomes ".../p?a=1&epocUID=42".
                if (landingPageUrl.contains("?")) {
                    landingPageUrl = startingIntent
                            .getStringExtra("landingPageUrl")
                            + "&epocUID="
                            + Epoc.getAuthCredentials().getUserIdObj();
                } else {
                    landingPageUrl = startingIntent
                            .getStringExtra("landingPageUrl")
                            + "?epocUID="
                            + Epoc.getAuthCredentials().getUserIdObj();
                }

            }

        }

        homeUrl = startingIntent.getStringExtra("homeUrl");

        setContentView(R.layout.home_screen_message_landing_page);

        buttonBar = (RelativeLayout) findViewById(R.id.buttonBar);

        // The "isExternal" extra must be present; any value other than "1", including "true",
        // counts as not external.
        if (startingIntent.getStringExtra("isExternal").equals("1")) {
            isExternal = true;
            buttonBar.setVisibility(RelativeLayout.VISIBLE);
        } else {
            isExternal = false;
        }

        // As above, only an exact "1" selects the remove-ads page type.
        if (startingIntent.getStringExtra("isRemoveAdsScreen").equals("1")) {
            pageType = ViewId.HSMRemoveAdsView;

        } else {
            pageType = ViewId.HSMLandingPageView;
        }

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        // The cancel listener does nothing, so cancelling only hides the spinner and any PDF load
        // carries on.
        loadingDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //TODO: Cancel our download here??
                    }
                });

        EpocLogger.debug("landing page --- " + landingPageUrl);

        contentWebView = (WebView) findViewById(R.id.hsmlandingpage);
        pdfWebView = (WebView) findViewById(R.id.pdfPage);

        // setup WebView objects
        setupWebViews();

        // Load the landing page through the ad request service.
        landingLoader = new AdRequestService(this);
        // Passes the external flag to the loader before the request is made.
        landingLoader.setHideActionBar(isExternal);
        // The fetch is asynchronous, and its result arrives in onResponse or onFailure;
        // currentPage comes from BaseActivity.
        landingLoader.requestAd(landingPageUrl, null, null, currentPage);

        // The spinner is dismissed by onResponse, onFailure or onPause, whichever runs first.
        showWaitDialog();
    }

    @Override
    public void onResponse(HttpResponse2 response, String responseAsString) {

        // Only response id 1002 is handled; any other id does nothing here and leaves the spinner
        // up.
        if (response.getId() == 1002) {

            dismissWaitDialog();

            // load the response into the web view
            ((WebView) findViewById(R.id.hsmlandingpage)) //
                    .loadDataWithBaseURL(landingPageUrl, responseAsString,
                            "text/html", "UTF-8", null);

            // show the Close button for external pages
            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.buttonBar);
            // This repeats the visibility set in initActionBar, so the Close bar shows for
            // external pages.
            if (isExternal) {
                layout.setVisibility(RelativeLayout.VISIBLE);
            }

            // Tells the starting activity that the page loaded.
            setResult(Activity.RESULT_OK);

            // analytics tracking
            trackHsmViewed();
        }
    }

    /**
     * Close button handler: it sends the close-click analytics event with id taxo101.0 and then
     * finishes the activity.
     */
    public void doneButtonClicked(View view) {

        EpocLogger.debug("doneButton: " + homeUrl + " webview: "
                + contentWebView.getUrl());

        // ANALYTICS
        final Map<String, String> properties = HomeScreenMessageAdViewLayout.getHSMEventProperties();
        // The shared HSM event properties get an event id before tracking.
        properties.put("Event ID", "taxo101.0");
        TrackerRegistry
                .trackEvent("Home Screen Message - Home Screen Message - Close - Click",
                        properties);

        finish();
    }

    /**
     * The wait spinner is dismissed on every pause and is not shown again on resume.
     */
    @Override
    public void onPause() {
        dismissWaitDialog();
        super.onPause();
    }

    /**
     * loadingDialog is always created in initActionBar, so this dismiss assumes that setup ran.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        loadingDialog.dismiss();
    }

    /**
     * Builds the dialogs for ids 203 (wait spinner), 201 (page unavailable) and 204 (http scheme
     * error); any other id goes to BaseActivity. Id 203 is returned directly, and the rest pass
     * through rememberDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        final Intent startingIntent = getIntent();
        // This local shadows the field with the raw intent value, so the error logs show the URL
        // without epocUID.
        final String landingPageUrl = startingIntent.getStringExtra("landingPageUrl");

        switch (id) {
            // Non-cancelable spinner, returned without rememberDialog, because showWaitDialog
            // shows and tracks it itself.
            case 203:
                ProgressDialog progDialog = new ProgressDialog(this);
                progDialog.setIndeterminate(true);
                progDialog.setCancelable(false);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setMessage("Loading...");
                return progDialog;

            // If the raw URL fails to parse as a URL or a URI, an invalid-URL dialog is built and
            // returned at once. If it parses, control falls through to the general unavailable
            // dialog below.
            case 201:
                try {
                    new URL(landingPageUrl).toURI();
                } catch (MalformedURLException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.dialog_title_home_screen_message).setMessage("This page is temporarily unavailable. Please try again later.")
                            .setCancelable(false)
                            .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismissDialogSafely(201);
                                            EpocLogger.error(this, "HSM Error: Invalid Landing Page URL: " + landingPageUrl);
                                            HSMLandingPageActivity.this.finish();
                                        }
                                    });
                    dialog = builder.create();
                    return rememberDialog(id, dialog);

                } catch (URISyntaxException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.dialog_title_home_screen_message).setMessage("This page is temporarily unavailable. Please try again later.")
                            .setCancelable(false)
                            .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dismissDialogSafely(201);
                                    EpocLogger.error(this, "HSM Error: Invalid Landing Page URL: " + landingPageUrl);
                                    HSMLandingPageActivity.this.finish();
                                }
                            });
                    dialog = builder.create();
                    return rememberDialog(id, dialog);
                }
                // Reached only when the URL parsed, so a fetch failure on a well-formed URL gets
                // this network or service error text.
                AlertDialog.Builder builder; {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle(R.string.dialog_title_home_screen_message)
                        .setMessage(
                                "This page is temporarily unavailable due to low network availability or service errors. Please try again later.")
                        .setCancelable(false)
                        .setNeutralButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                        dismissDialogSafely(200);
                                        EpocLogger
                                                .error(this,
                                                        "HSM Error: Unable to access Landing Page URL: "
                                                                + landingPageUrl);
                                        HSMLandingPageActivity.this.finish();
                                    }
                                });
                dialog = builder.create();
                break;
            // Shown when onFailure recognises the http-scheme error message.
            case 204:
                AlertDialog.Builder builderForError;
                {
                    builderForError = new AlertDialog.Builder(this);
                }
                builderForError
                        .setTitle(R.string.dialog_title_home_screen_message)
                        .setMessage(
                                "HSM error. Attempted a secure https connection with a http site.")
                        .setCancelable(false)
                        .setNeutralButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                        dismissDialogSafely(204);
                                        EpocLogger
                                                .error(this,
                                                        "HSM Error: HSM request failed. Attempted a secure https connection with a http site: "
                                                                + landingPageUrl);
                                        HSMLandingPageActivity.this.finish();
                                    }
                                });
                dialog = builderForError.create();
                break;

            default:
                return super.onCreateDialog(id);
        }

        // Both the general 201 dialog and the 204 dialog are passed through rememberDialog before
        // being returned.
        dialog = rememberDialog(id, dialog);

        return dialog;
    }

    /**
     * Marks the result cancelled and picks the dialog by an exact match on error.toString(). An
     * IllegalStateException with the message "Scheme 'http' not registered." gives 204, and any
     * other text, even a small variation, gives 201.
     */
    @Override
    public void onFailure(HttpResponse2 response, Throwable error) {

        dismissWaitDialog();
        setResult(Activity.RESULT_CANCELED);


        // Display an error (based on the type of exception thrown)
        if (error.toString().equals("java.lang.IllegalStateException: Scheme 'http' not registered.")) {
            // hsm failed because non-secure url
            showDialogSafely(204);
        } else { // other errors
            showDialogSafely(201);

        }
    }

    /**
     * The null check covers calls before showWaitDialog has run, and isShowing skips a dismiss
     * that is already done.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }
    }

    /**
     * Sends the view event only for the landing-page type, with the message source and id
     * taxo106.0; the remove-ads page is not tracked here.
     */
    private void trackHsmViewed() {

        if (pageType == ViewId.HSMLandingPageView) {
            // ANALYTICS
            final Map<String, String> properties = HomeScreenMessageAdViewLayout.getHSMEventProperties();
            properties.put("Source", HomeScreenMessageAdViewLayout.getSource());
            properties.put("Event ID", "taxo106.0");
            TrackerRegistry
                    .trackEvent("Home Screen Message - Home Screen Message - View",
                            properties);
        }
    }

    /**
     * Turns on JavaScript and DOM storage for both views. It fixes the content text zoom at 100
     * percent so system font scaling does not change the page layout. PDFs get pinch zoom with no
     * on-screen zoom buttons.
     */
    @SuppressWarnings("deprecation")
    private void setupWebViews() {

        contentWebView.getSettings().setJavaScriptEnabled(true);
        pdfWebView.getSettings().setJavaScriptEnabled(true);
        pdfWebView.getSettings().setBuiltInZoomControls(true);
        pdfWebView.getSettings().setSupportZoom(true);
        pdfWebView.getSettings().setDisplayZoomControls(false);

        contentWebView.getSettings().setTextZoom(100);
        contentWebView.getSettings().setDomStorageEnabled(true);
        pdfWebView.getSettings().setDomStorageEnabled(true);
        // Setup Web view object
        contentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // Any finished content page dismisses the PDF loading spinner as well.
                loadingDialog.dismiss();
                EpocLogger.debug(TAG, "_webViewContent onPageFinished(...), url = " + url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                EpocLogger.debug(TAG, "_webViewContent onPageStarted(....), url = " + url);

                // A URL naming either safety button clears safetyPageFlag, which changes how the
                // next PDF message behaves.
                if ((url.contains("first_safety_button"))
                        || (url.contains("second_safety_button"))) {
                    safetyPageFlag = false;
                }

                view.setVisibility(View.VISIBLE);

                // Every started URL is passed to UrlAnalyticsLogger with this client's simple
                // class name.
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                EpocLogger.error(TAG, "WebView.loadUrl() [errrorCode "
                        + errorCode + "]: " + description);
            }

            // Checks run in order, and a true return keeps the content WebView from loading the
            // URL itself. Only data: URLs are let through; the rest are handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);

                // Embedded-viewer PDF links are swallowed, neither loaded here nor opened
                // elsewhere. PDFs reach pdfWebView only through showPDF messages.
                if (url.contains("embedded=true") && url.endsWith("pdf")) {

                    return true;

                }

                // page actions are sent as "delegate://?..." urls
                if (url.startsWith("delegate://")) {
                    processWebViewMessage(view, url.replace("delegate://?", ""));

                    return true;
                }

                // Opens an in-app screen with the source tag "src:removeads"; on the remove-ads
                // page it first sends the upgrade click event with id taxo74.0.
                if (url.startsWith("epoc://")) {
                    // ANALYTICS
                    if (pageType == ViewId.HSMRemoveAdsView) {
                        final Map<String, String> properties = HomeScreenMessageAdViewLayout
                                .getHSMEventProperties();
                        properties.put("Event ID", "taxo74.0");
                        TrackerRegistry.trackEvent(
                                "Home Screen Message - Opt Out - Upgrade Account - Click",
                                properties);
                    }
                    openScreen(url, "src:removeads");
                    return true;
                }

                // Only this exact string matches; it sends the view back one page.
                if (url.equals("your404page.html")) {
                    view.goBack();

                    return true;
                }

                if (url.startsWith("data:")) {

                    return false;
                }

                // Any other link is handed to another app through openExternalUrl.
                openExternalUrl(view, url);

                return true;
            }
        });

        pdfWebView.setWebViewClient(new WebViewClient() {

            // Belongs to this client instance and is never reset, so the cap counts reloads across
            // every PDF shown while the activity lives.
            int reloadCount = 0;

            @Override
            public void onPageFinished(WebView view, String url) {

                EpocLogger.debug(TAG, "_webViewContent onPageFinished(...), url = " + url);

                // An empty page means the PDF didn't load: reload it, up to maxPdfReloads times
                if (view.getContentHeight() == 0) {

                    if (reloadCount < maxPdfReloads) {
                        EpocLogger.debug(" -- Pdf loading issue and had to reload ");

                        view.reload();

                        reloadCount++;
                        EpocLogger.debug(" pdf load " + reloadCount);

                    } else {
                        EpocLogger.error(" -- pdf reload issue");

                        // The failure snackbar stays until it is dismissed, since it uses
                        // LENGTH_INDEFINITE.
                        Snackbar.make(view, R.string.home_screen_message_PI_pdf_failed_to_load, Snackbar.LENGTH_INDEFINITE).show();
                        loadingDialog.dismiss();
                    }
                }

                // The spinner is dismissed on every finished load, whether or not a reload was
                // just started.
                loadingDialog.dismiss();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                EpocLogger.debug(TAG, "_webViewContent onPageStarted(....), url = " + url);
                view.setVisibility(View.VISIBLE);
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                EpocLogger.error(TAG, "WebView.loadUrl() [errrorCode "
                        + errorCode + "]: " + description);
            }

            // Returning false keeps every navigation inside pdfWebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }

        });

        // chrome client
        contentWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                EpocLogger.debug(TAG, cm.message() + " -- ss From line "
                        + cm.lineNumber() + " of " + cm.sourceId());
                return false;
            }

            // Alerts are logged and confirmed at once without showing a dialog, so the
            // highlight-check script's result only reaches the log.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                EpocLogger.error(TAG, "onJsAlert url = " + url + " message:" + message);
                result.confirm();
                return true;
            }

        });

        // chrome client
        pdfWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                EpocLogger.error(TAG, "onJsAlert url = " + url + " message:" + message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return false;
            }

        });

    }

    /**
     * Adds epocUID to partner-portal links by the same rules as initActionBar, then opens the
     * result with an ACTION_VIEW intent.
     */
    private void openExternalUrl(WebView view, String externalUrl) {

        EpocLogger.error(TAG, "Url trying to load " + externalUrl);

        final Intent intent;

        if (externalUrl.contains("partner-portal.example")
                && !Epoc.getAuthCredentials().getUserIdObj().equals("-1")) {
            EpocLogger.debug(this, "Adding User ID to partner-portal url");
            int amperIndex = externalUrl.indexOf('#');
            if (amperIndex != -1) {
                if (externalUrl.contains("?")) {
                    intent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(externalUrl.substring(0, amperIndex)
                                    + "&epocUID="
                                    + Epoc.getAuthCredentials().getUserIdObj()
                                    + externalUrl.substring(amperIndex)));
                } else {
                    intent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(externalUrl.substring(0, amperIndex)
                                    + "?epocUID="
                                    + Epoc.getAuthCredentials().getUserIdObj()
                                    + externalUrl.substring(amperIndex)));
                }
            } else {
                if (externalUrl.contains("?")) {
                    intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(externalUrl + "&epocUID="
                                    + Epoc.getAuthCredentials().getUserIdObj()));
                } else {
                    intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(externalUrl + "?epocUID="
                                    + Epoc.getAuthCredentials().getUserIdObj()));
                }
            }
        } else {
            intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(externalUrl));
        }

        // NEW_TASK starts the target app in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    private void processWebViewMessage(WebView webview, String query) {

        EpocLogger.debug("processWebViewMessage: " + query);

        // first parameter is the open page action
        int queryIndex = query.indexOf("=");

        // A query with no '=' at all closes the activity.
        if (queryIndex == -1)// if no '=' -- just close hsm
        {
            EpocLogger.debug(this,
                    "processWebViewMessage 1: Closing HSM because there is no '=' in " + query);
            finish();
            return;
        }

        queryIndex++;

        final String tagType = query.substring(queryIndex);

        // Handle closing of hsm
        if (tagType.startsWith("closeLandingPage")) {

            finish();
        } else if (tagType.startsWith("closePDF")) {

            // Hides the PDF overlay. The script runs unless a safety-button page cleared the flag;
            // in that case the flag is only reset.
            pdfWebView.setVisibility(View.GONE);
            if (safetyPageFlag) {

                // The script raises an alert reading "true false" or similar, one word for each
                // content button, saying whether it has the highlighted class.
                contentWebView
                        .loadUrl("javascript:alert( (document.getElementById('first_content_button').classList.contains('highlighted_content_button')) + ' ' + (( document.getElementById('second_content_button').classList.contains('highlighted_content_button'))))");
            } else {
                safetyPageFlag = true;
            }

        } else if (tagType.startsWith("showPDF")) {

            if (safetyPageFlag) {

                contentWebView
                        .loadUrl("javascript:alert( (document.getElementById('first_content_button').classList.contains('highlighted_content_button')) + ' ' + (( document.getElementById('second_content_button').classList.contains('highlighted_content_button'))))");
            } else {
                safetyPageFlag = true;
            }

            // The value is everything after the second '='.
            queryIndex = tagType.indexOf("=");

            if (queryIndex == -1)// if no '=' -- just close hsm
            {
                EpocLogger.debug(this,
                        "processWebViewMessage 2: Closing HSM because there is no '=' in " + tagType);
                finish();
                return;
            }

            queryIndex++;

            String extId = tagType.substring(queryIndex);

            int extIdIndex = extId.lastIndexOf("-");
            if (extIdIndex != -1) {
                extId = extId.substring(0, extIdIndex);
            }

            // Marked links open in a browser with the marker removed, without NEW_TASK.
            if (ExternalLinkPolicy.containsMarker(extId)) {
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse(ExternalLinkPolicy.stripMarker(extId)));
                startActivity(browser);
            } else if (extId.endsWith("pdf") || MimeTypes.isPdf(extId)) {
                // Uri.encode escapes the whole address, so it travels as one url parameter of the
                // viewer link.
                String pdfUrl = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(extId);

                EpocLogger.info("shouldOverrideUrlLoading() - processWebViewMessage query = " + pdfUrl);

                loadingDialog.show();

                if (!pdfOpenedFlag) {

                    pdfOpenedFlag = true;
                }

                pdfWebView.setVisibility(View.VISIBLE);

                buttonBar.setVisibility(View.VISIBLE);

                pdfWebView.loadUrl(pdfUrl);
            } else {

                // Any other value opens in an external app.
                pdfOpenedFlag = false;

                Intent browser = new Intent("android.intent.action.VIEW",
                        Uri.parse(extId));

                browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browser);
            }

            // Runs after every showPDF branch, browser ones included. When offline, the PDF view
            // shows a connection message, and the Close bar lets the user leave.
            if (!Constants.NetworkInfo.isConnected()) {

                String PDFLoadingissue = "<br/><br/><br/><h2 align='center'>You need an internet connection<br/>to read this message</h2>";

                pdfWebView.loadDataWithBaseURL(null, PDFLoadingissue,
                        "text/html", "UTF-8", null);
                buttonBar.setVisibility(View.VISIBLE);

            }
        } else if(tagType.trim().startsWith("finishedSetup")) {
            // For "finishedSetup", the page's authored.data object gets the ad-server tracking
            // cookie and the internal-user value, both put into single-quoted script strings.
            webview.loadUrl("javascript:(function() { authored.data['tracking_cookie'] = '" +
                CookieManager.getInstance().getCookie(Epoc.getAuthCredentials().getAdServerMessageParams().getAdServerUrl()) +
                "';authored.data['internal_user'] = '" +
                Epoc.getAuthCredentials().getAdServerMessageParams().getInternalUser() +
                "';})();" );
        }
    }

    /**
     * Calls onCreateDialog directly instead of showDialog, so each call builds a new spinner that
     * the activity does not manage. It is kept in waitDialog so dismissWaitDialog can close it.
     */
    private void showWaitDialog() {
        waitDialog = (ProgressDialog) onCreateDialog(203);
        waitDialog.show();
    }

}
