/*
 * Shows a purchase page in a WebView, with the user's credentials passed as URL parameters, and
 * covers it with a cancellable progress dialog until a page finishes loading. When the page
 * navigates to a completion link, the activity sets RESULT_OK, opens the foreground-update screen
 * and finishes; otherwise it ends with RESULT_CANCELED.
 */
package com.melsanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.Config.Urls;
import com.melsanex.logging.EpocLogger;

public class PurchaseActivity extends BaseActivity {

    private WebView webView = null;
    private ProgressDialog progressDialog;
    private final Object lock = new Object();
    /**
     * Set just before showProgress so that call may create a new dialog; showProgress and
     * dismissProgress both clear it again.
     */
    private boolean loadingRequested;

    public PurchaseActivity() {
        super(true);
    }

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        setContentView(R.layout.register_purchase);
        webView = (WebView) findViewById(R.id.web_view);

        // Tell the web view to enable JavaScript execution.
        webView.getSettings().setJavaScriptEnabled(true);
        // Disable form data auto-fill
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);

        // No "?" or "&" is inserted before icid, so the parameters are joined to the base URL
        // exactly as Urls returns it.
        String purchaseURL = Urls.getPurchaseUrl()
                + "icid=androidBuyNow&clientOSVer=" + Build.VERSION.RELEASE
                + "&did=000000000000000"
                + "&crd=" + Epoc.getAuthCredentials().getUserName() + "&encepl="
                + Epoc.getAuthCredentials().getPassword();

        webView.loadUrl(purchaseURL);

        // Use local one to override click events
        webView.setWebViewClient(new PurchaseWebViewClient());

        // Cancelled is the default result; only the completion-link branch in
        // PurchaseWebViewClient replaces it with OK.
        setResult(Activity.RESULT_CANCELED);
        showLoading();
    }

    // ─── Progress Dialog ────────────────────────────────────────────────

    @Override
    public void showLoading() {
        loadingRequested = true;
        showProgress("Loading. Please wait...");
    }

    @Override
    public void showProgressMessage(String message) {
        loadingRequested = true;
        showProgress(message);
    }

    @Override
    public void dismissProgress() {
        // Holding lock keeps dismissal from interleaving with creation of the shared dialog;
        // nulling the field makes the next showProgress build a fresh one.
        synchronized (lock) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            loadingRequested = false;
            progressDialog = null;
        }
    }

    private void showProgress(String message) {
        synchronized (lock) {
            // A dialog already on screen is reused by changing its message; a new one is created
            // only when a show was requested.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(message);
            } else if (loadingRequested) {
                progressDialog = ProgressDialog.show(this, "", message, true);
            }

            progressDialog.setCancelable(true);

            progressDialog.setCanceledOnTouchOutside(false);
            // Cancel is allowed but outside touches are not, so only a deliberate cancel such as
            // the back key closes the dialog, and that also finishes the activity.
            progressDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });

            loadingRequested = false;
        }
    }

    /*
     * This class will prevent from opening the links from web-view inside the
     * default browser
     */
    private class PurchaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EpocLogger.debug(this, "Request for " + url);

            if (url.contains("melsanex-essentials://") || url.startsWith("epoc://epoc/login")) {
                setResult(Activity.RESULT_OK);
                openScreen("epoc://screen/foregroundUpdate", "upgradedelta");
                finish();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, so the dialog shown at start closes after the first
            // load.
            dismissProgress();
            super.onPageFinished(view, url);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

}
