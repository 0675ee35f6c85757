/*
 * Shows a web page whose URL arrives in the "url" intent extra, inside an in-app WebView. A
 * WebViewClient toggles a progress bar: it is shown at page start and hidden at page finish.
 * onCreate makes the bar visible before the first load, so it is visible before the client's first
 * callback arrives.
 */
package com.melsanex.news.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

/**
 * Browser related activity
 *
 */
public class NewsBrowserActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    public NewsBrowserActivity() {
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_browser_layout);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.title_source));
        }
        webView = (WebView) findViewById(R.id.news_webView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Shown up front so the spinner is visible before the first onPageStarted callback
        // arrives.
        progressBar.setVisibility(View.VISIBLE);
        // The client is installed before loadUrl so that the first page load already reports start
        // and finish to the progress bar.
        setupWebViewClient();

        Intent intent = getIntent();
        // NewsLandingActivity.openSource only starts this screen with a non-empty URL under this
        // key.
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);
    }

    /**
     * override WebViewClient to manage progress visibility
     */
    private void setupWebViewClient() {
        // Guards against the layout lacking news_webView; onCreate would still call loadUrl on it
        // afterwards.
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

        });
    }
}
