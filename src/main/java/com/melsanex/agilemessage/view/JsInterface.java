/*
 * Bridges JavaScript in a WebView to the ad view. Page scripts push headline and button strings
 * into public fields, scale, set and read the headline height, and query the view height. They can
 * also open the ad body or send a closure request. No method here reads the string fields back.
 * Methods marked for JavaScript run on the WebView's bridge thread, not the main thread, so openAd
 * posts its view work to the view's thread.
 */
package com.melsanex.agilemessage.view;

import android.os.SystemClock;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.melsanex.logging.EpocLogger;

public class JsInterface {

    /**
     * Target of every view call; only the constructor assigns it.
     */
    private AgileMessageAdView adView;
    /**
     * Stays true after the first setDevicePixelRatio call, and setHeadlineHeight never resets it,
     * so a height set later is never rescaled.
     */
    private boolean devicePixelRatioApplied = false;
    /**
     * Starts at 82. The first pixel ratio scales it, e.g. 2.5 gives (int) 205.0 = 205.
     * setHeadlineHeight replaces it outright.
     */
    private int headlineHeight = 82;

    public String headline;
    public String headlineContent;
    public String firstButtonContent;
    public String secondButtonContent;
    public String androidMessage;

    public JsInterface(AgileMessageAdView adView) {
        this.adView = adView;
        // Holds this placeholder until the page calls sendToAndroid.
        androidMessage = "nothing";
    }

    @JavascriptInterface
    public void sendHeadline(String msg) {
        headline = msg;
    }

    @JavascriptInterface
    public void sendHeadlineContent(String headlineContent) {
        this.headlineContent = headlineContent;
    }

    @JavascriptInterface
    public void sendToAndroid(String msg) {
        androidMessage = msg;
    }

    @JavascriptInterface
    public void sendFirstButtonContent(String buttonContent) {
        this.firstButtonContent = buttonContent;
    }

    @JavascriptInterface
    public void sendSecondButtonContent(String buttonContent) {
        this.secondButtonContent = buttonContent;
    }

    @JavascriptInterface
    public void log(String message) {
        EpocLogger.debug(this, "*** From Javascript: " + message);
    }

    @JavascriptInterface
    public void setDevicePixelRatio(float ratio) {
        // the ratio is applied to the headline height only once
        if (!devicePixelRatioApplied) {
            devicePixelRatioApplied = true;
            // The cast truncates toward zero, e.g. 82 * 1.33 = 109.06 becomes 109.
            headlineHeight = (int) (headlineHeight * ratio);
        }
    }

    @JavascriptInterface
    public void setHeadlineHeight(int headlineHeight) {
        // Overwrites any scaled value; because the ratio flag stays set, a later
        // setDevicePixelRatio leaves this value as given.
        this.headlineHeight = headlineHeight;
        EpocLogger.debug(this, "*** Javascription invokes setHeadlineHeight("
                + headlineHeight + ")");
    }

    @JavascriptInterface
    public int getHeadlineHeight() {
        return headlineHeight;
    }

    @JavascriptInterface
    public int getWindowHeight() {
        // wait until the view has been laid out, as long as it is shown
        int result = adView.getHeight();
        // Polls every 5 ms on the calling thread. It stops once a nonzero height is read, or
        // returns 0 once the view is no longer shown.
        while (result == 0 && adView.isShown()) {
            SystemClock.sleep(5);
            result = adView.getHeight();
        }
        return result;
    }

    @JavascriptInterface
    public void openAd(final String url) {

        EpocLogger.debug(this, "*** Javascript invokes openAd()...");
        // Bridge calls arrive off the main thread, so all view changes below are posted to run on
        // it.
        adView.post(new Runnable() {
            @Override
            public void run() {

                // A null or empty url skips loading, but the body still opens.
                if (url != null && url.length() > 0) {
                    adView.loadTargetUrl(url, 2);
                }

                adView.setAdViewStatus(AgileMessageAdView.AdViewStatus.OPENING_BODY);
                adView.setCloseButtonVisibility(View.GONE);
                // Runs after the status is set to OPENING_BODY and the close button is hidden. The
                // second argument is the negated status bar height.
                adView.startScrollAnimation(0, -adView.getStatusBarHeight(),
                        500);
            }
        });
    }

    @JavascriptInterface
    public void urlForUserHeadlineClosureFromJs(String urlForHeadlineClosure) {
        EpocLogger.error("urlForUserHeadlineClosureFromJs()." +
                "urlForUserHeadlineClosure = " + urlForHeadlineClosure);

        // Skipped when the constructor was given no view.
        if (adView != null) {
            adView.sendHttpRequest(urlForHeadlineClosure);
        }
    }

    @Override
    @JavascriptInterface
    public String toString() {
        // Fixed text, independent of any state, also callable from the page.
        return "injectedObject";
    }
}
