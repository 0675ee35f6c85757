/*
 * Opens a search banner's click URL from the intent. URLs that carry the ExternalLinkPolicy marker
 * are handed, with the marker removed, to an ACTION_VIEW intent. Other URLs load in a WebView with
 * JavaScript, zoom, wide viewport and DOM storage turned on. The WebView client logs every page
 * start to UrlAnalyticsLogger and shows the progress bar. When a page finishes, it hides the bar
 * and sets the action bar title to the loaded URL.
 */
package com.melsanex.activities.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melsanex.R;
import com.melsanex.activities.notification.ExternalLinkPolicy;
import com.melsanex.util.UrlAnalyticsLogger;

public class SearchBannerWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private SearchBannerAnalyticsData analyticsData;

    private void setupWebViewClient() {
        // Only attaches a client when the WebView exists.
        if(webView == null) {
            return;
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title changes from the requested URL to the URL actually loaded, for example
                // the target of a redirect.
                SearchBannerWebViewActivity.this.getSupportActionBar().setTitle(url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start, redirects included, is reported before the progress bar is
                // shown.
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchbanner_browser_layout);

        Intent intent = getIntent();
        String clickUrl = intent.getStringExtra("CLICK_URL");
        analyticsData = (SearchBannerAnalyticsData) intent.getSerializableExtra("SEARCH_ANALYTICS_DATA");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Shows the requested URL as the title until the first page finishes.
        this.getSupportActionBar().setTitle(clickUrl);

        WebView webView = findViewById(R.id.searchbanner_webView);
        // Stored in the field so that setupWebViewClient can reach it.
        this.webView = webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // On the external path no client is attached and nothing loads, so the progress bar turned
        // on above stays visible.
        if (ExternalLinkPolicy.containsMarker(clickUrl)) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(ExternalLinkPolicy.stripMarker(clickUrl))));
        } else {
            // The client is attached before loadUrl, so the first page's start and finish
            // callbacks reach it.
            setupWebViewClient();
            webView.loadUrl(clickUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
