/*
 * Shows a web page inside the app, choosing a configurable address for the about, privacy policy
 * and terms of use routes of the core URL and a default address otherwise. initActionBar
 * configures the WebView and, when offline, shows a no-connection notice. When online it starts
 * the progress indicator and loadPage, then installs the WebViewClient that stays in effect, which
 * updates the back and forward buttons and sends at most one analytics event per screen. Dial and
 * mail links are handed to other apps. For the first about route, a 40-second timer swaps the page
 * for the notice if loading hasn't finished.
 */
package com.melsanex.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonConfigDiscoveryData;
import com.melsanex.util.Maps;
import com.melsanex.util.StringUtils2;
import com.melsanex.util.UrlAnalyticsLogger;

public class BrowserViewActivity extends BaseActivity {
    private WebView webView;
    private TextView noConnectionView;
    private ImageView goForwardButton, goBackButton;

    /**
     * Set once a page-view event has been considered, so later page loads in this screen send no
     * more events.
     */
    private boolean pageTracked = false;

    public BrowserViewActivity() {
        super(true);
    }

    /**
     * Each prefix check replaces the default with a value from the discovered config, falling back
     * to a built-in address when the key is missing. The three prefixes don't overlap, so at most
     * one applies.
     */
    private String resolveStartUrl() {
        JsonConfigDiscoveryData jsonConfigDiscoveryData = new JsonConfigDiscoveryData();
        String startUrl = "https://www.medref.example";

        if(getCore() != null && getCore().getUrl() != null) {
            if (getCore().getUrl().startsWith("epoc://about/athenahealth")) {
                startUrl = jsonConfigDiscoveryData.get("AppConfig", "aboutAthenahealthMobileURL", "https://www.parentco.example/");
            }
            if (getCore().getUrl().startsWith("epoc://about/privacy_policy")) {
                startUrl = jsonConfigDiscoveryData.get("AppConfig", "privacyPolicyURL", "https://www.medref.example/privacy");
            }
            if (getCore().getUrl().startsWith("epoc://about/terms_of_use")) {
                startUrl = jsonConfigDiscoveryData.get("AppConfig", "termsOfUseURL", "https://www.medref.example/termsOfUse.do");
            }
        }

        return startUrl;
    }

    private void startLoadTimeout() {
        if(webView != null) {
            // Prefers cached content, using the network only when nothing is cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Progress still showing after 40,000 ms means no onPageFinished has dismissed it,
                // so the page is replaced by the no-connection notice.
                if(isProgressShowing()) {
                    dismissProgress();
                    if(noConnectionView != null) {
                        noConnectionView.setVisibility(View.VISIBLE);
                    }
                    if(webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                }
            }
        }, 40 * 1000);
    }

    private void loadPage() {
        final BrowserViewActivity activity = this;
        // A WebView keeps only its latest client, so the one set at the end of initActionBar
        // replaces this one.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                activity.dismissProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
                // Phone links open the dialer instead of loading. Returning true stops the WebView
                // from handling them, even when no dialer is installed.
                if (url.startsWith("tel:")) {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri
                        .parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        EpocLogger.debug("dialer not supported");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Only the first about route gets the load timeout.
        if(isAthenahealthPage()) {
            startLoadTimeout();
        }

        webView.loadUrl(resolveStartUrl());

    }

    /**
     * True only when the core and its URL exist and the URL starts with the first about route.
     */
    private boolean isAthenahealthPage() {
        if (getCore() != null && getCore().getUrl() != null
            && getCore().getUrl().startsWith("epoc://about/athenahealth")) {
            return true;
        }
        return false;
    }

    private void trackPageView() {
        if (pageTracked) {
            return;
        }
        // Only the privacy policy and terms routes send an event. The flag is set for any non-null
        // URL, so other routes are marked as tracked without one.
        if(getCore() != null && getCore().getUrl() != null) {
            if (getCore().getUrl().startsWith("epoc://about/privacy_policy")) {
                String eventId = "taxo16.0";
                TrackerRegistry.trackEvent("Authentication - Sign In - Privacy Policy - Click", Maps.mapOf("Event ID", eventId));
            } else if (getCore().getUrl().startsWith("epoc://about/terms_of_use")) {
                String eventId = "taxo17.0";
                TrackerRegistry.trackEvent("Authentication - Sign In - Terms of Use - Click", Maps.mapOf("Event ID", eventId));
            }
            pageTracked = true;
        }
    }

    /* (non-Javadoc)
     * @see com.melsanex.activities.BaseActivity#initActionBar(android.os.Bundle)
     */
    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);

        setContentView(R.layout.browser);

        webView = (WebView) this.findViewById(R.id.webview);
        // Saving of passwords and form data, and zoom, are turned off; JavaScript and DOM storage
        // are turned on for the loaded pages.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);

        noConnectionView = (TextView) this.findViewById(R.id.noconnection);

        // When offline, the page is never loaded and the notice replaces the WebView.
        if (!Constants.NetworkInfo.isConnected()) {
            noConnectionView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            noConnectionView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            showLoading();
            loadPage();
        }

        // The buttons are looked up after loadPage. Page callbacks are posted to the main thread
        // later, so the buttons are set by the time onPageFinished uses them.
        goBackButton = (ImageView) this.findViewById(R.id.goBack);
        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        goForwardButton = (ImageView) this.findViewById(R.id.goForward);
        goForwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgress();


                // Each button is dimmed to alpha 100 of 255 and made unclickable when there is no
                // history in its direction.
                goBackButton.setClickable(view.canGoBack());
                if (!view.canGoBack()) {
                    goBackButton.setAlpha(100);
                } else {
                    goBackButton.setAlpha(255);
                }
                goForwardButton.setClickable(view.canGoForward());
                if (!view.canGoForward()) {
                    goForwardButton.setAlpha(100);
                } else {
                    goForwardButton.setAlpha(255);
                }

                trackPageView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
                if (url.startsWith("tel:")) {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri
                        .parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        EpocLogger.debug("no dialer support");
                    }
                    return true; // handled
                } else if (url.startsWith("mailto:")) {
                    // Mail links are handed to another app through ACTION_VIEW. Any other URL
                    // returns false so the WebView loads it itself.
                    final Intent intent = new Intent(Intent.ACTION_VIEW);

                    try {
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        EpocLogger.debug("Error trying to launch email action");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu query parameter of "false", in any case, suppresses the options menu, because
        // returning false keeps it from showing.
        String menuEnabled = getCore() != null ? getCore().getQueryParameter("menu") : null;
        if ("false".equalsIgnoreCase(menuEnabled)) {
            return false;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    public void openInBrowser(View view) {
        String browserURL = webView.getUrl();
        if (!StringUtils2.isBlank(browserURL)) {
            if (!(browserURL.startsWith("http://") || browserURL
                .startsWith("https://"))) {
                browserURL = "http://" + browserURL;
            }
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(browserURL)));
        }
    }
}
