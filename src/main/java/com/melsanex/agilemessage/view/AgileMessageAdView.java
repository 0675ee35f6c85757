/*
 * Shows a sponsored in-app message in two stacked web views: the main one renders the message
 * page, and a second one slides up from the bottom edge as a previewer for documents, images and
 * error text, under a toolbar with a done button. Page actions reach this view as navigations to
 * delegate or marked URLs, which processWebViewMessage parses into commands. It reads page state
 * back by injecting script that calls alert(), which the chrome client catches while
 * awaitingJsAlert is set. adViewStatus drives Scroller-based scrolling: a command sets a
 * transitional state, computeScroll steps the scroll, and finishScroll settles the state.
 * setAgileMessageContentView must be called before the headline finishes opening or a close
 * starts, because both paths use contentView.
 */
package com.melsanex.agilemessage.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.notification.ExternalLinkPolicy;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.data.Constants;
import com.melsanex.identifiers.UiElement;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.AdTemplates;
import com.melsanex.util.UrlAnalyticsLogger;
import com.melsanex.util.ViewUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Slides the whole message up and down by changing its own scroll offset. A negative scroll Y
 * moves the content down, so scrolling to minus the view height hides it below the bottom edge.
 * The previewer instead moves by being laid out at a changing top Y in onLayout.
 */
public class AgileMessageAdView extends FrameLayout
{
    /**
     * Enumeration of ad view states
     */
    public enum AdViewStatus {
        /**
         * Settled states are HEADLINE_CLOSED, HEADLINE_SHOWING and BODY_OPENED; the others last
         * only while a scroll runs. finishScroll maps each moving state to its settled state:
         * OPENING_HEADLINE and CLOSING_BODY to HEADLINE_SHOWING, CLOSING_HEADLINE to
         * HEADLINE_CLOSED, OPENING_BODY to BODY_OPENED.
         */
        HEADLINE_CLOSED,
        CLOSING_HEADLINE,
        OPENING_HEADLINE,
        HEADLINE_SHOWING,
        OPENING_BODY,
        BODY_OPENED,
        CLOSING_BODY
    }

    //Properties used with the interpolator functions that moves the pdf preview
    public enum PreviewerState {
        /**
         * VISIBLE makes the previewer target visiblePreviewerY, the top Y set by openPdf. HIDDEN
         * makes it target basePreviewerY, the bottom edge. Once a hide animation ends, the
         * previewer is blanked.
         */
        PREVIEWER_VISIBLE,
        PREVIEWER_HIDDEN
    }

    //A linear interpolator object used for all scrolling animations.
    protected static final Interpolator linearInterpolator = new LinearInterpolator();
    /**
     * Tag passed to EpocLogger for every message logged by this view and its web view clients.
     */
    private final String logTag = "AgileMessageAdView";
    //Used to coordinate layout and events from JavaScript and activity
    private JsInterface headlineBridge;
    //Main WebView for content
    private WebView messageWebView;
    /**
     * Second WebView that serves as the previewer. onLayout gives it the animated top edge, so
     * most of it lies below the screen while it is hidden.
     */
    private WebView pdfWebView;
    /**
     * This property holds the AgileMessageContentLayout view that owns this view.  This reference should be used
     * anytime this view needs to communicate with this layout container
     */
    private AgileMessageContentLayout contentView;
    //The state of the AdView, tracks headline, body window etc
    private AdViewStatus adViewStatus;
    //Drives the open/close scroll animations
    private Scroller scroller;
    /**
     * True from startScrollAnimation until finishScroll. While it is true, finishScroll aborts the
     * Scroller and jumps to the Scroller's current position before it settles the state.
     */
    private boolean scrolling;
    /**
     * Records the last value passed to setScrollingCacheEnabled, so the children are updated only
     * when the value changes.
     */
    private boolean scrollingCacheEnabled;
    /**
     * When true, both web views show toasts with the URL being loaded and its load time in
     * milliseconds.
     */
    private boolean debugToasts;
    /**
     * URL loaded in window 1 by loadTargetUrl, or the text between the $$$ markers in the message
     * HTML. Previewer pages whose URL contains it count for the load-time toast.
     */
    private String mainUrl;
    /**
     * Set only by loadTargetUrl with window index 2. When it is non-null, finishScroll reloads
     * mainUrl as the body closes back to the headline.
     */
    private String secondaryUrl;
    /**
     * SystemClock.uptimeMillis() value taken when loadTargetUrl starts a load. Debug toasts
     * subtract it from the finish time to get the load time.
     */
    private long loadStartTime;
    BaseActivity hostActivity;
    /**
     * Holds this instance so the animation timer's nested runnables can test and use it.
     */
    private final AgileMessageAdView self;
    /**
     * Current State of the PDF preview window.
     */
    private PreviewerState previewerState = PreviewerState.PREVIEWER_HIDDEN;
    private int basePreviewerY = 0;//This property hold the base Y of the previewer.  this is at the screen bottom edge
    /**
     * Largest number of retries onPageFinished makes for a previewer page that finishes with zero
     * content height. pdfReloadCount counts these retries; success and openPdf reset it to zero.
     */
    private int maxReloads = 10;
    private int pdfReloadCount = 0;
    Button doneButton;
    ImageView actionBarImage;
    /**
     * Instance initializers run after super(context), so getResources() already works here. Each
     * size is in dp scaled to pixels: at density 2.0 the 44 dp toolbar is 88 px, and the 7.5 dp
     * margin becomes 15 px after the int cast.
     */
    int toolbarHeight = (int) (44 * getResources().getDisplayMetrics().density);
    int buttonWidth = (int) (113 * getResources().getDisplayMetrics().density);
    int buttonHeight = (int) (30 * getResources().getDisplayMetrics().density);
    int buttonMargin = (int) (7.5 * getResources().getDisplayMetrics().density);
    /**
     * Previewer top edge as laid out right now. scheduleAnimationStep moves it from
     * startPreviewerY toward targetPreviewerY.
     */
    int animatedPreviewerY = 0;
    int startPreviewerY = 0;
    int targetPreviewerY = 0;
    /**
     * Previewer top Y in pixels while it is visible, converted by openPdf from the dp value in the
     * page command.
     */
    int visiblePreviewerY = 0;
    /**
     * Wall-clock start of the current previewer animation. Each step measures its progress from
     * this time.
     */
    Date animationStartTime = null;
    float animationDuration = 400;//Speeedup time in  ms; higher is slower
    ProgressDialog _loadingDialog;//This dialog shows up when loading PDF's
    private String secondText;
    private String firstText;
    private String subject;
    private String headlineText;
    /**
     * The literal "null" marks a link that was not found. loadMessageHtml then turns it into an
     * empty string or an HTML anchor.
     */
    private String isiPdfUrl = "null";
    private String piPdfUrl = "null";
    /**
     * HTML with the prescribing and safety information links. sendEmailMessage passes it to the
     * email screen under the "PDF" key.
     */
    private String linksHtml;
    private boolean awaitingJsAlert = false;//Held here until web view flag from JS Alert is received and ready to process
    ViewId mmViewState = ViewId.MMHeadlineView;//Puts us in default headline state
    /**
     * Campaign name taken from alert replies, with spaces replaced by underscores, and sent with
     * every analytics event.
     */
    String campaignId = "";
    private boolean closeRequested = false;//only send headline close once per show
    private ImageButton closeButton = null;
    /**
     * Set once the landing-page view event has been sent. From then on trackMmClick sends nothing.
     */
    private boolean landingPageTracked;
    /**
     * Drug ID as reported to analytics. It is an empty string or a decimal number one higher than
     * the ID the core gives.
     */
    private String drugId;


    /**
     * Builds the children in the order message web view, previewer, toolbar image and done button,
     * with the close button last when it is enabled. Later children draw on top, so the toolbar
     * covers the previewer. The host activity must be non-null, because its class name and core
     * are read at once.
     */
    public AgileMessageAdView(Context context, BaseActivity baseActivity) {
        super(context);
        adViewStatus = AdViewStatus.HEADLINE_CLOSED; //View initially starts with headline closed
        debugToasts = false;//Set to true to force visual loading time feedback
        // -1 means the height has not been looked up yet. getStatusBarHeight reads it lazily and
        // caches it.
        statusBarHeight = -1;
        landingPageTracked = false;
        self = this;
        this.hostActivity = baseActivity;
        activityName = this.hostActivity.getClass().getSimpleName();
        // get the Drug ID in correct format from Epoc API
        drugId = this.hostActivity.getCore().getDrugId();
        // The core must return an empty string or a decimal number, or parseInt throws here. For
        // example "41" becomes "42", and "" is left as it is.
        if (!drugId.equals(""))
        {
            drugId = Integer.toString(Integer.parseInt(drugId) + 1); // the drug ID reported to analytics is one higher
        }
        resolveActivityName();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroller = new Scroller(context, linearInterpolator);
        messageWebView = new WebView(context);
        pdfWebView = new WebView(context);
        // WebViews are created in code and sized by this class's own onMeasure and onLayout, not
        // by layout parameters.
        messageWebView.setContentDescription(Epoc.getAppContext().getString(R.string.webview_content_description));
        addView(messageWebView);
        addView(pdfWebView);
        pdfWebView.getSettings().setBuiltInZoomControls(true);
        pdfWebView.getSettings().setDisplayZoomControls(false);
        setupMessageWebView();
        setupPdfWebView();
        //Toolbar buttons for PDF preview
        doneButton = new Button(context);
        doneButton.setBackgroundResource(R.drawable.button_done);
        doneButton.setTag("button_done");
        // The done button only starts the hide animation. The previewer page is cleared to
        // about:blank once that animation ends.
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EpocLogger.debug("done clicked! ");
                hidePreviewer();
            }
        });
        actionBarImage = new ImageView(context);
        actionBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        actionBarImage.setBackgroundResource(R.drawable.action_bar_background);
        // Clickable, so taps on the toolbar background are consumed there instead of passing to
        // the web view below it.
        actionBarImage.setClickable(true);
        addView(actionBarImage);
        addView(doneButton);
        setupCloseButton();
        // The spinner is shown when openPdf starts a previewer load and dismissed when a page
        // finishes with non-zero content height. Because it is cancelable, the user can also
        // dismiss it.
        _loadingDialog = new ProgressDialog(this.hostActivity);
        _loadingDialog.setCancelable(true);
        _loadingDialog.setMessage("Loading...");
        _loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        _loadingDialog.setIndeterminate(true);
    }

    /*
    * This method is used to track clicks on elements of the message
    * */
    private void trackMmClick(UiElement elementClicked) {
        if (!landingPageTracked) {
            String drugName = hostActivity.getCore().getTitle() != null ? hostActivity.getCore().getTitle() : "";
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("Campaign ID", campaignId);
            properties.put("Drug Name", drugName);
            properties.put("Drug ID", drugId);
            switch (elementClicked) {
                case ISI:
                    properties.put("Event ID", "taxo70.0");
                    TrackerRegistry.trackEvent("Drugs - Monograph Message - Important Safety Information - Click", properties);
                    break;
                case PILink:
                    properties.put("Event ID", "taxo69.0");
                    TrackerRegistry.trackEvent("Drugs - Monograph Message - Prescribing Information - Click", properties);
                    break;
                case Image:
                    properties.put("Event ID", "taxo27.1");
                    TrackerRegistry.trackEvent("Drugs - Monograph Message - Headline Impression - Click", properties);
                    break;
                default:
                    break;
            }
        }
    }

    /*
    * This method is used to track user actions based on the events and user clicks
    * */
    private void trackMmView(String linkType) {
        // Headline state sends the headline impression event. Landing-page state sends the view
        // event with linkType as its Source and sets landingPageTracked, which stops all later
        // click tracking.
        switch (mmViewState) { // depending the on current state in tracking
            case MMHeadlineView:
                Map<String, String> headlineProperties = getMMViewProperties();
                headlineProperties.put("Event ID", "taxo24.1");
                TrackerRegistry.trackEvent("Drugs - Monograph Message - Headline Impression - View", headlineProperties);
                break;
            case MMLandingPageView:
                Map<String, String> landingProperties = getMMViewProperties();
                landingProperties.put("Event ID", "taxo71.0");
                landingProperties.put("Source", linkType);
                TrackerRegistry.trackEvent("Drugs - Monograph Message - View", landingProperties);
                landingPageTracked = true;
                break;
        }
    }

    /**
     * Runs the command that follows the first '=', for example "message=closeadbar" becomes
     * "closeadbar". The checks are separate ifs, so a command matching more than one prefix runs
     * each matching branch in order. Input with no '=', or a command that needs a dash and has
     * none, closes the message instead.
     */
    private void processWebViewMessage(WebView webView, String messageStr) {
        EpocLogger.verbose("processWebViewMessage:" + messageStr);
        int equalsIndex = messageStr.indexOf("=");
        if (equalsIndex == -1) {
            EpocLogger.verbose("processWebViewMessage: Closing MM because there is no '=' in " + messageStr);
            closeMessage(false);
            return;
        }

        String message = messageStr.substring(equalsIndex + 1);

        if (message.startsWith("closeadbar")) {
            closeMessage(false);

        }
        if (message.startsWith("openAgileMessage")) {

            // Starts the alert handshake: the injected script reports whether a second nav button
            // exists, and onJsAlert answers with a second script that reports which buttons are
            // highlighted, for click tracking.
            awaitingJsAlert = true;
            messageWebView.loadUrl("javascript:" + "alert('SecondTest ' + ((document.getElementById('second_headline_nav_button') != null)))");

            openBody();
            // when body is open, if previewer is open, it should be hidden
            if (previewerState == PreviewerState.PREVIEWER_VISIBLE) {
                hidePreviewer();
            }
        }
        if (message.startsWith("sendEmailMessage")) {
            // Copies the texts the page last gave the bridge into fields and sends them to the
            // email screen as one JSON string under "extraInfo".
            headlineText = headlineBridge.headlineContent;
            subject = headlineBridge.headline;
            firstText = headlineBridge.firstButtonContent;
            secondText = headlineBridge.secondButtonContent;
            Map<String, String> emailMap = new HashMap<String, String>();
            emailMap.put("subject", subject);
            emailMap.put("headlineContent", headlineText);
            emailMap.put("first", firstText);
            emailMap.put("second", secondText);
            emailMap.put("PDF", linksHtml);
            trackMmClick(UiElement.EmailThisInfoButton);
            JSONObject infoObject = new JSONObject(emailMap);
            Intent emailIntent = new Intent(getContext(), AgileMessageEmailActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from any Context, not only an
            // Activity.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.putExtra("extraInfo", infoObject.toString());
            getContext().startActivity(emailIntent);
        }

        if (message.startsWith("openpi")) {
            openBody();
            hidePreviewer();
        }

        if (message.startsWith("closePDF")) {
            openBody();
        }

        if (message.startsWith("showPDF")) {

            int dashIndex = message.indexOf("-");
            if (dashIndex == -1) {
                EpocLogger.verbose("processWebViewMessage: Closing MM because there is no '-' in " + message);
                closeMessage(false);
                return;
            }
            String pdfUrl = message.substring(dashIndex + 1);
            int top_y_pos = 10;
            int lastDashIndex = pdfUrl.lastIndexOf("-");
            if (lastDashIndex != -1) {
                try {
                    top_y_pos = Integer.parseInt(pdfUrl.substring(lastDashIndex + 1));
                } catch (Exception e) {
                    EpocLogger.debug("Error, can't parse top_x for showPDF");
                }
                pdfUrl = pdfUrl.substring(0, lastDashIndex);
            }
            awaitingJsAlert = true;
            messageWebView.loadUrl("javascript:" + "alert('SecondTest ' + ((document.getElementById('second_headline_nav_button') != null)))");

            //Since Webview does not load doc by itself, convert it to Google doc view and load it
            String targetUrl;
            // Only URLs ending in "pdf" are wrapped in the embedded online viewer. Any other URL
            // is loaded into the previewer as it is.
            boolean isPdfUrl = pdfUrl.endsWith("pdf");
            if (isPdfUrl) {
                targetUrl = "https://docs.google.com/gview?embedded=true&url=" + pdfUrl;
            } else {
                targetUrl = pdfUrl;
            }
            if (targetUrl.contains("athenahealth.com") && !Epoc.getAuthCredentials().getUserIdObj().equals("-1")) {
                EpocLogger.debug(this, "Adding User ID to athenahealth url");
                int hashIndex = targetUrl.indexOf('#');
                if (hashIndex != -1) {
                    if (targetUrl.contains("?")) {
                        targetUrl = targetUrl.substring(0, hashIndex) + "&epocUID=" + Epoc.getAuthCredentials().getUserIdObj() + targetUrl.substring(hashIndex);
                    } else {
                        targetUrl = targetUrl.substring(0, hashIndex) + "?epocUID=" + Epoc.getAuthCredentials().getUserIdObj() + targetUrl.substring(hashIndex);
                    }
                } else if (targetUrl.contains("?")) {
                    targetUrl = targetUrl + "&epocUID=" + Epoc.getAuthCredentials().getUserIdObj();
                } else {
                    targetUrl = targetUrl + "?epocUID=" + Epoc.getAuthCredentials().getUserIdObj();
                }
                EpocLogger.debug(this, "New Url is " + targetUrl);
            }
            openPdf(targetUrl, top_y_pos, false);
        }

        // Same parsing as showPDF, but it also opens the body first. A marked link, or one that
        // does not end in "pdf", opens outside the app with the marker stripped, and a visible
        // previewer is hidden first.
        if (message.startsWith("openAdAndShowPDF")) {
            openBody();
            int dashIndex = message.indexOf("-");
            if (dashIndex == -1) {
                EpocLogger.verbose("processWebViewMessage: Closing MM because there is no '-' in " + message);
                closeMessage(false);
                return;
            }

            String pdfUrl = message.substring(dashIndex + 1);
            int top_y_pos = 10;
            int lastDashIndex = pdfUrl.lastIndexOf("-");
            if (lastDashIndex != -1) {
                try {
                    top_y_pos = Integer.parseInt(pdfUrl.substring(lastDashIndex + 1));
                } catch (Exception e) {
                    EpocLogger.debug("Error, can't parse top_x for showPDF");
                }
                pdfUrl = pdfUrl.substring(0, lastDashIndex);
            }
            awaitingJsAlert = true;
            messageWebView.loadUrl("javascript:" + "alert('SecondTest ' + ((document.getElementById('second_headline_nav_button') != null)))");

            boolean isPdfUrl = pdfUrl.endsWith("pdf");
            boolean isNotEpocExternalLink = !ExternalLinkPolicy.containsMarker(pdfUrl);
            //if link ends with .pdf but is tagged with marker, avoid using google viewer
            if (isPdfUrl && isNotEpocExternalLink) {
                pdfUrl = "https://docs.google.com/gview?embedded=true&url=" + pdfUrl;
                openPdf(pdfUrl, top_y_pos, false);
            } else {
                // hide previewer when open external link
                if (previewerState == PreviewerState.PREVIEWER_VISIBLE) {
                    hidePreviewer();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinkPolicy.stripMarker(pdfUrl)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }

        // Also runs for any command containing the external-link marker. The number after the last
        // dash is parsed only to log a parse failure, and is then dropped together with the dash.
        if (message.startsWith("openExternalLink") || ExternalLinkPolicy.containsMarker(message)) {
            int dashIndex = message.indexOf("-");
            if (dashIndex == -1) {
                EpocLogger.verbose("processWebViewMessage: Closing MM because there is no '-' in " + message);
                closeMessage(false);
                return;
            }

            String url = message.substring(dashIndex + 1);
            int lastDashIndex = url.lastIndexOf("-");
            if (lastDashIndex != -1) {
                try {
                    Integer.parseInt(url.substring(lastDashIndex + 1));
                } catch (Exception e) {
                    EpocLogger.debug("Error, can't parse top_x for showPDF");
                }
                url = url.substring(0, lastDashIndex);
            }
            awaitingJsAlert = true;
            messageWebView.loadUrl("javascript:" + "alert('SecondTest ' + ((document.getElementById('second_headline_nav_button') != null)))");
            if (url.contains("athenahealth.com") && !Epoc.getAuthCredentials().getUserIdObj().equals("-1")) {
                EpocLogger.debug(this, "Adding User ID to athenahealth url");
                int hashIndex = url.indexOf('#');
                if (hashIndex != -1) {
                    if (url.contains("?")) {
                        url = url.substring(0, hashIndex) + "&epocUID=" + Epoc.getAuthCredentials().getUserIdObj() + url.substring(hashIndex);
                    } else {
                        url = url.substring(0, hashIndex) + "?epocUID=" + Epoc.getAuthCredentials().getUserIdObj() + url.substring(hashIndex);
                    }
                } else if (url.contains("?")) {
                    url = url + "&epocUID=" + Epoc.getAuthCredentials().getUserIdObj();
                } else {
                    url = url + "?epocUID=" + Epoc.getAuthCredentials().getUserIdObj();
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinkPolicy.stripMarker(url)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else if (ExternalLinkPolicy.containsMarker(messageStr)) {
            // The marker sits before the message part, so open the whole string
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinkPolicy.stripMarker(messageStr)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

        // Format is showImage-<url>-<suffix>. The suffix after the last dash is dropped, and the
        // image opens in the previewer with a top of 0.
        if (message.startsWith("showImage")) {
            int dashIndex = message.indexOf("-");
            if (dashIndex == -1) {
                EpocLogger.verbose("processWebViewMessage: Closing MM because there is no '-' in " + message);
                closeMessage(false);
                return;
            }
            String imgUrl = message.substring(dashIndex + 1);
            int lastDashIndex = imgUrl.lastIndexOf("-");
            openPdf(lastDashIndex != -1 ? imgUrl.substring(0, lastDashIndex) : imgUrl, 0, true);
        }

        // trim() lets the page send the command with leading spaces. The alert injected next
        // returns the campaign name, which onJsAlert uses for the headline impression event.
        if (message.trim().startsWith("finishedSetup")) {
            awaitingJsAlert = true;
            messageWebView.loadUrl("javascript:" + "alert( (authored.data.header_tracking.split(' , ')[0]))");

            // Runs only on first setup. A repeated finishedSetup while the headline is showing or
            // the body is open does not restart the headline.
            if (adViewStatus == AdViewStatus.HEADLINE_CLOSED) {
                String messageStrNew = messageStr;
                // For "message=finishedSetup?height=90", swapping '?' for '&' gives
                // "message=finishedSetup&height=90", and removing the prefix leaves "90".
                messageStrNew = messageStrNew.replace("?", "&");
                //Extract the desired height of the headline from the parameters
                messageStrNew = messageStrNew.replace("message=finishedSetup&height=", "");
                String trackingCookie = "unknown";
                String internalUser = "1";
                if (headlineBridge != null) {
                    trackingCookie = CookieManager.getInstance().getCookie(Epoc.getAuthCredentials().getAdServerMessageParams().getAdServerUrl());
                    internalUser = Epoc.getAuthCredentials().getAdServerMessageParams().getInternalUser();
                    // If the height text does not parse, the bridge's current headline height is
                    // used instead, and it still goes through the density multiplication below.
                    // With "90" at density 2.0 the headline is 180 px.
                    int tempHeight = headlineBridge.getHeadlineHeight();
                    try {
                        tempHeight = Integer.parseInt(messageStrNew);
                    } catch (Exception ex) {
                        EpocLogger.debug("error parsing headline height!" + messageStrNew);
                    }
                    headlineBridge.setHeadlineHeight((int) (tempHeight * getResources().getDisplayMetrics().density));
                } else {
                    EpocLogger.debug("jsbridge is null!");
                }
                //The HTML content has loaded, we can now animate stuff
                showHeadline();
                // Passes the ad server's cookie and the internal-user flag into the page's
                // authored.data object as single-quoted script string literals.
                webView.loadUrl("javascript:(function() { " +
                        "authored.data['tracking_cookie'] = '" + trackingCookie + "';" +
                        "authored.data['internal_user'] = '" + internalUser + "';" +
                        "})();");
                // Keeps the state at OPENING_HEADLINE, so finishScroll settles it to
                // HEADLINE_SHOWING once the headline scroll ends.
                adViewStatus = AdViewStatus.OPENING_HEADLINE;
            }
        }
    }

    /**
     * Used from timer threads, where requestLayout must not be called directly.
     */
    private void requestLayoutOnUiThread() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Used by callers already on the UI thread, such as openPdf, hidePreviewer and the done
     * button.
     */
    private void requestLayoutNow() {
        requestLayout();
    }

    private String activityName;

    /**
     * Maps four known host activity class names to view names. Any other name is left unchanged.
     */
    private void resolveActivityName() {
        if (activityName.equals("PictureQuizActivity")) {
            activityName = "PictureQuizListView";
        } else if (activityName.equals("NavigationListActivity")) {
            activityName = "RXClassListView";
        } else if (activityName.equals("DrugBrandReferenceActivity")) {
            activityName = "RXChooserView";
        } else if (activityName.equals("MonographActivity")) {
            activityName = "RXMonographView";
        }
    }

    /**
     * closeButton stays null unless the gate is on. Every later use of it is behind the same gate
     * check.
     */
    private void setupCloseButton() {
        if (FeatureGates.isAlwaysEnabled()) {
            closeButton = new ImageButton(getContext());
            closeButton.setImageResource(R.drawable.close);
            // Resource 0 removes the default button background, so only the close image draws.
            closeButton.setBackgroundResource(0);
            addView(closeButton);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMessage(true);
                }
            });
        }
    }

    /**
     * Configure the PDF Viewer
     */
    private void setupPdfWebView() {
        WebSettings pdfViewSettings = pdfWebView.getSettings();
        pdfViewSettings.setJavaScriptEnabled(true);

        pdfWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView _webView, String url, Bitmap favicon) {
                EpocLogger.debug(logTag, " -- pdf page started ");
            }

            @Override
            public void onPageFinished(WebView _webView, String url) {
                // A finished page with zero content height is taken as a failed load and reloaded,
                // at most maxReloads times in a row. After that it stays blank and the loading
                // dialog stays up.
                if (_webView.getContentHeight() == 0) {
                    if (pdfReloadCount >= maxReloads) {
                        EpocLogger.debug(logTag, " -- pdf reload break ");
                    } else {
                        pdfReloadCount++;
                        EpocLogger.debug(logTag, " -- Pdf loading issue and had to reload ");
                        _webView.reload();
                    }
                } else {
                    // A successful load resets the retry count, so later pages get the full number
                    // of retries again.
                    pdfReloadCount = 0;
                    _loadingDialog.dismiss();
                    if (mainUrl != null && url.contains(mainUrl)) {
                        if (debugToasts) {
                            Toast.makeText(getContext(), "Load time:" + (SystemClock.uptimeMillis() - loadStartTime) + " ms", Toast.LENGTH_LONG).show();
                        }
                    } else if (debugToasts && secondaryUrl != null && url.contains(secondaryUrl)) {
                        Toast.makeText(getContext(), "Load time:" + (SystemClock.uptimeMillis() - loadStartTime) + " ms", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView _webView, int errorCode, String description, String failingUrl) {
                // Any load error slides the previewer away rather than showing an error page.
                hidePreviewer();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
                // Returning false lets every link inside the previewer load in place, after it is
                // logged.
                return false;
            }
        });
    }

    /**
     * Configure the main web view
     */
    private void setupMessageWebView() {
        //Make sure JS is enabled
        WebSettings webSettings = messageWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //DO NOT SCALE TEXT!!  We just need to set text zoom to 100
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);//Required to get local storage to work
        messageWebView.setVerticalScrollBarEnabled(false);
        allowFileAccessFromFileUrls();
        //Handle synchronization of visual properties and JS callback
        headlineBridge = new JsInterface(this);//Link JS to this code
        messageWebView.addJavascriptInterface(headlineBridge, "jsBridge");
        //The webview client callback informs us upon events from within the web page that is rendered
        messageWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView _webView, String url) {
                if (messageWebView != null){
                    // Passes the app version to the page's clientSetsVersionNumber function after
                    // each page load.
                    String jsStatement = "javascript:clientSetsVersionNumber('"+ Epoc.getVersionName() +"');";
                    messageWebView.loadUrl(jsStatement);
                }
            }

            @Override
            public void onPageStarted(WebView _webView, String url, Bitmap favicon) {
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
            }

            @Override
            public void onReceivedError(WebView _webView, int errorCode, String description, String failingUrl) {
                EpocLogger.error(logTag, "WebView.loadUrl() [errrorCode " + errorCode + "]: " + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView _webView, String url) {
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
                if (url.contains("delegate") || ExternalLinkPolicy.containsMarker(url)) {
                    processWebViewMessage(_webView, url.replace("delegate://?", ""));
                    return true;
                }
                // URIs in the app's own scheme go to the host activity. If only the headline was
                // showing, the message then closes.
                if (url.startsWith("epoc://")) {
                    BaseActivity host = hostActivity;
                    if (host != null) {
                        host.openUri2(url);
                        if (adViewStatus == AdViewStatus.HEADLINE_SHOWING) {
                            closeMessage(false);
                        }
                    }
                    return true;
                }
                if ("your404page.html".equals(url)) {
                    _webView.goBack();
                    return true;
                } else {
                    // Returning true blocks the load, so this web view loads nothing but data:
                    // URLs, and every other URL is dropped.
                    return !url.startsWith("data:");
                }
            }
        });

        messageWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage pConsoleMessage) {
                EpocLogger.debug(logTag, pConsoleMessage.message() + " -- ss From line "
                        + pConsoleMessage.lineNumber() + " of "
                        + pConsoleMessage.sourceId());
                // Returning false lets the WebView also do its default console handling.
                return false;
            }

            @Override
            public boolean onJsAlert(WebView _webView, String url, String message, final JsResult result) {
                EpocLogger.warn(logTag, "onJsAlert url = " + url + " message:" + message);
                // Only alerts from injected script are read, and only while awaitingJsAlert is
                // set. All alerts are confirmed and return true, so the page never shows an alert
                // dialog.
                if (awaitingJsAlert) {
                    // The limit of 3 keeps spaces in the campaign part. "true false Spring Promo"
                    // splits into "true", "false" and "Spring Promo".
                    String[] parts = message.split(" ", 3);
                    // First step of the handshake. Its reply decides whether the second script
                    // reads the second nav button or sends the literal "false" in its place.
                    // awaitingJsAlert stays set for the reply.
                    if (parts[0].equals("SecondTest")) {
                        if (parts[1].equals("true")) {
                            messageWebView.loadUrl("javascript:" + "alert( (document.getElementById('first_headline_nav_button').classList.contains('highlighted_sticky_nav_button')) + ' ' + (( document.getElementById('second_headline_nav_button').classList.contains('highlighted_sticky_nav_button'))) + ' ' + (authored.data.header_tracking.split(' , ')[0]))");
                        } else {
                            messageWebView.loadUrl("javascript:" + "alert( (document.getElementById('first_headline_nav_button').classList.contains('highlighted_sticky_nav_button')) + ' false ' + (authored.data.header_tracking.split(' , ')[0]))");
                        }
                        result.confirm();
                        return true;
                    }
                    // Reply from the second step, in the form "<first highlighted> <second
                    // highlighted> <campaign>". A highlighted first button means PI, a highlighted
                    // second button means ISI, and anything else means the headline image. Only
                    // the first such click moves the view from headline to landing page.
                    if (parts.length == 3) {
                        campaignId = parts[2].replaceAll(" ", "_");
                        String linkType = null;
                        if (parts[0].equals("true")) {
                            linkType = "PI";
                            trackMmClick(UiElement.PILink);
                        } else if (parts[1].equals("true")) {
                            linkType = "ISI";
                            trackMmClick(UiElement.ISI);
                        } else {
                            linkType = "Headline Impression";
                            trackMmClick(UiElement.Image);
                        }
                        if (mmViewState.equals(ViewId.MMHeadlineView)) {
                            mmViewState = ViewId.MMLandingPageView;
                            trackMmView(linkType);
                        }
                    } else {
                        // Reply to the finishedSetup script: the whole message is the campaign
                        // name. With the view still in headline state, this sends the headline
                        // impression event.
                        campaignId = !message.isEmpty() ? message.replaceAll(" ", "_") : "";
                        trackMmView(null);
                    }
                    awaitingJsAlert = false;
                }
                result.confirm();
                return true;
            }

        });
    }

    /**
     * Restricts content loaded from file URLs to its own origin
     */
    private void allowFileAccessFromFileUrls() {
        WebSettings settings = messageWebView.getSettings();
        // Both settings are turned off, so file: pages cannot read other files or other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * Starts the headline from any state except HEADLINE_SHOWING. From closed it opens the
     * headline; from any other state it runs as CLOSING_BODY, which settles back to the headline.
     */
    private void showHeadline() {
        if (adViewStatus == AdViewStatus.HEADLINE_SHOWING) {
            return;
        }

        int height = this.getHeight();
        EpocLogger.debug(logTag, "showHeadline() { Height = " + height + "; Status = " + adViewStatus + " }");

        if (adViewStatus == AdViewStatus.HEADLINE_CLOSED) {
            // Jumps the content fully below the bottom edge first, so the headline slides up from
            // off screen.
            this.scrollTo(0, -height);
        }

        adViewStatus = (adViewStatus == AdViewStatus.HEADLINE_CLOSED) ? AdViewStatus.OPENING_HEADLINE :
                AdViewStatus.CLOSING_BODY;
        // Target scroll Y is headline height minus view height. With a view 1000 px high and a 180
        // px headline, the scroll Y is -820, so only the bottom 180 px of the view shows content.
        startScrollAnimation(0, headlineBridge.getHeadlineHeight() - height, 300);
        this.bringToFront();
    }


    /**
     * Each step runs 10 ms later on a new Timer, moves to the UI thread and sets the previewer top
     * from elapsed wall-clock time, in a straight line. For a move from 900 to 300, 200 ms into
     * the 400 ms run gives 900 + (300 - 900) * 0.5 = 600. Steps keep scheduling themselves until
     * the run is complete.
     */
    private void scheduleAnimationStep() {
        TimerTask updateResource = new TimerTask() {
            @Override
            public void run() {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                try {
                    if (self != null) {
                        float duration = new Date().getTime() - animationStartTime.getTime();
                        float percentDone = duration / animationDuration;
                        if (percentDone >= 1.0f) {
                            // Lands exactly on the target, because the last step may come after
                            // the full duration has passed.
                            animatedPreviewerY = targetPreviewerY;
                            requestLayoutOnUiThread();
                            if (previewerState == PreviewerState.PREVIEWER_HIDDEN) {
                                hostActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A page in the hidden previewer is replaced with a blank
                                        // page once it has slid fully out of view.
                                        pdfWebView.loadUrl("about:blank");
                                    }
                                });

                            }

                        } else {

                            animatedPreviewerY = startPreviewerY + (int) ((targetPreviewerY - startPreviewerY) * percentDone);
                            requestLayoutOnUiThread();
                            scheduleAnimationStep();
                        }
                    }
                } catch (Exception ex) {
                    EpocLogger.debug("wonder if exception is a risk if the view 'this_instance' is destroyed while the preview animation is playing.");
                }
                    }
                });
            }
        };
        try {
            new Timer().schedule(updateResource, 10);
        } catch (Exception ex) {
        }
    }

    /**
     * The hit box is the close button's bounds plus 20 px on every side, moved up by the current
     * scroll Y to match where the button is drawn. With scroll Y -820, a button laid out at top
     * -30 tests as top 790 - 20 = 770.
     */
    private boolean isTouchOnCloseButton(MotionEvent event) {
        if (FeatureGates.isAlwaysEnabled()) {
            int yOffset = -this.getScrollY(); //Offset the location based on scrolling
            int x = closeButton.getLeft();
            int y = closeButton.getTop() + yOffset;
            Rect closeButtonRect = new Rect(x - 20, y - 20, closeButton.getRight() + 20, closeButton.getBottom() + yOffset + 20);
            return closeButtonRect.contains((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    private int getAnimationOnLayoutPreviewerPosition() {
        return animatedPreviewerY;
    }


    /**
     * Builds the campaign, drug name and drug ID map shared by the view events. The caller adds
     * the event ID and any source.
     */
    private Map<String, String> getMMViewProperties() {
        String drugName = hostActivity.getCore() != null ? hostActivity.getCore().getTitle() : "";
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("Campaign ID", campaignId);
        properties.put("Drug Name", drugName);
        properties.put("Drug ID", drugId);
        return properties;
    }

    /**
     * Target top for the previewer animation in its current state: the page-chosen Y when visible,
     * or the bottom edge when hidden.
     */
    private int getPreviewerLayoutTopY() {
        if (previewerState == PreviewerState.PREVIEWER_VISIBLE)
            return visiblePreviewerY;
        else
            return basePreviewerY;
    }

    /**
     * Turns the drawing cache of all non-GONE children on during scroll animations and off
     * afterwards.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        if (scrollingCacheEnabled != enabled) {
            scrollingCacheEnabled = enabled;
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view.getVisibility() != GONE) {
                    view.setDrawingCacheEnabled(enabled);
                }
            }
        }
    }

    /**
     * Starts from the position laid out right now, so a reversal in mid-animation continues
     * smoothly instead of jumping.
     */
    private void startPreviewerAnimation() {
        targetPreviewerY = getPreviewerLayoutTopY();
        animationStartTime = new Date();
        startPreviewerY = animatedPreviewerY;
        scheduleAnimationStep();
    }

    /**
     * Called from computeScroll whenever the Scroller has no more steps, which can happen on any
     * redraw. Settled states have no case in the switch, so repeat calls leave them as they are.
     */
    private void finishScroll() {
        if (scrolling) {
            setScrollingCacheEnabled(false);
            scroller.abortAnimation();

            int x = getScrollX();
            int y = getScrollY();

            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();

            if ((x != newX) || (y != newY)) {
                scrollTo(newX, newY);
            }
        }
        scrolling = false;

        switch (adViewStatus) {
            case OPENING_HEADLINE:
                adViewStatus = AdViewStatus.HEADLINE_SHOWING;
                setCloseButtonVisibility(VISIBLE);
                // Shrinks the content layout by the headline height, so the page content is not
                // covered by the headline. closeMessage sets it back to 0.
                contentView.setHeightAdjustment(-headlineBridge.getHeadlineHeight());
                break;
            case CLOSING_HEADLINE:
                adViewStatus = AdViewStatus.HEADLINE_CLOSED;
                setCloseButtonVisibility(GONE);
                break;
            case OPENING_BODY:
                adViewStatus = AdViewStatus.BODY_OPENED;
                setCloseButtonVisibility(GONE);
                break;
            case CLOSING_BODY:
                adViewStatus = AdViewStatus.HEADLINE_SHOWING;
                setCloseButtonVisibility(VISIBLE);
                if (secondaryUrl != null) {
                    // A body that showed a secondary URL reloads the main URL in window 1 as it
                    // closes back to the headline.
                    loadTargetUrl(mainUrl, 1);
                }
                break;
        }
    }

    /**
     * Sets the state before the animation starts, because the animation reads its target from
     * previewerState.
     */
    private void hidePreviewer() {
        previewerState = PreviewerState.PREVIEWER_HIDDEN;
        startPreviewerAnimation();
        requestLayoutNow();
    }

    /**
     * top_y_pos is in dp; for example, 120 dp at density 2.0 gives 240 px. The state is set to
     * BODY_OPENED directly, without a scroll. Offline, an inline notice fills the previewer. A
     * marked URI opens outside the app and asks the page to unpress its ISI/PI buttons. Any other
     * URI loads in the previewer behind the loading dialog.
     */
    private void openPdf(String uri, int top_y_pos, boolean image) {
        visiblePreviewerY = (int) ViewUtils.dpToPx(getContext(), top_y_pos);
        setAdViewStatus(AdViewStatus.BODY_OPENED);
        if (!Constants.NetworkInfo.isConnected()) {
            pdfWebView.loadDataWithBaseURL(null, "<br/><br/><br/><h2 align='center'>You need an internet connection<br/>to read this message</h2>", "text/html", "UTF-8", null);
            previewerState = PreviewerState.PREVIEWER_VISIBLE;
            startPreviewerAnimation();
            requestLayoutNow();
        } else if (ExternalLinkPolicy.containsMarker(uri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(ExternalLinkPolicy.stripMarker(uri)));
            messageWebView.loadUrl("javascript:unpressISIPI();void(0)");
            getContext().startActivity(intent);
        } else {
            pdfReloadCount = 0;
            pdfWebView.loadUrl(uri);
            previewerState = PreviewerState.PREVIEWER_VISIBLE;
            startPreviewerAnimation();
            requestLayoutNow();
            _loadingDialog.show();
        }
    }

    public void sendHttpRequest(final String url) {
        // JSONObject.quote escapes the URL into a JavaScript string literal, so quotes in it
        // cannot break the script. The request is sent from the page and its response is ignored.
        final String script = "javascript:(function() { " +
                "var xmlhttp = new XMLHttpRequest();" +
                "xmlhttp.open(\"GET\"," + JSONObject.quote(url) + ",true);" +
                "xmlhttp.send();" +
                "})();";
        // Posted to the web view, so callers on other threads can use this method.
        messageWebView.post(new Runnable() {
            @Override
            public void run() {
                messageWebView.loadUrl(script);
            }
        });
    }

    public void openBody() {
        setAdViewStatus(AdViewStatus.OPENING_BODY);
        setCloseButtonVisibility(GONE);
        // Scrolls to minus the status bar height, which puts the body's top just below where the
        // status bar sits.
        this.startScrollAnimation(0, -getStatusBarHeight(), 500);
    }


    /**
     * Fills the ad placeholders, pulls out the main URL and the two information links for the
     * email text, then loads the page with the app's resource folder as its base URL.
     */
    public void loadMessageHtml(String html) {
        html = AdTemplates.AdTemplateHelper.replaceAdPlaceholders(html, Epoc.getAuthCredentials().getIDFA());

        mainUrl = "";
        piPdfUrl = "null";
        isiPdfUrl = "null";
        int url1StartLoc = html.indexOf("$$$");
        int url1EndLoc = html.indexOf("$$$", url1StartLoc + 3);
        if (url1StartLoc > 0 && url1EndLoc > url1StartLoc)
            mainUrl = html.substring(url1StartLoc + 3, url1EndLoc);

        int piUrlStartLoc = html.indexOf("pi_pdf");
        int piUrlEndLoc = html.indexOf("\",", html.indexOf("\"", piUrlStartLoc) + 1);
        if (piUrlStartLoc > 0 && piUrlEndLoc > html.indexOf("\"", piUrlStartLoc))
            piPdfUrl = html.substring(html.indexOf("\"", piUrlStartLoc) + 1, piUrlEndLoc);

        int isiUrlStartLoc = html.indexOf("isi_pdf");
        int isiUrlEndLoc = html.indexOf("\",", html.indexOf("\"", isiUrlStartLoc) + 1);
        if (isiUrlStartLoc > 0 && isiUrlEndLoc > html.indexOf("\"", isiUrlStartLoc))
            isiPdfUrl = html.substring(html.indexOf("\"", isiUrlStartLoc) + 1, isiUrlEndLoc);

        if (piPdfUrl.equals("null"))
            piPdfUrl = "";
        else
            piPdfUrl = linksHtml = "<a href='" + piPdfUrl + "'> Prescribing Information </a>\n";

        if (isiPdfUrl.equals("null"))
            isiPdfUrl = "";
        else
            isiPdfUrl = linksHtml = "<a href='" + isiPdfUrl + "'> Important Safety Information </a>\n";
        //HTML code to generate emailed links
        linksHtml = piPdfUrl + "\n" + isiPdfUrl;
        messageWebView.getSettings().setJavaScriptEnabled(true);
        messageWebView.loadDataWithBaseURL("file:///android_res/", html, "text/html", "UTF-8", null);
    }

    /**
     * Scrolling affect when user open and close the ad window
     */
    protected void startScrollAnimation(int fromX, int toX, int duration) {
        setScrollingCacheEnabled(true);
        int sx = getScrollX();
        int sy = getScrollY();
        int dx = fromX - sx;
        int dy = toX - sy;
        scrolling = true;

        scroller.startScroll(sx, sy, dx, dy, duration);
        invalidate();
    }


    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int x = getScrollX();
                int y = getScrollY();

                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();

                if ((x != newX) || (y != newY)) {
                    scrollTo(newX, newY);
                }

                invalidate();
                return;
            }
        }
        finishScroll();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean processed = false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // The Back button closes the opened body
                if (adViewStatus == AdViewStatus.BODY_OPENED) {
                    this.closeMessage(false);
                    processed = true;
                }
            }
        }
        // Keys this method does not handle still go through normal dispatch.
        if (processed || super.dispatchKeyEvent(event)) {
            return true;
        }

        return false;
    }

    public AdViewStatus getAdViewStatus() {
        return adViewStatus;
    }

    private int statusBarHeight;

    /**
     * Looks up the platform's status_bar_height dimension once and caches it. If the resource is
     * not found, 0 is used.
     */
    protected int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = (resourceId > 0) ?
                    getResources().getDimensionPixelSize(resourceId) : 0;
        }
        return statusBarHeight;
    }

    /**
     * Top of the previewer toolbar
     *
     * @return int
     */
    int getToolbarTopY() {
        // When visible, the toolbar sits just above the bottom edge. When hidden, it sits a
        // toolbar height below it. It switches position as soon as the state changes, while the
        // previewer page itself animates. For example, with the bottom edge at 1872 and an 88 px
        // toolbar, the top is 1784 or 1960.
        if (previewerState == PreviewerState.PREVIEWER_VISIBLE)
            return basePreviewerY - toolbarHeight;
        else
            return basePreviewerY + toolbarHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean captured = false;
        boolean closeEnabled = FeatureGates.isAlwaysEnabled();
        if (closeEnabled) { //Only do the following if we really need to
            int action = ev.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (adViewStatus == AdViewStatus.HEADLINE_SHOWING) {
                        //If we have touched the close button, we want to capture this event
                        captured = isTouchOnCloseButton(ev);
                    }
                    break;
            }
        }
        return captured;
    }

    @Override
    protected void onLayout(boolean changed, int ll, int tt, int rr, int bb) {
        final int l = ll;
        final int h = bb - tt;
        final int r = rr;
        final int w = r - l;

        // On the first layout the previewer starts at its state's resting position, so a hidden
        // previewer begins below the bottom edge without animating.
        if (basePreviewerY == 0) {
            basePreviewerY = h - getStatusBarHeight();
            animatedPreviewerY = getPreviewerLayoutTopY();
        }
        basePreviewerY = h - getStatusBarHeight();

        // Both web views stop a status bar height short of the bottom. The previewer runs from its
        // animated top down to just inside the toolbar.
        if (messageWebView != null)
            messageWebView.layout(0, 0, w, h - getStatusBarHeight());
        if (pdfWebView != null)
            pdfWebView.layout(0, getAnimationOnLayoutPreviewerPosition(), w, getToolbarTopY() + buttonMargin);
        actionBarImage.layout(0, getToolbarTopY(), w, getToolbarTopY() + toolbarHeight);
        doneButton.layout(w / 2 - buttonWidth / 2, getToolbarTopY() + buttonMargin, w / 2 + buttonWidth / 2, getToolbarTopY() + buttonMargin + buttonHeight);
        if (FeatureGates.isAlwaysEnabled()) {
            // Fixed pixel bounds that place the button half above the view's top edge. It shows
            // only once the headline has been scrolled down into view.
            closeButton.layout(15, -30, 75, 30);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size the parent offers and measures both web views at that size. onLayout
        // then sets their actual bounds.
        final int width = FrameLayout.getDefaultSize(0, widthMeasureSpec);
        final int height = FrameLayout.getDefaultSize(0, heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        final int parentWidthMeasureSpec = FrameLayout.getChildMeasureSpec(widthMeasureSpec, 0, width);
        final int parentHeightMeasureSpec = FrameLayout.getChildMeasureSpec(heightMeasureSpec, 0, height);
        if (messageWebView != null)
            messageWebView.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
        if (pdfWebView != null)
            pdfWebView.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
        actionBarImage.measure(parentWidthMeasureSpec, toolbarHeight);
        doneButton.measure(parentWidthMeasureSpec, toolbarHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adViewStatus == AdViewStatus.HEADLINE_SHOWING) {
            if (isTouchOnCloseButton(event)) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mmViewState.equals(ViewId.MMHeadlineView)) {
                        String drugName = hostActivity.getCore().getTitle() != null ? hostActivity.getCore().getTitle() : "";
                        Map<String, String> properties = new HashMap<String, String>();
                        properties.put("Event ID", "taxo68.0");
                        properties.put("Campaign ID", campaignId);
                        properties.put("Drug Name", drugName);
                        properties.put("Drug ID", drugId);
                        TrackerRegistry.trackEvent("Drugs - Monograph Message - Headline Impression - Close", properties);
                    }
                    closeMessage(true);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setAdViewStatus(AdViewStatus status) {
        adViewStatus = status;
    }

    public void setAgileMessageContentView(AgileMessageContentLayout view) {
        contentView = view;
    }

    protected void setCloseButtonVisibility(int visibility) {
        if (FeatureGates.isAlwaysEnabled()) {
            closeButton.setVisibility(visibility);
        }
    }

    /**
     * Hides a visible previewer, puts the content height back, scrolls fully below the bottom edge
     * and resets the tracking state to headline. The page's closure function is called only when
     * the close button was used, and at most once for the life of this view, since closeRequested
     * is never cleared.
     */
    public void closeMessage(boolean fromCloseButton) {

        if (previewerState == PreviewerState.PREVIEWER_VISIBLE) {
            hidePreviewer();
        }
        adViewStatus = AdViewStatus.CLOSING_HEADLINE;
        contentView.setHeightAdjustment(0);
        this.startScrollAnimation(0, -this.getHeight(), 300);
        trackMmClick(UiElement.CloseButton);
        mmViewState = ViewId.MMHeadlineView;

        if (fromCloseButton && !closeRequested) {
            try {
                EpocLogger.info("Calling _webViewContent.loadUrl(\"javascript:getUrlForUserHeadlineClosure()\"");
                closeRequested = true;
                messageWebView.loadUrl("javascript:urlForUserHeadlineClosure()");

            } catch (Exception ex)
            {
                EpocLogger.error(logTag, "closeHeadline() Exception:  " + ex.toString());
            }
        }
        TimerTask updateResource = new TimerTask() {
            @Override
            public void run() {
                onHideComplete();
            }
        };
        // onHideComplete runs on the timer thread two seconds after the close starts, not on the
        // UI thread.
        new Timer().schedule(updateResource, 2000);
    }

    /**
     * Window index 2 records the URL as secondaryUrl; any other index records it as mainUrl. Both
     * load into the main message web view.
     */
    protected void loadTargetUrl(String url, int winIndex) {
        if (winIndex == 2) {
            this.secondaryUrl = url;
        } else {
            this.mainUrl = url;
        }
        this.messageWebView.loadUrl(url);
        loadStartTime = SystemClock.uptimeMillis(); //Starting point for load time measurement
        if (debugToasts) {
            Toast.makeText(this.getContext(), "Loading " + url, Toast.LENGTH_LONG).show();
        }
    }

    private void onHideComplete() {
    }
}
