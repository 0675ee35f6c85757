/*
 * Shows a full-screen home screen message inside a WebView and turns the page's navigations into
 * app actions. The constructor inflates the layout, sets up the WebView and spacer heights, and
 * registers a JavaScript bridge and clients. Callers then call setBaseUrl and loadContent.
 * Delegate or app URLs the page navigates to are cut down to the text after the first '=', which
 * selects closing, opening a landing page, or loading an http page. When the page reports
 * "finishedSetup", scripts are injected; the last one calls back through the bridge into
 * setCampaignInfo. That fills the static campaign fields that every tracking event reads and that
 * the static getters expose.
 */
package com.melsanex.ad.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.notification.ExternalLinkPolicy;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.AppPreferences;
import com.melsanex.core.NavigationItem;
import com.melsanex.homescreenmessage.activities.HSMLandingPageActivity;
import com.melsanex.homescreenmessage.activities.HomeScreenMessageWebView;
import com.melsanex.identifiers.UiElement;
import com.melsanex.logging.EpocLogger;
import com.melsanex.uiassets.ui.DialogActivity;
import com.melsanex.util.AdTemplates;
import com.melsanex.util.Maps;
import com.melsanex.util.UrlAnalyticsLogger;

import java.util.Map;

/**
 * Extends FrameLayout, but the ad content is inflated straight into the given parent. Because
 * inflate is given a non-null root, it attaches the layout to that parent and returns the parent
 * itself. So rootView is the parent group, and the findViewById lookups search the parent's whole
 * subtree.
 */
public class HomeScreenMessageAdViewLayout extends FrameLayout {

    /**
     * How the layout reports to the hosting dialog. onStateChanged reports HEADLINE_SHOWING when a
     * page starts and HEADLINE_CLOSED on close. Every close also re-enables closing and hides the
     * message.
     */
    public interface HomeScreenMessageCallback {
        void onStateChanged(DialogActivity.HsmState state);
        void setCloseEnabled(boolean enable);
        void setVisible(boolean visible);
    }
    /**
     * Static, so shared by every instance and by the static getters. They stay empty strings until
     * the page reports campaign info through setCampaignInfo. source changes only for the View
     * Now, PI and ISI clicks.
     */
    private static String campaignId = "";
    private static String brandId = "";
    private static String creativeKey = "";
    private static String source = "";

    private ViewGroup parentGroup;
    private Scroller scroller;
    private boolean isScrolling;
    /**
     * Space-separated string captured from the page's alert in onJsAlert. processWebViewMessage
     * splits it to build the "homeUrl" extra for landing pages.
     */
    private String homeUrl = "";

    /**
     * Read through the application context when the class is first initialized, so
     * Epoc.getAppContext() must already be available by then. All the static size getters and the
     * bridge's height methods use this object.
     */
    public static final DisplayMetrics displayMetrics = Epoc.getAppContext().getResources().getDisplayMetrics();


    protected static final Interpolator linearInterpolator = new LinearInterpolator();


    private HomeScreenMessageCallback callback;

    private View rootView;
    private WebView webView;
    private DialogActivity activity;
    private TextView seeAdButton;
    private HomeScreenMessageJsBridge jsBridge;

    private String baseUrl = null;
    /**
     * Compared with "0" to decide whether a plain landing-page click counts as a View Now click.
     * It is passed on as the isRemoveAdsScreen extra and reset to "0" by every close.
     */
    private String adState = "0";
    /**
     * -1 means the status bar height has not been looked up yet. getStatusBarHeight replaces it
     * with the result, which may be 0.
     */
    private int statusBarHeight = -1;

    /**
     * Everything is set up by the time the constructor returns, so loadContent can be called right
     * away. The activity is used to inflate views, to read resources, and to start every landing
     * or upsell screen.
     */
    public HomeScreenMessageAdViewLayout(ViewGroup parent, DialogActivity activity,
                            HomeScreenMessageCallback callback) {
        super(parent.getContext());

        parentGroup = parent;
        this.activity = activity;
        this.callback = callback;
        setScrollContainer(true);

        initViews(parent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(ViewGroup parent) {
        rootView = ((LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_screen_message_webview, parent);
        rootView.setTag("home_screen_message_webview");


        // The cast needs the view at this id to be a HomeScreenMessageWebView; any other type
        // throws a ClassCastException.
        webView = (HomeScreenMessageWebView) rootView.findViewById(R.id.homeScreenMsgWebView);
        webView.setTag("homeScreenMsgWebView");
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        seeAdButton = rootView.findViewById(R.id.seeAdButton);
        // Paid users get INVISIBLE rather than GONE, so the button keeps its space in the layout
        // but cannot be seen.
        seeAdButton.setVisibility(Epoc.getAuthCredentials().isPaidUser() ? View.INVISIBLE : View.VISIBLE);
        seeAdButton.setOnClickListener(view -> onSeeAdClicked(view));

        adjustLayoutHeights(rootView);

        configureWebSettings();

        // Create the bridge from the embedded JavaScript to the Android layer
        jsBridge = new HomeScreenMessageJsBridge(this);

        // The page reaches the bridge as window.jsBridge. injectTrackingData's last script relies
        // on exactly that name.
        webView.addJavascriptInterface(jsBridge, "jsBridge");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
                callback.onStateChanged(DialogActivity.HsmState.HSM_HEADLINE_SHOWING);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                EpocLogger.error("HomeScreenMessageAdViewLayout", "WebView.onReceivedError() [errrorCode " + errorCode + "]: " + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
                EpocLogger.info(this, "WebViewContent shouldOverrideUrlLoading(WebView, " + url + ")");
                if (url.contains("epoc://") || url.contains("online.melsanex.com")) {
                    processEpocUrl(view, url.replace("delegate://?", ""));
                    return true;
                }
                else if (url.contains("delegate")) {
                    processWebViewMessage(view, url.replace("delegate://?", ""));
                    return true;
                } else if ("your404page.html".equals(url)) {
                    view.goBack();
                    return true;
                } else {
                    return !url.startsWith("data:");
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                EpocLogger.debug("HomeScreenMessageAdViewLayout", cm.message() + " -- ss From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                EpocLogger.warn("HomeScreenMessageAdViewLayout", "onJsAlert url = " + url + " message:" + message);
                homeUrl = message;
                result.confirm();
                return true;
            }
        });
    }

    /**
     * Every close path in both URL processors ends here. It reports the closed state, resets
     * adState, re-enables closing and hides the message through the callback.
     */
    private void closeHomeScreenMessage() {
        callback.onStateChanged(DialogActivity.HsmState.HSM_HEADLINE_CLOSED);
        adState = "0";
        callback.setCloseEnabled(true);
        callback.setVisible(false);
    }

    /**
     * The top spacing, web view and bottom spacing getters take 23%, 65% and 12% of the screen
     * height, which adds up to 100%. On a 2000 px tall screen they give 460, 1300 and 240. The int
     * cast truncates, so the parts can sum to a little less than the height.
     */
    public static int getBottomSpacingHeight() {
        return (int) ((float) displayMetrics.heightPixels * .12f);
    }

    public static String getCampaignId() {
        return campaignId;
    }

    public static String getCreativeKey() {
        return creativeKey;
    }

    /**
     * Returns a fresh map of the three static campaign values on each call. trackButtonClick and
     * trackViewed then add an "Event ID" entry to it before sending.
     */
    public static Map<String, String> getHSMEventProperties() {

        return Maps.mapOf("Campaign ID", campaignId, "Creative Key", creativeKey, "Brand ID", brandId);
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static String getSource() {
        return source;
    }

    public static int getTopSpacingHeight() {
        return (int) ((float) displayMetrics.heightPixels * .23f);
    }

    public static int getWebViewHeight() {
        return (int) ((float) displayMetrics.heightPixels * .65f);
    }

    public static int getWebViewWidth() {
        return displayMetrics.widthPixels;
    }

    private void setScrollingCacheEnabled(boolean enabled) {

    }

    /**
     * Stops a running scroller animation and jumps straight to the scroller's current position,
     * invalidating this view and the parent if the position changed. With no scroller, only the
     * flag is cleared.
     */
    private void finishScroll() {
        if (scroller == null) {
            isScrolling = false;
        } else {
            if (isScrolling) {
                setScrollingCacheEnabled(false);
                scroller.abortAnimation();

                final int oldX = getScrollX();
                final int oldY = getScrollY();
                final int x = scroller.getCurrX();
                final int y = scroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                    invalidate();

                    parentGroup.invalidate();
                }

            }
            isScrolling = false;
        }
    }

    public boolean isDismissed() {
        return false;
    }


    @Override
    public void computeScroll() {
        if (scroller == null) {
            return;
        }

        if (scroller.isFinished()) {
            finishScroll();
        } else {
            if (scroller.computeScrollOffset()) {
                final int oldX = getScrollX();
                final int oldY = getScrollY();
                final int x = scroller.getCurrX();
                final int y = scroller.getCurrY();
                if (oldX != x || oldY != y) {
                    rootView.scrollTo(x, y);

                    rootView.invalidate();

                    invalidate();
                    parentGroup.invalidate();

                }

            }

        }
    }

    /**
     * Looks up the platform's status_bar_height dimension once and caches it. If the resource is
     * missing, the cached value is 0, so the lookup is still not repeated.
     */
    protected int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            int result = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            statusBarHeight = result;
        }
        return statusBarHeight;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. For example, a'b\ becomes a\'b\\. A null stays null, and Java
        // string concatenation then puts the text null inside the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Runs three javascript: loads in this order. First, an alert sends authored.data's base, app
     * landing and external landing URLs, joined with spaces, to onJsAlert, which stores them in
     * homeUrl. Second, the tracking cookie and internal user id are written into authored.data.
     * Third, the campaign info is read back through the bridge. Each script assumes the page
     * defines a global authored.data object.
     */
    private void injectTrackingData(String trackingCookie, String internalUserId) {

        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:alert(authored.data.base_url + \" \" + authored.data.epoc_landing_page_url + \" \" + authored.data.external_landing_page_url)");

        String returnStr = "(function() { ";
        returnStr += "authored.data['tracking_cookie'] = '" + escapeJsString(trackingCookie) + "';";
        returnStr += "authored.data['internal_user'] = '" + escapeJsString(internalUserId) + "';";
        returnStr += "return authored.data.page_name;";

        returnStr += "})();";


        webView.loadUrl("javascript:" + returnStr);

        String javascriptStr = "javascript:";
        // campaignInfo is the content of the first element named campaignData, or the literal text
        // 'undefined' if there is none. A space and authored.data.creative_key are then appended.
        // The result is passed to returnCampaignInfoToAndroid, which calls setCampaignInfo.
        javascriptStr += "var campaignInfo='';" +
                " var temp=document.getElementsByName('campaignData')[0];" +
                " if (typeof temp != 'undefined') {" +
                "campaignInfo = temp.getAttribute('content')" +
                "} else {" +
                "campaignInfo = 'undefined'" +
                "}; " +
                "var temp2 = authored.data.creative_key; " +
                "campaignInfo = campaignInfo + ' ' + temp2; " +
                "window.jsBridge.returnCampaignInfoToAndroid(campaignInfo);";

        // Invoke the JavaScript code to return the campaign ID


        webView.loadUrl(javascriptStr);
    }

    /**
     * Removes the external-link marker through ExternalLinkPolicy and hands the remaining URL to
     * whatever app handles ACTION_VIEW.
     */
    private void openExternalUrl(String externalUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final String strippedUrl = ExternalLinkPolicy.stripMarker(externalUrl);
        intent.setData(Uri.parse(strippedUrl));
        activity.startActivity(intent);
    }

    /**
     * Opens the URL through the app's navigation manager instead of the WebView or a separate
     * landing activity.
     */
    private void openLandingPage(String landingPageUrl) {
        Epoc.getInstance().getNavigationManager().navigateTo(activity, new NavigationItem(landingPageUrl));
    }

    /**
     * Records the opt-out click event before opening the upsell screen.
     */
    private void onSeeAdClicked(View view) {
        trackButtonClick(UiElement.RemoveButton);
        activity.startActivity(new Intent(activity, UpsellActivity.class));
    }

    /**
     * Each tracked element adds its own Event ID and sends a named event. Image and ViewButton
     * share one case, so a banner image click is reported as View Now. LaterButton and
     * RemoveButton leave source unchanged, and any other element sends nothing.
     */
    private void trackButtonClick(UiElement element) {
        final Map<String, String> eventProperties = getHSMEventProperties();
        switch (element) {
            case Image:
            case ViewButton:
                eventProperties.put("Event ID", "taxo100.0");
                TrackerRegistry.trackEvent("Home Screen Message - Home Screen Takeover - View Now - Click",
                        eventProperties);
                source = "View Now";

                break;
            case LaterButton:
                eventProperties.put("Event ID", "taxo103.0");
                TrackerRegistry.trackEvent("Home Screen Message - Home Screen Takeover - View Later - Click",
                        eventProperties);
                break;
            case PILink:
                eventProperties.put("Event ID", "taxo104.0");
                TrackerRegistry.trackEvent("Home Screen Message - Home Screen Takeover - Prescribing Information " +
                                "- Click",
                        eventProperties);
                source = "PI";

                break;
            case ISI:
                eventProperties.put("Event ID", "taxo105.0");
                TrackerRegistry.trackEvent("Home Screen Message - Home Screen Takeover - Important Safety " +
                                "Information - Click",
                        eventProperties);
                source = "ISI";
                break;
            case RemoveButton:
                eventProperties.put("Event ID", "taxo73.0");
                TrackerRegistry.trackEvent("Home Screen Message - Opt Out - Click",
                        eventProperties);
                break;
            default:
                break;
        }
    }

    /**
     * Sent from setCampaignInfo after the static ids have been updated, so the view event carries
     * the campaign just reported by the page.
     */
    private void trackViewed() {
        final Map<String, String> eventProperties = getHSMEventProperties();
        eventProperties.put("Event ID", "taxo72.0");
        TrackerRegistry.trackEvent("Home Screen Message - Home Screen Takeover - View",
                eventProperties);
    }

    private void processEpocUrl(WebView view, String url) {
        EpocLogger.debug("processEpocUrl:" + url);
        final int index = url.indexOf("=");
        if (index == -1) {
            EpocLogger.debug("processEpocUrl 1: Closing HSM because there is no '=' in " + url);
            closeHomeScreenMessage();
            return;
        }
        String action = url.substring(index + 1);

        if (action.startsWith("showLandingPage") && activity != null) {
            final int openBracket = action.indexOf("-");
            if (openBracket == -1) {
                EpocLogger.debug("processEpocUrl 2: Closing HSM because there is no '-' in " + action);
                closeHomeScreenMessage();
                return;
            }
            String landingPageUrl = action.substring(openBracket + 1);
            if (landingPageUrl.length() >= 0) {
                String landingPageParameter = "clickedBannerImage";
                Boolean userClickedImage = Boolean.FALSE;
                int lastIndex = landingPageUrl.lastIndexOf("=");
                if (lastIndex != -1) {
                    String paramName = landingPageUrl.substring(lastIndex+1);
                    if (paramName.equals(landingPageParameter)) {
                        trackButtonClick(UiElement.Image);
                        userClickedImage = true;
                        landingPageUrl = landingPageUrl.substring(0, lastIndex);
                    }
                }

                // Used only when the click was not on the banner image. A safety-button marker in
                // the URL selects the ISI or PI event, and anything else counts as View Now only
                // while adState is "0".
                if (!userClickedImage) {
                    // Track which element of the message was clicked
                    if (landingPageUrl.contains("second_safety_button")) {
                        trackButtonClick(UiElement.ISI);
                    }
                    else if (landingPageUrl.contains("first_safety_button")) {
                        trackButtonClick(UiElement.PILink);
                    }
                    else if (adState.equals("0"))
                        trackButtonClick(UiElement.ViewButton);
                }
                EpocLogger.debug("HomeScreenMessageAdViewLayout", "landing page url = '" + landingPageUrl + "'");
                openLandingPage(landingPageUrl);

                closeHomeScreenMessage();
            }
        }

        // This check is a separate if, but the two prefixes differ, so at most one landing-page
        // branch runs. Its else branch still catches actions that start with http when neither
        // prefix matches.
        if (action.startsWith("showExternalLandingPage") && activity != null) {

            final int openBracket = action.indexOf("-");
            if (openBracket == -1) {
                EpocLogger.debug("processEpocUrl 3: Closing HSM because there is no '-' in " + action);
                closeHomeScreenMessage();
                return;
            }

            String externalLandingPageUrl = action.substring(openBracket + 1);
            if (externalLandingPageUrl.length() >= 0) {
                String landingPageParameter = "clickedBannerImage";
                Boolean userClickedImage = Boolean.FALSE;
                int lastIndex = externalLandingPageUrl.lastIndexOf("=");
                if (lastIndex != -1) {
                    String paramName = externalLandingPageUrl.substring(lastIndex+1);
                    if (paramName.equals(landingPageParameter)) {
                        trackButtonClick(UiElement.Image);
                        userClickedImage = true;
                        externalLandingPageUrl = externalLandingPageUrl.substring(0, lastIndex);
                    }
                }

                if (!userClickedImage) {
                    // Track which element of the message was clicked
                    if (externalLandingPageUrl.contains("second_safety_button")) {
                        trackButtonClick(UiElement.ISI);
                    }
                    else if (externalLandingPageUrl.contains("first_safety_button")) {
                        trackButtonClick(UiElement.PILink);
                    }
                    else if (adState.equals("0"))
                        trackButtonClick(UiElement.ViewButton);
                }
                EpocLogger.debug("HomeScreenMessageAdViewLayout", "landing page url = '" + externalLandingPageUrl + "'");
                openLandingPage(externalLandingPageUrl);
                closeHomeScreenMessage();
            }
        } else if (action.trim().startsWith("http")) {
            EpocLogger.debug("HomeScreenMessageAdViewLayout", "External url = '" + action.trim() + "'");
            webView.loadUrl(action.trim());
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles delegate actions, picked out by the text after the first '='. Unlike processEpocUrl,
     * landing pages open in HSMLandingPageActivity, with no history and request code 10000, unless
     * ExternalLinkPolicy finds its marker, in which case the URL goes to an outside viewer. An
     * action that matches no branch is ignored, and the message stays open.
     */
    private void processWebViewMessage(WebView view, String url) {
        EpocLogger.debug("processWebViewMessage:" + url);
        int index = url.indexOf("=");
        if (index == -1) {
            EpocLogger.debug("processWebViewMessage 1: Closing HSM because there is no '=' in " + url);
            closeHomeScreenMessage();
            return;
        }
        String action = url.substring(index + 1);

        // The message is closed before the Later click is tracked.
        if (action.equals("closeHeadline")) {
            closeHomeScreenMessage();
            trackButtonClick(UiElement.LaterButton);

        } else if (action.startsWith("showLandingPage")){

            int openBracket = action.indexOf("-");
            if (openBracket == -1) {
                EpocLogger.debug("processWebViewMessage 2: Closing HSM because there is no '-' in " + action);
                closeHomeScreenMessage();
                return;
            }
            String landingPageUrl = action.substring(openBracket + 1);
            if (landingPageUrl.length() >= 0) {
                String landingPageParameter = "clickedBannerImage";
                Boolean userClickedImage = Boolean.FALSE;
                int lastIndex = landingPageUrl.lastIndexOf("=");
                if (lastIndex != -1) {
                    String paramName = landingPageUrl.substring(lastIndex+1);
                    if (paramName.equals(landingPageParameter)) {
                        trackButtonClick(UiElement.Image);
                        userClickedImage = true;
                        landingPageUrl = landingPageUrl.substring(0, lastIndex);
                    }
                }
                EpocLogger.debug("HomeScreenMessageAdViewLayout", "landing page url = '" + landingPageUrl + "'");
                if (ExternalLinkPolicy.containsMarker(landingPageUrl)) {
                    openExternalUrl(landingPageUrl);
                } else {
                    final Intent intent = new Intent(activity, HSMLandingPageActivity.class);
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("landingPageUrl", landingPageUrl);
                    String [] urlStrs = homeUrl.split("[ ]+");
                    if(urlStrs.length > 1) {
                        intent.putExtra("homeUrl", urlStrs[0] + urlStrs[1]);
                    } else {
                        intent.putExtra("homeUrl", urlStrs[0]);
                    }
                    intent.putExtra("isExternal", "0");
                    intent.putExtra("isRemoveAdsScreen", adState);
                    activity.startActivityForResult(intent, 10000);
                }
                if (!userClickedImage) {
                    // Track which element of the message was clicked
                    if (landingPageUrl.contains("second_safety_button")) {
                        trackButtonClick(UiElement.ISI);
                    }
                    else if (landingPageUrl.contains("first_safety_button")) {
                        trackButtonClick(UiElement.PILink);
                    } else if (adState.equals("0"))
                        trackButtonClick(UiElement.ViewButton);
                }
                closeHomeScreenMessage();
            }
        } else if (action.startsWith("showExternalLandingPage")) {

            int openBracket = action.indexOf("-");
            if (openBracket == -1) {
                EpocLogger.debug("processWebViewMessage 3: Closing HSM because there is no '-' in " + action);
                closeHomeScreenMessage();
                return;
            }
            String externalLandingPageUrl = action.substring(openBracket + 1);
            if (externalLandingPageUrl.length() >= 0) {
                String landingPageParameter = "clickedBannerImage";
                Boolean userClickedImage = Boolean.FALSE;
                int lastIndex = externalLandingPageUrl.lastIndexOf("=");
                if (lastIndex != -1) {
                    String paramName = externalLandingPageUrl.substring(lastIndex+1);
                    if (paramName.equals(landingPageParameter)) {
                        trackButtonClick(UiElement.Image);
                        userClickedImage = true;
                        externalLandingPageUrl = externalLandingPageUrl.substring(0, lastIndex);
                    }
                }
                EpocLogger.debug("HomeScreenMessageAdViewLayout", "landing page url = '" + externalLandingPageUrl + "'");
                if (ExternalLinkPolicy.containsMarker(externalLandingPageUrl)) {
                    openExternalUrl(externalLandingPageUrl);
                } else {
                    final Intent intent = new Intent(activity, HSMLandingPageActivity.class);
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("landingPageUrl", externalLandingPageUrl);
                    String [] urlStrs = homeUrl.split("[ ]+");
                    // External landing pages use the third part of homeUrl, or "" if the alert
                    // supplied fewer than three parts.
                    if(urlStrs.length > 2) {
                        intent.putExtra("homeUrl", urlStrs[2]);
                    } else {
                        intent.putExtra("homeUrl", "");
                    } intent.putExtra("isExternal", "1");
                    intent.putExtra("isRemoveAdsScreen", adState);
                    activity.startActivityForResult(intent, 10000);
                }
                // Closing here resets adState to "0" before the tracking below, so in this branch
                // a plain click is always tracked as View Now.
                closeHomeScreenMessage();
                if (!userClickedImage) {
                    // Track which element of the message was clicked
                    if (externalLandingPageUrl.contains("second_safety_button")) {
                        trackButtonClick(UiElement.ISI);
                    }
                    else if (externalLandingPageUrl.contains("first_safety_button")) {
                        trackButtonClick(UiElement.PILink);
                    } else if (adState.equals("0"))
                        trackButtonClick(UiElement.ViewButton);
                }
            }
        } else if (action.trim().startsWith("finishedSetup")) {
            // Fires once the page reports that its setup is finished. The cookie is the one the
            // CookieManager holds for the ad server URL; if there is none, the page receives the
            // text null.
            injectTrackingData(CookieManager.getInstance().getCookie(Epoc.getAuthCredentials().getAdServerMessageParams().getAdServerUrl()),
                    Epoc.getAuthCredentials().getAdServerMessageParams().getInternalUser());
        } else if (action.trim().startsWith("closeLandingPage")) {
            closeHomeScreenMessage();
        }
    }

    /**
     * Sizes the spacers above and below the content. The base height is (screen height − 0.9 ×
     * width) / 2; for 1920 × 1080 that is (1920 − 972) / 2 = 474. A navigation bar height is
     * counted when the device lacks both menu and home keys, lacks a back key, or matches a listed
     * model name. With a 126 px bar, the top becomes 474 − 63 = 411 and the bottom 474 + 126 =
     * 600.
     */
    private void adjustLayoutHeights(View view) {
        final DisplayMetrics metrics = Epoc.getAppContext().getResources().getDisplayMetrics();

        final LinearLayout topLayout = view.findViewById(R.id.linearLayoutTop);
        topLayout.setTag("linearLayoutTop");
        final LinearLayout bottomLayout = view.findViewById(R.id.linearLayoutBottom);
        bottomLayout.setTag("linearLayoutBottom");

        int topLayoutHeight = (int) ((metrics.heightPixels - metrics.widthPixels * .9f) / 2);

        int navigationBarHeight = 0;
        if (activity != null) {
            final Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
                final String deviceModel = Build.MODEL;

                boolean noHardwareButtons = (deviceModel.contains("Nexus 4") || deviceModel.contains("Nexus 5") || deviceModel.toLowerCase().contains("htc one m9plus") || deviceModel.toLowerCase().contains("htc one m9+") || deviceModel.toLowerCase().contains("htc one m9"));

                // Missing hardware keys or a known soft-key device: account for the navigation bar
                if ((!hasMenuKey && !hasHomeKey) || !hasBackKey || noHardwareButtons) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }
            }
        }

        // The casts require both spacer layouts to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.height = topLayoutHeight - (int) (navigationBarHeight * .50f);
        topLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.height = topLayoutHeight + navigationBarHeight;
        bottomLayout.setLayoutParams(layoutParams);

        // Subtract the navigation bar height from the inflated root view.
        try {
            int height;
            // If the root's layout height is set and larger than the bar, it is reduced in place.
            // The view's bottom edge is then moved up by the bar height as well. Any exception is
            // only logged, so layout continues.
            if(view.getLayoutParams() != null && view.getLayoutParams().height > 0 &&
               (view.getLayoutParams().height - navigationBarHeight) > 0)
                height = view.getLayoutParams().height -= navigationBarHeight;
            height = view.getBottom() - navigationBarHeight;
            view.setBottom(height);
        } catch( Exception e) {
            EpocLogger.error(e);
        }
    }

    private void configureWebSettings() {

        WebSettings settings = webView.getSettings();

        // Pages loaded from file URLs may not reach other origins or other files. General file
        // access, DOM storage and the app cache in the app's cache directory are still enabled.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);


    }

    /**
     * Called from the bridge, so it runs on the WebView's JavaScript thread, not the UI thread.
     * Because the fields are static, the new ids replace those of every instance. The view event
     * is sent only after all three are set.
     */
    public void setCampaignInfo(String codeParserStr) {
        CodeParser codeParser = new CodeParser(codeParserStr);

        brandId = codeParser.getPrimaryPath();
        campaignId = codeParser.getSecondaryPath();
        EpocLogger.debug("HomeScreenMessageAdViewLayout", "**** CampaignId = " + campaignId);

        creativeKey = codeParser.getLeadingToken();

        trackViewed();
    }

    /**
     * Must be called before loadContent, which passes this value as the base URL. With the default
     * null, the page has no base URL against which relative links can resolve.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Fills the template's ad placeholders using the IDFA, then loads the result as UTF-8 HTML. It
     * also records in the preferences that a message is waiting to be shown, with the current time
     * in epoch milliseconds.
     */
    public void loadContent(String content) {
        final String replacedString = AdTemplates.AdTemplateHelper.replaceAdPlaceholders(content,
                Epoc.getAuthCredentials().getIDFA());
        webView.loadDataWithBaseURL(baseUrl, replacedString, "text/html", "UTF-8", null);
        AppPreferences prefs = Epoc.getInstance().getAppPreferences();
        prefs.setHasHomeScreenMessageToShow(true);
        prefs.setLastHomeScreenMessageLaunchTime(System.currentTimeMillis() );
    }
}
