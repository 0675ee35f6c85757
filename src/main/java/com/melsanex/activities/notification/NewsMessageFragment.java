/*
 * Shows one alert in a WebView, either by loading its URL or by rendering its HTML content, and
 * sends link taps away from the view. onActivityCreated reads the alert from the fragment
 * arguments, sets up the WebView and attaches a client whose navigation callbacks go through
 * handleUrl and whose page events go to the PageListener. Content loads only while the fragment is
 * visible: setUserVisibleHint loads it once the view exists, and onActivityCreated does so if
 * visibility was set first. skipNextUrl is state shared between loadContent and handleUrl.
 */
package com.melsanex.activities.notification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.util.MimeTypes;
import com.melsanex.util.UrlAnalyticsLogger;
import com.melsanex.activities.BaseActivity;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;

public class NewsMessageFragment extends Fragment {
	private PageListener listener;
	/**
	 * Set by loadContent before loading a wrapped PDF; handleUrl then lets the next non-epoc URL
	 * load in this view and clears the flag.
	 */
	private boolean skipNextUrl = false;
	private String alertContent = null;
	private String alertUrl = null;

	private boolean visibleToUser = false;

	/**
	 * Read from the SUPPORTING_CONTENT argument; when true, handleUrl lets every URL load inside
	 * the WebView.
	 */
	private boolean supportingContent = false;

	/**
	 * Returning true tells the WebView the URL was handled elsewhere and must not load here; false
	 * lets it load in place.
	 */
	private boolean handleUrl(String url) {

		if (supportingContent) {
			return false;
		}

		// Epoc routes open through the host activity only when the navigation manager accepts
		// them; a failed launch is logged but still counts as handled.
		if (url.startsWith("epoc")) {

			// check to see if it is an epoc route
			if (Epoc.getInstance().getNavigationManager().canNavigate(url)) {
				try {
					((BaseActivity) getActivity()).openUri2(url);
				} catch (Throwable e) {

					EpocLogger.debug("Error launching uri " + url, e);
				}
				return true;
			}
			return false;
		}

		// Checked after the epoc test, so an epoc link does not use up the skip.
		if (skipNextUrl) {
			skipNextUrl = false;
			return false;
		}

		// open other urls in the web activity; external unless it is the alert's own url
		Intent intent = new Intent(Epoc.getAppContext(),
				NewsMessageWebActivity.class);
		intent.putExtra("com.melsanex.UrlToLoad", url);
		// Loading is internal only when the URL equals the alert's own URL; with a null alertUrl,
		// every URL is marked external.
		intent.putExtra("com.melsanex.URL_LOAD_EXTERNALLY",
				!url.equals(alertUrl));
		startActivity(intent);

		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_collection_object,
				container, false);
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleToUser = isVisibleToUser;

		// Calls that arrive before the view exists load nothing; onActivityCreated covers them by
		// loading when visibleToUser is already true.
		if (isAdded() && visibleToUser) {
			if (getView() != null) {
				WebView mWebView = (WebView) getView().findViewById(
						R.id.da_sp_webview);
				loadContent(alertContent, alertUrl, mWebView);
			}
		}

	}

	/**
	 * A URL wins over content: offline shows a notice, a PDF not yet wrapped in the viewer address
	 * is loaded through it with its URL encoded, and anything else loads directly. With neither,
	 * the view is left unchanged.
	 */
	void loadContent(String content, String url, WebView mWebView) {
		if (url != null) {

			if (!Constants.NetworkInfo.isConnected()) {
				mWebView.loadDataWithBaseURL(null,
						"<br/><br/><br/><h1 align='center'>"
								+ "<font size=\"10\">"
								+ "You need an internet connection<br/>to read this message"
								+ "</h1>", "text/html", "UTF-8", null);

			} else if (!url.toLowerCase().startsWith(
					"https://docs.google.com/gview?embedded=true&url=")
					&& MimeTypes.isPdf(url)) {
				// show pdfs through the Google Docs viewer
				skipNextUrl = true;
				mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(url));
			}

			else {
				mWebView.loadUrl(url);
			}

		} else if (content != null) {

			mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
					null);

		}
	}

/**
 * The client calls the listener on every page start and finish, so this must run before any
 * content loads.
 */
public void setPageListener(PageListener listener){
	this.listener=listener;
}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		if (getView() != null) {

			// Read before the client is set, so handleUrl and loadContent see the alert and the
			// supportingContent flag.
			Bundle args = getArguments();

			if (args != null) {
				// if valid, update fields
				alertContent = args.getString("DOC_ALERT_CONTENT");
				alertUrl = args.getString("DOC_ALERT_URL");
				supportingContent = args.getBoolean("SUPPORTING_CONTENT");

			}

			WebView mWebView = (WebView) getView().findViewById(
					R.id.da_sp_webview);

			WebSettings webSettings = mWebView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {

					return handleUrl(url);
				}

				// Both overloads end in handleUrl; this one also logs the URL first.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

					UrlAnalyticsLogger.INSTANCE.logUrlError(getActivity().getClass().getSimpleName(), request.getUrl().toString());
					return handleUrl(request.getUrl().toString());
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					listener.onPageFinished(url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					UrlAnalyticsLogger.INSTANCE.logUrlError(getActivity().getClass().getSimpleName(), url);
					listener.onPageStarted(url);
				}

			});

			if (visibleToUser) {
				loadContent(alertContent, alertUrl, mWebView);
			}
		}
	}

	interface PageListener {

		void onPageStarted(String url);

		void onPageFinished(String url);

	}

}
