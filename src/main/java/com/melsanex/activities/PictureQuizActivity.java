/*
 * Shows a quiz list web page in a WebView, built from the proxy host in the app preferences with
 * the user id appended. When the credentials allow the MM package, it also requests an ad message
 * and puts the HTML it receives into a lazily created container. QuizWebViewClient loads every
 * link itself (PDFs through an embedded document viewer), shows the progress bar while a page
 * loads, replaces failed pages with an inline notice, and hides the ad views once a quiz page
 * opens. Back and menu navigation return from a quiz page to the list, carrying over the "nid"
 * part of the current URL, and then reload the ad.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.ads.ServerUrls;
import com.melsanex.ads.agile.AgileMessageService;
import com.melsanex.agilemessage.view.AgileMessageAdView;
import com.melsanex.agilemessage.view.AgileMessageContainer;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.UrlAnalyticsLogger;

import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

/**
 * Display Picture Quiz
 */
public class PictureQuizActivity extends BaseActivity implements
		AgileMessageService.ResponseListener {

	private WebView webView;
	private ProgressBar progressBar;
	private AgileMessageContainer adView = null;

	public PictureQuizActivity() {
		super(true);
	}

	/**
	 * Append userid to the url.
	 */
	private String appendUserId(String url) {
		if (url.contains("?")) {
			url = url + "&EpocUID="
					+ Epoc.getAuthCredentials().getUserIdObj();
		} else {
			url = url + "?EpocUID="
					+ Epoc.getAuthCredentials().getUserIdObj();
		}
		EpocLogger.info("PictureQuiz", url);
		return url;
	}

	/**
	 * Request the ads if necessary
	 */
	private void loadAdMessage() {

		// An open container whose status is not HEADLINE_CLOSED is kept as it is; a missing or
		// closed one leads to a new ad request.
		if (Epoc.getAuthCredentials().canShowAdPackage(AdPackage.MM)) {
			if (adView != null
					&& !adView.getAdViewStatus().equals(
							AgileMessageAdView.AdViewStatus.HEADLINE_CLOSED)) {
				// We don't need to load the Ad, Just display the saved results.

				EpocLogger
						.verbose("Returning to already opened agile message without reloading it.");
			} else { // We need to load the ad
				AuthCredentials credentials = Epoc.getAuthCredentials();
				String userType = credentials.getUserType();
				// A missing or empty user type becomes "-1", so only the exact value "1" selects
				// the internal_ path.
				if ((userType == null) || userType.length() <= 0) {
					userType = "-1";
				}

				// For a server URL S, type "1" gives "S/internal_" + pictureQuizListUrl; every
				// other type gives "S/" + pictureQuizListUrl.
				String adUrl = credentials
						.getAdServerMessageParams().getAdServerUrl();
				if (userType.equals("1")) { // Internal User.
					adUrl = adUrl + "/internal_" + ServerUrls.pictureQuizListUrl;
				} else {
					adUrl = adUrl + "/" + ServerUrls.pictureQuizListUrl;
				}

				BasicClientCookie cookie = AgileMessageService
						.createAdCookie();
				List<BasicNameValuePair> params = AgileMessageService
						.buildParams(null);
				AgileMessageService adService = new AgileMessageService(this);
				// The response comes back through onResponse, because this activity is the
				// request's listener.
				adService.sendRequest(adUrl, params, cookie, currentPage);
			}
		}
	}

	/**
	 * Construct the url to be loaded to get quiz list from server
	 */
	private String buildQuizListUrl() {
		// The host comes from the ecom proxy preference, and the path is fixed.
		return "https://" + Epoc.getInstance().getAppPreferences().getEcomProxy()
				+ "/e/docalert/quizlist/view";
	}

	public void setupWebView() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webView.setHorizontalScrollBarEnabled(false);
		String url = appendUserId(buildQuizListUrl());
		webView.loadUrl(url);

		QuizWebViewClient webClient = new QuizWebViewClient();
		webView.setWebViewClient(webClient);

		loadAdMessage();

	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);

		setContentView(R.layout.picture_quiz);

		setupWebView();

	}

	@Override
	protected void onExtrasLoaded() {
	}

	@Override
	public void onResponse(int id, String responseBody) {
		// Responses that arrive after the activity starts finishing are dropped.
		if (isFinishing()) {
			return;
		}

		if (Epoc.getAuthCredentials().canShowAdPackage(AdPackage.MM)) {
			// 1001: ad message response
			if (id == 1001) {
				// The container is created and attached only once; later responses just replace
				// its HTML.
				if (adView == null) {
					adView = new AgileMessageContainer(this);
					adView.attach();
				}
				adView.setContentHtml(responseBody);
			}
		}
	}

	@Override
	public void onError(int id, final Throwable e) {
	}

	public class QuizWebViewClient extends WebViewClient {

		/**
		 * Tracks the offline dialog so that repeated resource loads do not stack more than one of
		 * them.
		 */
		AlertDialog errorDialog = null;

		@Override
		public void onLoadResource(final WebView mview, String url) {
			// Connectivity is checked on each resource load, so losing the network in the middle
			// of a page opens a dialog that ends the activity.
			if (!Constants.NetworkInfo.isConnected()) {
				if ((errorDialog == null) || !errorDialog.isShowing()) {
					AlertDialog.Builder alert_box = new AlertDialog.Builder(
							PictureQuizActivity.this);

					alert_box
							.setMessage(
									R.string.picture_quiz_network_connection_required)
							.setTitle(R.string.title_picture_quiz_error);
					alert_box.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									errorDialog = null;
									PictureQuizActivity.this.finish();
								}
							});
					errorDialog = alert_box.create();
					if( PictureQuizActivity.this != null && !PictureQuizActivity.this.isFinishing()){
					    errorDialog.show();
					}else{
					    EpocLogger.debug(this, " Activity is finishing, So cannot open the dialog");
					}

				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The bar stays null until onPageStarted looks it up.
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    UrlAnalyticsLogger.INSTANCE.logUrlError(QuizWebViewClient.class.getSimpleName(), url);

			progressBar = (ProgressBar) findViewById(R.id.pqProgressBar);

			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// Handle the error
		   String errorMessage="<html><body>" +
		                "<p>Network connection is required to view this content</p>" +
		                "</body></html>";
		    String mimeType = "text/html";
		    String encoding = "UTF-8";
		    // The failed page is replaced with an inline HTML notice instead of the WebView's own
		    // error page.
		    view.loadData(errorMessage, mimeType, encoding);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    UrlAnalyticsLogger.INSTANCE.logUrlError(QuizWebViewClient.class.getSimpleName(), url);

			// A URL ending in "pdf" is passed as the url parameter of an embedded document viewer,
			// because the WebView does not render PDFs itself.
			if (url.endsWith("pdf")) {
				view.loadUrl("https://docs.google.com/gview?embedded=true&url="
						+ url);
			} else {
				view.loadUrl(url);
			}
			// When a quiz page opens, the ad container is hidden; a visible ad web view is also
			// cleared and hidden, and the quiz view's bottom margin is set to 0 so it fills the
			// freed space.
			if (url.contains("docalertquiz")) {
				if (adView != null) {
					adView.hideAdView();
				}
				WebView adWebView = (WebView) findViewById(R.id.mmOASWebView);
				if (adWebView.getVisibility() == View.VISIBLE) {
					adWebView.setVisibility(View.GONE);
					adWebView.loadData("", "text/html", "UTF-8");
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView
							.getLayoutParams();
					layoutParams.bottomMargin = 0;
					webView.setLayoutParams(layoutParams);
				}
			}
			// Returning true is required, because this client has already loaded the URL itself.
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// From a non-list page, the list URL is rebuilt. For example, ".../quiz?nid=42&a=1" gives
		// pos > 0, so the result is list + "?nid=42&a=1&EpocUID=<id>"; without "nid", the plain
		// list URL is loaded.
		if (webView.getUrl() != null && !webView.getUrl().contains("quizlist")) {
			String url = buildQuizListUrl() + "?";

			String mweburl = webView.getUrl();

			int pos = mweburl.indexOf("nid");
			if (pos > 0) {
				url = url + mweburl.substring(pos, mweburl.length());
				url = appendUserId(url);
				webView.loadUrl(url);
				loadAdMessage();
			} else {
				webView.loadUrl(appendUserId(buildQuizListUrl()));
				loadAdMessage();
			}

		} else {
			// On the list page, or with no URL, back leaves the activity as usual.
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.homeIcon) {
			onNavigateUri(null);
			return true;
		}
		if ((webView == null || webView.getUrl() == null)) {
			// Returning false when no page is loaded leaves the item unhandled.
			return false;
		}

		if (!webView.getUrl().contains("quizlist")) {
			String url = buildQuizListUrl() + "?";

			String mweburl = webView.getUrl();

			int pos = mweburl.indexOf("nid");
			if (pos > 0) {
				url = url + mweburl.substring(pos, mweburl.length());
				url = appendUserId(url);
				webView.loadUrl(url);
				loadAdMessage();
			} else {
				webView.loadUrl(appendUserId(buildQuizListUrl()));
				loadAdMessage();
			}

		} else {
			// On the list page this delegates to onBackPressed, whose list branch falls through to
			// the default back behaviour.
			onBackPressed();
		}

		return true;
	}
}
