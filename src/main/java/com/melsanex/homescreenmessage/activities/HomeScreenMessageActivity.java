/*
 * An activity that shows a home screen message as a web page over a backdrop of home tiles and a
 * blurred overlay, with a universal search box in the action bar. initActionBar stacks the three
 * layers, then calls setupToolbar (which runs setupSearch), restoreSearchState and setupWebView,
 * in that order, because each step reads views or fields set by the one before it. Picking a
 * search result opens its content URI and sends a history URL to tracking. The WebViewClient
 * catches "delegate" links and passes them to processWebViewMessage, which opens a landing page
 * either externally or in HSMLandingPageActivity. Back presses and closing actions set
 * HomeTileViewActivity.hsmDismissed.
 */
package com.melsanex.homescreenmessage.activities;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.notification.ExternalLinkPolicy;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.monograph3.PopupsView;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.adapter.UniversalLookupAdapter;
import com.melsanex.core.ContentUris;
import com.melsanex.core.lifecycle.display.DisplayUtils;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.ImageUtils;
import com.melsanex.util.UrlAnalyticsLogger;
import com.melsanex.util.ViewUtils;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.Date;

public class HomeScreenMessageActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance; initActionBar assigns it once if it is null and
	 * loads it as the web view's first page.
	 */
	private static String errorHtml;
	private HomeScreenMessageWebView webView = null;
	/**
	 * The drop-down position last clicked, which restoreSearchState uses to reopen the drop-down
	 * at that row.
	 */
	private int selectedPosition;
	private ViewGroup formularyHeader;
	private TextView formularyNameView;
	private UniversalLookupAdapter searchAdapter;
	private EpocAutoCompleteTextView searchBox;
	/**
	 * Set true only when the formulary button really hid the keyboard; restoreSearchState then
	 * reopens the drop-down with the keyboard and resets it to false.
	 */
	protected boolean softInputHidden;
	/**
	 * Registered on the web view under the name "jsBridge" in setupWebView.
	 */
	private JsBridge jsBridge;

	public HomeScreenMessageActivity() {
		super(false);
	}

	/**
	 * Hides the keyboard, clears the query and closes the drop-down instead of navigating away.
	 */
	@Override
	public void homeClick(View v) {
		((InputMethodManager) getSystemService("input_method"))
				.hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
		this.searchBox.setText("");
		this.searchBox.dismissDropDown();
	}

	/**
	 * The exit animation is applied after super returns, and the dismissal is recorded in
	 * HomeTileViewActivity's static flag.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		HomeTileViewActivity.hsmDismissed = true;
		ViewUtils.overrideTransition(this,
				R.anim.home_screen_msg_no_slide,
				R.anim.home_screen_msg_slide_down_out);
	}

	@Override
	protected void applyOpenTransition() {
		super.applyOpenTransition();
		ViewUtils.overrideTransition(this, R.anim.home_screen_msg_slide_up_in,
				R.anim.home_screen_msg_no_slide);
	}

	/**
	 * Must run after setupToolbar has installed the custom action bar view, because the search box
	 * and its container are looked up inside getCustomView().
	 */
	private void setupSearch() {
		this.formularyHeader = ((ViewGroup) findViewById(R.id.formulary_header));
		this.formularyNameView = ((TextView) findViewById(R.id.formulary_name_text_field));
		Button formularyBtn = (Button) findViewById(R.id.formulary_button);
		ImageView upIcon = (ImageView) findViewById(R.id.upIcon);

		enableLayoutTransitions();
		upIcon.setVisibility(View.GONE);
		formularyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Epoc.getInstance().getTrackingManager()
						.trackEvent("epoc://ul/all?action=formulary");
				// hideSoftInputFromWindow returns true only if the keyboard was showing, so on
				// return the keyboard comes back only if it had been open.
				softInputHidden = ((InputMethodManager) getSystemService("input_method"))
						.hideSoftInputFromWindow(
								searchBox.getWindowToken(), 0);
				openUri2("epoc://prefs/formularyinfo");
			}
		});
		View customView = getSupportActionBar().getCustomView();
		this.searchBox = ((EpocAutoCompleteTextView) customView
				.findViewById(R.id.searchView));
		this.searchBox.attachBarViews(null, this.formularyHeader, upIcon);
		this.searchBox.setDropDownAnchor(R.id.formularyContainer);
		this.searchBox.setDropDownHeight(-2);
		// A threshold of 0 lets the drop-down open with an empty query.
		this.searchBox.setThreshold(0);
		if (DisplayUtils.isSmallScreen(this))
			this.searchBox.setHint(R.string.Tap_to_search);
		else {
			this.searchBox.setHint(R.string.Tap_to_search_melsanex);
		}
		this.searchBox.setSearchBoxEngaged(false);

		// Lookup scope "all"; the adapter is released and set to null in onDestroy.
		this.searchAdapter = new UniversalLookupAdapter(this, this.searchBox, "all");
		this.searchBox.setInputType(524432);
		this.searchBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Epoc.getInstance().getTrackingManager().trackEvent("epoc://ul/all");
				HomeScreenMessageActivity.this.searchBox
						.showDropDownNoKeyboard();
			}
		});
		this.searchBox
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int clickedPos, long id) {
						EpocLogger.info(
								"HomeScreenMessageActivity",
								"** HomeTileViewActivity UL item clicked: "
										+ new Date().getTime());
						HomeScreenMessageActivity.this.selectedPosition = clickedPos;
						ComparableEntry entry = (ComparableEntry) HomeScreenMessageActivity.this.searchAdapter
								.getItem(clickedPos);
						// A null URI makes the click do nothing beyond the log line and storing
						// the position.
						String uri = ContentUris.buildUri(entry.getEnv(),
								entry.getRefId());
						if (uri != null) {
							EpocLogger.debug("HomeScreenMessageActivity",
									"URI: " + uri);
							PopupsView.requestedView = null;

							HomeScreenMessageActivity.this.openUri2(uri);

							String[] segments = uri.split("/+");
							if ((segments != null) && (segments.length > 1)) {
								String type;
								if (segments[1].equals("tables"))
									type = "tbl";
								else {
									type = segments[1];
								}
								String historyUrl = "epoc://ul/all?select="
										+ HomeScreenMessageActivity.this.searchAdapter
												.getQuery() + "&type=" + type
										+ "&id=";
								if ((type.equals("id")) || (type.equals("rx"))
										|| (type.equals("tbl")))
									historyUrl = historyUrl
											+ (entry.getRefId() + 1);
								else {
									historyUrl = historyUrl + entry.getRefId();
								}

								Epoc.getInstance().getTrackingManager().trackEvent(historyUrl);
							}
						}
					}
				});
		this.searchBox.setDropDownEventListener(new EpocAutoCompleteTextView.DropDownEventListener() {
			public void onDropDownShown() {
			}

			public void onDropDownDismissed() {
			}
		});
		LinearLayout searchContainer = (LinearLayout) customView
				.findViewById(R.id.searchContainer);
		// Tapping anywhere in the container goes through the search box's click handler (tracking
		// plus a drop-down without keyboard), focuses the box and then toggles the soft keyboard.
		searchContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				HomeScreenMessageActivity.this.searchBox.performClick();
				HomeScreenMessageActivity.this.searchBox.requestFocus();
				((InputMethodManager) HomeScreenMessageActivity.this
						.getSystemService("input_method"))
						.toggleSoftInputFromWindow(
								HomeScreenMessageActivity.this.searchBox
										.getApplicationWindowToken(), 2, 0);
			}
		});
	}

	private void processWebViewMessage(WebView view, String url) {

		EpocLogger.debug("processWebViewMessage: " + url);

		String escapeChar = "=";
		// Find the separator before the parameters
		int indexOf = url.indexOf(escapeChar);

		if (indexOf == -1) {
			EpocLogger
					.debug(this,
							"processWebViewMessage 1: Closing HSM because there is no '"
									+ escapeChar + "' in " + url);
			return;
		}
		indexOf += 1;
		String parametersString = url.substring(indexOf);

		String prefix = "showLandingPage";
		if (parametersString.startsWith(prefix)) {
			String escapeCharacter = "-";
			indexOf = parametersString.indexOf(escapeCharacter);
			if (indexOf == -1) {
				EpocLogger.debug(this, "processEpocUrl 2: Closing HSM because there is no '"
						+ escapeCharacter + "' in " + parametersString);
				return;
			}
			indexOf += 1;
			final String urlToLoad = parametersString.substring(indexOf);

			if (urlToLoad.length() >= 0) {
				String eqChar = "=";
				int lastIndexOfMatch = urlToLoad.lastIndexOf(eqChar);
				String lastUrlElement = (lastIndexOfMatch != -1) ? urlToLoad
						.substring(lastIndexOfMatch + 1) : "nothing";
				String fixedUrl = lastUrlElement
						.equals("clickedBannerImage") ? urlToLoad.substring(0,
						lastIndexOfMatch) : urlToLoad;

				EpocLogger.debug("HomeScreenMessageActivity",
						"landing page url = '" + fixedUrl + "'");
				// A URL carrying the external-link marker has the marker stripped and is opened
				// with ACTION_VIEW. Any other URL goes to HSMLandingPageActivity, and NO_HISTORY
				// keeps that page off the back stack once the user leaves it.
				if (ExternalLinkPolicy.containsMarker(fixedUrl)) {
					Intent webintent = new Intent("android.intent.action.VIEW");
					webintent.setData(Uri.parse(ExternalLinkPolicy
							.stripMarker(fixedUrl)));
					startActivity(webintent);
				} else {
					Intent intent = new Intent(
							HomeScreenMessageActivity.this,
							HSMLandingPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | intent.getFlags());
					intent.putExtra("landingPageUrl", fixedUrl);
					startActivity(intent);
				}
			}
		}

		if (parametersString.trim().startsWith("finishedSetup")) {
		}
	}

	/**
	 * Scales the wrapper's layout height by screen height / 640 and rounds it to the nearest
	 * pixel. Each spacer gets leftover / 2.5, so the two spacers together take 80% of the
	 * leftover. Example: 1280 px screen, 400 px layout height, 50 px status bar, 110 px action bar
	 * gives 800 px, a leftover of 320 and spacers of 128 each. The wrapper's own layout params are
	 * not updated.
	 */
	private void adjustLinearLayoutHeights(View webViewLayout) {
		DisplayMetrics dm = Epoc.getAppContext().getResources().getDisplayMetrics();
		LinearLayout webViewWrap = (LinearLayout) webViewLayout.findViewById(R.id.linearLayoutWebView);
		ViewGroup.LayoutParams paramsWebView = webViewWrap.getLayoutParams();
		float webViewHeightRatio = dm.heightPixels / 640.0F;
		int webViewHeight = (int) (paramsWebView.height * webViewHeightRatio + 0.5);
		int statusBarHeight = ViewUtils.getStatusBarHeight();
		int actionBarHeight = ViewUtils.getActionBarHeight();
		int leftOverHeight = dm.heightPixels - statusBarHeight - actionBarHeight - webViewHeight;
		int oneSpacerHeight = (int) (leftOverHeight / 2.5F);

		LinearLayout linearLayoutTop = (LinearLayout) webViewLayout.findViewById(R.id.linearLayoutTop);
		LinearLayout linearLayoutBottom = (LinearLayout) webViewLayout.findViewById(R.id.linearLayoutBottom);
		ViewGroup.LayoutParams paramsTop = linearLayoutTop.getLayoutParams();
		paramsTop.height = oneSpacerHeight;
		linearLayoutTop.setLayoutParams(paramsTop);

		ViewGroup.LayoutParams paramsBottom = linearLayoutBottom.getLayoutParams();
		paramsBottom.height = oneSpacerHeight;
		linearLayoutBottom.setLayoutParams(paramsBottom);
	}

	/**
	 * Installs a LayoutTransition on searchBar so that changes to its child layout animate.
	 */
	private void enableLayoutTransitions() {
		LinearLayout searchBar = (LinearLayout) findViewById(R.id.searchBar);
		LayoutTransition lt = new LayoutTransition();
		lt.enableTransitionType(0);
		searchBar.setLayoutTransition(lt);
	}

	/**
	 * The drop-down and its text are restored only when the adapter has items and the query is not
	 * empty. With an empty query the text is cleared. With no adapter or no items the text is left
	 * unchanged.
	 */
	private void restoreSearchState() {
		Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
		this.formularyNameView.setText(formulary.getName());
		boolean dropDownRestored = false;

		if ((this.searchBox.getAdapter() == null)
				|| (this.searchBox.getAdapter().isEmpty())) {
			dropDownRestored = false;
		} else {
			String query = this.searchAdapter.getQuery().toString();

			if (query.length() != 0) {
				dropDownRestored = true;

				this.searchBox.setText(query);
				this.searchBox.showDropDownAt(this.selectedPosition,
						query.length());
			} else {
				this.searchBox.setText("");
			}

		}

		// The keyboard opens either because the launch preference asks for it and no drop-down was
		// restored, or because the formulary button hid it earlier. If both hold, the call runs
		// twice.
		if ((Epoc.getInstance().getAppPreferences().getShowKeyboardAtLaunch()) && (!dropDownRestored))
			this.searchBox.showDropDownWithKeyboardAt(0, 0);
		if (this.softInputHidden) {
			this.searchBox.showDropDownWithKeyboardAt(0, 0);
		}
		this.softInputHidden = false;
	}

	/**
	 * Relies on initActionBar having assigned the webView field first.
	 */
	private void setupWebView() {
		this.webView.getSettings().setJavaScriptEnabled(false);
		this.webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		this.webView.getSettings().setPluginState(
				WebSettings.PluginState.ON_DEMAND);
		allowFileAccess();
		this.jsBridge = new JsBridge(this, this.webView);
		this.webView.addJavascriptInterface(this.jsBridge, "jsBridge");
		this.webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				EpocLogger.error("HomeScreenMessageActivity.onPageFinished()...");
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
				EpocLogger.debug("HomeScreenMessageActivity",
						"_webViewContent onPageStarted(....), url = " + url);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				EpocLogger.error("HomeScreenMessageActivity", "WebView.loadUrl() [errrorCode " + errorCode + "]: " + description);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
				if (url.startsWith("delegate")) {
					EpocLogger.info(this,
							"setWebViewClient.shouldOverrideUrlLoading() called with url = '"
									+ url + "'");
					String message = url.replace("delegate://?", "");
					HomeScreenMessageActivity.this.processWebViewMessage(view,
							message);
					// The action follows the first '=', as in "action=showLandingPage-...".
					message = message.substring(message.indexOf('=') + 1);
					
					if (message.startsWith("showLandingPage")) {
						HomeTileViewActivity.hsmDismissed = true;
						Epoc.getInstance().getSettings().setShowHomeScreenMessageButtonOnActionBar(true);
					}
					if ((message.startsWith("clickedHomescreenButton")) || (message.startsWith("closeHeadline"))) {
						ViewUtils.simulateBackPress(HomeScreenMessageActivity.this);
						HomeTileViewActivity.hsmDismissed = true;
						Epoc.getInstance().getSettings().setShowHomeScreenMessageButtonOnActionBar(true);
					}
					return true;
				}
				if (url.startsWith("epoc://")) {
					return true;
				}
				if (url.equals("your404page.html")) {
					view.goBack();
					return true;
				}

				if (url.startsWith("data:"))
					return false;
				return true;
			}
		});

		this.webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}

			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				EpocLogger.error("HomeScreenMessageActivity",
						"onJsAlert url = " + url + " message:" + message);
				// Confirming at once lets the page's alert return without any dialog being shown.
				result.confirm();

				return true;
			}

			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				EpocLogger.error("HomeScreenMessageActivity",
						"WebChromeClient() consoleMessage: [ "
								+ consoleMessage.message() + " -- from line: "
								+ consoleMessage.lineNumber() + " of '"
								+ consoleMessage.sourceId() + "' ]");
				return true;
			}
		});
	}

	/**
	 * The inflated search layout is wrapped in a LinearLayout with weight 1 and set as the custom
	 * view before setupSearch looks inside it.
	 */
	private void setupToolbar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowTitleEnabled(false);

		LinearLayout bar = new LinearLayout(this);
		bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bar.addView(getLayoutInflater().inflate(
				R.layout.ul_and_formularies_home, null),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		ab.setCustomView(bar);
		setupSearch();
		
		// getHeaderImage may return null, so the click listener is attached only when there is an
		// image.
		ImageView ehImg = getHeaderImage();
		if (ehImg != null) {
			ehImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Toast.makeText(HomeScreenMessageActivity.this, "eHomeButton clicked!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		setOverlayVisible(false);
	}

	private void allowFileAccess() {
		this.webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		this.webView.getSettings().setAllowFileAccessFromFileURLs(true);
	}


	/**
	 * Makes the view's height equal to the shorter screen side; on a 1080x1920 display the height
	 * becomes 1080.
	 */
	private void setViewSquareHeight(View view) {
		ViewGroup.LayoutParams params;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		params = view.getLayoutParams();
		params.height = Math.min(dm.widthPixels, dm.heightPixels);
		view.setLayoutParams(params);
	}

	/**
	 * Builds the content as three layers in a RelativeLayout: tiles, blurred overlay and web view,
	 * added in that order so each later child draws over the earlier ones.
	 */
	@Override
	protected void initActionBar(Bundle state)
	{
		super.initActionBar( state );

		EpocLogger.debug( "HomeScreenMessageActivity", "createActivity() - R.layout.home_screen_message.xml" );

		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		View homeTilesView = inflater.inflate(R.layout.home_screen_message, null);
		View homeScreenBlurredView = inflater.inflate(R.layout.home_screen_message_blurred_view_layout, null);
		Drawable drable = homeScreenBlurredView.getBackground();
		
		if (null != drable) {
			ImageUtils.drawableToBitmap(drable);
			// Drawable alpha ranges from 0 to 255, so 100 leaves the overlay's background partly
			// see-through.
			homeScreenBlurredView.getBackground().setAlpha(100);
		}

		// Set proper height on home tiles view in order to set background image properly.
		LinearLayout tiles = (LinearLayout) homeTilesView.findViewById(R.id.linearLayouTiles);
		setViewSquareHeight(tiles);
		ImageUtils.setViewBackground(this, tiles, R.drawable.home_tile_view_blurred_tiles_bg);

		View webView = inflater.inflate(R.layout.home_screen_message_activity_webview, null);
		adjustLinearLayoutHeights(webView);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.addView(homeTilesView);
		relativeLayout.addView(homeScreenBlurredView);
		relativeLayout.addView(webView);
		setContentView(relativeLayout);

		setupToolbar();
		restoreSearchState();

		// Looked up only after setContentView, since the web view lives inside the inflated
		// webview layout.
		this.webView = ((HomeScreenMessageWebView) findViewById(R.id.homeScreenMsgWebView));
		setupWebView();

		if (HomeScreenMessageActivity.errorHtml == null) {
			HomeScreenMessageActivity.errorHtml = "<html><body><h3>We are embarassed about this. Some error happened. Please try again.</h3></body></html>";
		}

		this.webView.loadDataWithBaseURL("file:///android_res",
				HomeScreenMessageActivity.errorHtml, "text/html", "UTF-8",
				null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// searchBox is assigned only in setupSearch, so the null check guards against a
		// configuration change arriving before setup has run.
		if (this.searchBox != null)
			this.searchBox.refreshDropDown();
	}

	protected void onDestroy() {
		// Setting the adapter to null after release means a repeated call skips the release.
		if (this.searchAdapter != null) {
			this.searchAdapter.release();
			this.searchAdapter = null;
		}

		super.onDestroy();
	}

	public void onDoSomethingBtnClicked(View view) {
		Toast.makeText(this, "Do something...", Toast.LENGTH_SHORT).show();
	}
}
