package com.melsanex.activities.monograph;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.logging.EpocLogger;

public class DeluxeMonographActivity extends BaseActivity {
	/**
	 * Null until initWebView runs; shared by the WebView client, the page's JavaScript and every
	 * MonographLoader thread started here.
	 */
	private MonographWebBridge bridge = null;
	
	/**
	 * Both views are created in initWebView and released and nulled in onDestroy.
	 */
	private FrameLayout webviewContainer;	
	private WebView webView;
	
	/**
	 * Becomes true only after the WebView exists and loading has started, so broadcast-driven
	 * reloads cannot touch a missing webView.
	 */
	private boolean isLoaded = false;
	
	/**
	 * Set in onExtrasLoaded. onDestroy clears it only while it still points at this instance, so a
	 * newer instance is not wiped.
	 */
	private static DeluxeMonographActivity currentInstance;
	
	public DeluxeMonographActivity() {
		super(true);
	}

	/**
	 * Must run after setContentView, because the container is looked up by id. The bridge must
	 * exist before loadMonographHtml and before startMonographLoad hands it to the loader.
	 */
	private void initWebView() {
		webviewContainer = (FrameLayout)findViewById(R.id.webview_container);
		
		// The WebView is built from the application context, not from this activity, and is added
		// to the container by code instead of through the layout.
		webView = new WebView(getApplicationContext());
		webviewContainer.addView(webView);
		
		final WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("epoc://")) {
					bridge.clickOnAndroid(url);
					return true;
				}
				
				return false;
			}
		});

		bridge = new MonographWebBridge(this, webView);
		// Makes the bridge callable from the page's JavaScript under the global name "bridge".
		webView.addJavascriptInterface(bridge, "bridge");
		
		loadMonographHtml();
		
		// removing vertical scroll bars
		webView.setVerticalScrollBarEnabled(false);
	}
	
	
	private void loadMonographHtml() {
		// Clearing the cache, including disk files, makes every load, and every reload in
		// particular, read the asset afresh.
		webView.clearCache(true);
		webView.loadUrl("file:///android_asset/deluxehtmlview.html");
	}
	
	private void startMonographLoad() {
		// Each call starts a new unpooled thread; the loader receives the current page and pushes
		// results through the bridge.
		MonographLoader loader = new MonographLoader(currentPage, bridge);
		Thread t = new Thread(loader);
		t.start();
	}
	
	/**
	 * Does the same work as loadMonographHtml followed by startMonographLoad, then dismisses
	 * dialog 5, the "updating" progress dialog, if it is showing.
	 */
	public void reloadMonograph() {
		EpocLogger.info(this, "Reloading monograph!");
		loadMonographHtml();
		
		MonographLoader loader = new MonographLoader(currentPage, bridge);
		Thread t = new Thread(loader);
		t.start();
		
		dismissDialogSafely(5);
	}
	
	/**
	 * Shows or hides the loading overlay.
	 */
	public void setLoading(boolean loading) {
		setOverlayEnabled(loading);
	}
	
	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		
		// Upsell pages finish before any layout is inflated. The return also skips WebView setup
		// on an activity that is already finishing.
		if (currentPage != null && Epoc.getAuthCredentials().isUpsell(currentPage)) {
			finish();
			return;
		}
		
		setContentView(R.layout.monograph_view);
		
		initWebView();
		startMonographLoad();
		isLoaded = true;
	}
	
	@Override
	protected boolean handleBroadcastAction(String action, String extra) {
		// Actions the base class handles win. After that, this method reports every action as
		// handled, whether or not it matched.
		if (super.handleBroadcastAction(action, extra)) 
			return true;
		
		if (isLoaded) {
			if (action.equals("com.melsanex.intent.action.database.RESOURCE_UPDATED")) {
				// The extra must have the form "category/name". For example, "rx/123" gives
				// category "rx" and name "123", and the page reloads only if both equal
				// currentPage's category and id. An extra without a slash makes indexOf return -1,
				// and substring then throws.
				int slashIndex = extra.indexOf("/");
				String category = extra.substring(0, slashIndex).trim();
				String name = extra.substring(slashIndex + 1).trim();
				if (currentPage.getCategory().equals(category) && currentPage.getId().equals(name)) {
					reloadMonograph();
				}
			}
		}
		
		return true;
	}
	
	@Override 
	protected Dialog onCreateDialog(final int id) {
		// Dialog 4 reports a failed lookup showing the page URI. Dialog 5 is an indeterminate
		// progress dialog, and cancelling it both dismisses it and finishes the activity.
		switch(id) {
		case 4: 
			AlertDialog.Builder infoDialog = new AlertDialog.Builder(this);
			infoDialog.setTitle("ERROR");
			infoDialog.setMessage("Error in the lookup of Monograph with uri " + currentPage.getUri());
			
			return rememberDialog(id, infoDialog.create());
		case 5:
			 ProgressDialog updateDialog = new ProgressDialog(this);
			 updateDialog.setMessage("Monograph is updating...");
			 updateDialog.setIndeterminate(true);
			 updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				public void onCancel(DialogInterface dialog) {
					dismissDialogSafely(id);
					finish();
				}
			});
			return rememberDialog(id, updateDialog);
		default:
			return super.onCreateDialog(id);
		}
	}

	
	@Override
	protected void onDestroy() {
		if (currentInstance == this)
			currentInstance = null;
		
		// The WebView is detached from its container before destroy() so it is no longer part of
		// the view tree when it is torn down; both references are then nulled.
		super.onDestroy();
		
		if (webviewContainer != null) {
			webviewContainer.removeAllViews();
			webviewContainer = null;
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is offered to the bridge first, so in-page navigation can consume it. Only when the
		// bridge declines does the activity's normal back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && bridge.handleBack()) {
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (bridge != null && bridge.getModel() != null) {
			bridge.getModel();
			throw null;
		}

		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onExtrasLoaded() {
		
		// Set before the upsell check, so an instance that finishes here is still recorded until
		// its onDestroy clears it.
		currentInstance = this;
		
		// Same upsell rule as initActionBar, applied again when the extras arrive.
		if (currentPage != null && Epoc.getAuthCredentials().isUpsell(currentPage)) {
			finish();
			return;
		}

		if (bridge != null) {
			if (bridge.getModel() != null) {
				bridge.getModel();
				throw null;
			}
		}
	}

}
