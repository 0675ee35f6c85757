/*
 * Shows a privacy policy web page in a WebView when the device is connected, or a no-connection
 * message otherwise. Connectivity is checked only once, when the screen is set up. A loading
 * indicator is shown before the load starts, and the WebView client dismisses it when the page
 * finishes.
 */
package com.melsanex.activities.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.data.Constants;

public class AboutPrivacyPolicyActivity extends BaseActivity {

	private WebView webView;

	public AboutPrivacyPolicyActivity() {
		super(true);
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		
		setContentView(R.layout.about_policy);
		webView = (WebView) findViewById(R.id.webview);
		TextView noconnection = (TextView) findViewById(R.id.noconnection);

		boolean isOnline = Constants.NetworkInfo.isConnected();
		
		if (!isOnline) {
			noconnection.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			noconnection.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			// The indicator is shown before loadPrivacyPolicy so that it is already up when
			// onPageFinished dismisses it.
			showLoading();

			loadPrivacyPolicy();
		}
	}

	private void loadPrivacyPolicy() {
		final AboutPrivacyPolicyActivity activity = this;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				activity.dismissProgress();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets links within the page load in this same WebView.
				return false;
			}
		});
		webView.loadUrl("https://www.medref.example/company/mPrivacy.html");
	}

	public void resetLoadingIndicator() {
		// Intentionally does nothing.
	}
}
