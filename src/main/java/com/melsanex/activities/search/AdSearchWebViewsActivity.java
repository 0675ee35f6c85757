/*
 * Shows a search ad's link in an in-app WebView. initActionBar sets the layout and reads the title
 * and URL from the launching intent. It then sets up the action bar, calls initWebView and loads
 * the URL. initWebView shows a progress dialog until a page finishes, and it shows a fixed offline
 * message when a load fails. The back key first steps back through the WebView's history.
 */
package com.melsanex.activities.search;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.UrlAnalyticsLogger;

public class AdSearchWebViewsActivity extends BaseActivity {

    /**
     * Stays null until initWebView finds the widget, so initActionBar and onKeyDown check it
     * before use.
     */
    protected WebView webView = null;

    public AdSearchWebViewsActivity() {
        super(true);
    }

    public void initWebView() {
        // The dialog is created before the WebView lookup, but it is only shown when the lookup
        // succeeds.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        webView = (WebView) findViewById(R.id.id_ad_search_webview);
        if(webView == null) {
            EpocLogger.error(this, "WebView control widget not found, cannot initialize WebView.");
            return;
        }

        webView.setHorizontalScrollBarEnabled(false);
        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        progressDialog.setMessage("Loading, plesae wait...");
        progressDialog.setIndeterminate(true);
        // Cancelling the dialog while the page loads closes the whole activity rather than leaving
        // a half-loaded view behind.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                AdSearchWebViewsActivity.this.finish();
            }
        });
        progressDialog.show();

        // general overrides for the webview
        WebViewClient webViewClient = new WebViewClient() {
          public void onPageFinished(WebView view, String url) {
            if((progressDialog.isShowing()) && (progressDialog != null)) {
                // The dismiss is posted through runOnUiThread so that it runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
          }

          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failed page is replaced by inline HTML, so the user sees a message instead of
            // the WebView's error page.
            view.loadData("<html><body><p>Network connection is required to view this content</p></body></html>", "text/html", "UTF-8");
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
              EpocLogger.debug(">>> AdSearchWebViewsActivity.shouldOverrideUrlLoading(url=\"" + url + "\")");
              // Each navigation inside the WebView is reported to UrlAnalyticsLogger, tagged with
              // the simple name of this client's class.
              UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
              // Returning the base result hands the navigation back to the WebView instead of
              // opening the link elsewhere.
              return super.shouldOverrideUrlLoading(view, url);
          }
        };
        webView.setWebViewClient(webViewClient);
}


    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);

        // The layout has to be set before initWebView, because initWebView looks the WebView up by
        // id.
        setContentView(R.layout.ad_search_webview);

        // setup action bar
        Intent callingIntent = getIntent();
        String adViewTitle = callingIntent.getStringExtra(BaseSearchFragment.adViewTitleKey);
        String adLinkUrl = callingIntent.getStringExtra(BaseSearchFragment.adLinkUrlKey);
        // With no URL the method returns before the action bar and WebView are set up, so the
        // screen shows the bare layout.
        if(adLinkUrl == null || adLinkUrl.isEmpty()) {
            EpocLogger.error(this, "Missing Search Ad URL...");
            return;
        }

        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(adViewTitle);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        initWebView();
        if(webView != null) {
            // The match is on the lowercased tail "pdf". For example, a URL ending in ".PDF"
            // matches, and the original URL is appended unchanged after the Google Docs viewer
            // prefix so the document renders in the page.
            if(adLinkUrl.toLowerCase().endsWith("pdf")) adLinkUrl = "https://docs.google.com/gview?embedded=true&url=" + adLinkUrl;
            webView.loadUrl(adLinkUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history; otherwise the activity handles it
        // normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding items, so the options menu has nothing of its own.
        return true;
    }
}
