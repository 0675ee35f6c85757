/*
 * Loads a URL, taken from the hosting activity's intent extra "URL", into a WebView. A progress
 * bar stays visible until the page finishes loading. onActivityCreated does the setup only after
 * the view exists. initProgressBar must run before initWebView because the WebViewClient callback
 * hides the progressBar field.
 */
package com.melsanex.monograph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melsanex.R;
import com.melsanex.uiassets.ui.BaseFragment;

public class DynamicMonographFragment extends BaseFragment {

    private ProgressBar progressBar;

    private void initProgressBar(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initWebView(View view) {

        WebView webView = (WebView) view.findViewById(R.id.monographWebView);
        WebSettings settings = webView.getSettings();
        // Uses a cached copy even if it has expired, and goes to the network only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs when each page finishes, including pages reached by links, so the bar stays
                // hidden after that.
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = getActivity().getIntent().getStringExtra("URL");
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_dynamic_monograph, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        View view = getView();
        if (view != null) {
            initProgressBar(view);
            initWebView(view);
        }
    }
}
