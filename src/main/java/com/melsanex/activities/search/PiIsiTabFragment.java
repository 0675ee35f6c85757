/*
 * Shows one tab of a search banner ad in a WebView. The tab's URL, with the external-link marker
 * stripped, is loaded directly, or through an online document viewer when it ends in "pdf". A
 * custom WebViewClient shows a progress bar while pages load and reloads pages that finish with
 * zero content height, up to maxReloads times. It also sends every link the user follows to an
 * external app. setTabButton must be called before the view is created, because onCreateView reads
 * the tab's URL.
 */
package com.melsanex.activities.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.melsanex.R;
import com.melsanex.activities.notification.ExternalLinkPolicy;
import com.melsanex.logging.EpocLogger;
import com.google.android.material.snackbar.Snackbar;

public class PiIsiTabFragment extends Fragment {
    private WebView webView;
    private SearchBannerAdvData.TabBarButton tabButton;
    private ProgressBar progressBar;
    /**
     * Limit on automatic reloads of a blank page. The counter lives in the WebViewClient and is
     * never reset, so it counts blank finishes across all page loads in that view.
     */
    int maxReloads = 50;

    private void configureWebView() {

        if (null == webView) {
            return;
        }

        webView.setWebViewClient(new WebViewClient() {

            int reloadCount = 0;

            // Hands the URL to whatever app handles ACTION_VIEW; the WebView itself does not
            // navigate.
            private void openUrl(WebView view, String url) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // an empty page means the PDF viewer failed to render, so retry up to maxReloads times
                if (view.getContentHeight() == 0) {
                    if (reloadCount < maxReloads) {
                        EpocLogger.debug(" -- Pdf loading issue and had to reload ");
                        view.reload();
                        reloadCount++;
                        EpocLogger.debug(" pdf load " + reloadCount);
                    } else {
                        EpocLogger.error(" -- pdf reload issue");

                        Snackbar.make(view, R.string.high_traffic_display_pdf_failed_to_load, Snackbar.LENGTH_INDEFINITE).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }

                // The bar is hidden on every finished page, including one that just triggered a
                // reload; onPageStarted shows it again for that reload.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                EpocLogger.debug(" -- pdf page started ");
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(view, url);
                return true;
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.search_pi_isi_tab_content, container, false);
        webView = (WebView) view.findViewById(R.id.searchbanner_webView);

        // JavaScript and DOM storage are on, and a wide viewport with overview mode fits pages to
        // the screen width. Pinch zoom is allowed, but the on-screen zoom buttons are hidden.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        String url = ExternalLinkPolicy.stripMarker(tabButton.getUrl());
        // The PDF URL is appended after url= without encoding.
        if (url.endsWith("pdf")) {
            webView.loadUrl("https://docs.google.com/viewer?url=" + url);
        } else {
            webView.loadUrl(url);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // progressBar is assigned before the client is installed, because the client's callbacks
        // use it. The client is installed after loadUrl has been issued.
        configureWebView();

        return view;
    }

    public void setTabButton(final SearchBannerAdvData.TabBarButton tabButton) {
        this.tabButton = tabButton;
    }
}
