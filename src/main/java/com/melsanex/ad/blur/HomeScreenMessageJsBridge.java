/*
 * Gives the home screen message page, as window.jsBridge, access to the layout's height values, a
 * logging channel and a way to return campaign info. The WebView calls these methods on its own
 * background thread.
 */
package com.melsanex.ad.blur;

import android.webkit.JavascriptInterface;

import com.melsanex.logging.EpocLogger;

/*
 * Class that binds to the Javascript layer
 *
 */
public class HomeScreenMessageJsBridge {

    private HomeScreenMessageAdViewLayout layout;

    public HomeScreenMessageJsBridge(HomeScreenMessageAdViewLayout layout) {
        this.layout = layout;
    }

    /**
     * Both height getters return pixel values from the layout's static display metrics: 65% of the
     * screen height here, and the full height below.
     */
    @JavascriptInterface
    public int getHeadlineHeight() {
        EpocLogger.error(this, "?????? Javascription invokes getHeadlineHeight() = " + HomeScreenMessageAdViewLayout.getWebViewHeight() + " ??????");
        return HomeScreenMessageAdViewLayout.getWebViewHeight();
    }

    @JavascriptInterface
    public int getWindowHeight() {
        EpocLogger.error(this, "?????? Javascription invokes getWindowHeight() = " + HomeScreenMessageAdViewLayout.getScreenHeight() + " ??????");
        return HomeScreenMessageAdViewLayout.getScreenHeight();
    }

    @JavascriptInterface
    public void log(String message) {
        EpocLogger.debug(this, "*** From Javascript: " + message);
    }

    @JavascriptInterface
    public void openAd(String url) {

        EpocLogger.error(this, "?????? Javascript invokes openAd()... ??????");
    }

    @JavascriptInterface
    public void returnCampaignInfoToAndroid(String codeParserStr) {
        EpocLogger.debug(this, "*** From Javascript: " + codeParserStr);
        layout.setCampaignInfo(codeParserStr);

    }

    @JavascriptInterface
    public void setHeadlineHeight(int height) {
        EpocLogger.error(this, "?????? Javascription invokes setHeadlineHeight(heightt=" + height + ") ??????");
    }

    @JavascriptInterface
    public void urlForUserHeadlineClosureFromJs(String targetString) {
        EpocLogger.error("urlForUserHeadlineClosureFromJs().urlForUserHeadlineClosure = " + targetString);
    }

    @Override
    @JavascriptInterface
    public String toString() {
        return "injectedObject";
    }

}
