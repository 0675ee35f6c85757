/*
 * Shows a discovered tile's web app in an embedded WebView and lets the page register per-page
 * commands and a back-override function through WebAppBridge. initActionBar reads the tile path
 * from currentPage, sets the title, looks up the URL in TileItemMgr and then builds the WebView.
 * pageCommands holds one PageCommands per WebView history index, so each entry's commands follow
 * back and forward navigation. Navigating to a new link drops the current and later entries. On
 * the back key, a non-empty back-override name is run as a JavaScript function through the
 * bridge's Handler; otherwise the WebView goes back if it can.
 */
package com.melsanex.activities.webapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.tile.TileItemMgr;
import com.melsanex.util.UrlAnalyticsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoveredWebAppActivity extends BaseActivity {

	private FrameLayout webViewContainer;
	private WebView webView;
	/**
	 * Filled by loadPageUrl, which must run before setupWebView because setupWebView loads this
	 * URL.
	 */
	private String pageUrl;
	private String appId;

	private WebAppBridge jsBridge = null;
	/**
	 * Shared by every PageCommands of this activity: the first new command gets 100, the next 101,
	 * and so on.
	 */
	private int sequenceCounter = 100;
	/**
	 * Indexed by WebView history position; entry i holds the commands registered while history
	 * index i was current.
	 */
	private ArrayList<PageCommands> pageCommands = new ArrayList<PageCommands>();

	public DiscoveredWebAppActivity() {
		super(true);
	}

	/**
	 * looks up the correct page url for the selected app
	 */
	private void loadPageUrl() {
		final String pageName = currentPage.getPath();
		final TileItemMgr tileManager = TileItemMgr.getInstance();
		pageUrl = tileManager.getDiscoveredTileExternalURL(pageName);
	}

	private void callJsFunction(String functionName) {
		// Posts the name to the bridge Handler instead of touching the WebView here; handleMessage
		// then loads a javascript: URL that calls the function with no arguments.
		Message message = jsBridge.obtainMessage(WebAppBridge.CALL_FUNCTION, functionName);
		jsBridge.sendMessage(message);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webViewContainer = (FrameLayout) findViewById(R.id.webview_container);

		// The WebView is created in code and added to webview_container, which only exists after
		// setContentView in initActionBar.
		webView = new WebView(getApplicationContext());
		webViewContainer.addView(webView);

		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);

		webView.setVerticalScrollBarEnabled(false);

		/*
		 * Use an internal client so that any links within the embedded page do
		 * not cause for an external app to be opened. For example a link to
		 * maps.google.com will cause the built-in Google Maps app to be opened.
		 */
		webView.setWebViewClient(new WebViewClient() {
			/*
			 * Override to trap the URL that is going to be opened and NOT open it
			 * external to this control.
			 *
			 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android .webkit.WebView, java.lang.String)
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/*
				 * Remove the command sets from the current history index onward.
				 */
				WebBackForwardList list = webView.copyBackForwardList();
				// Truncates to currentIndex entries; with index 2 and five entries, indices 2, 3
				// and 4 are removed, leaving two.
				if (list != null) {
					int currentIndex = list.getCurrentIndex();
					while (pageCommands.size() > currentIndex)
						pageCommands.remove(currentIndex);
				}
				
				// Loading in this same WebView and returning true keeps every link inside the
				// control.
				webView.loadUrl(url);
				return true;
			}		
		});

		jsBridge = new WebAppBridge(this, webView);
		// JavaScript on the page reaches addCommand, backOverrideFunction and removeCommand
		// through this name.
		webView.addJavascriptInterface(jsBridge, "androidNativeInterface");

		UrlAnalyticsLogger.INSTANCE.logUrlError(getLocalClassName(), pageUrl);
		// Loads the URL found by loadPageUrl.
		webView.loadUrl(pageUrl);
	}
	
	public void addCommand(String iCommand, String iValue) {
		PageCommands commands = currentPageCommands();
		if (commands != null)
			commands.addCommand(iCommand, iValue);
	}

	public void setBackOverrideFunction(String iFunctionName) {
		PageCommands commands = currentPageCommands();
		if (commands != null)
			commands.setBackOverrideFunction(iFunctionName);
	}

	public PageCommands currentPageCommands() {
		WebBackForwardList list = webView.copyBackForwardList();
		if (list != null) {
			int currentIndex = list.getCurrentIndex();
			if (currentIndex >= 0) {
				// An existing entry for this history index is returned as is; shorter lists are
				// padded below.
				if (currentIndex < pageCommands.size()) 
					return pageCommands.get(currentIndex);
				// Fill up to the current history index with empty command sets
				while (pageCommands.size() < currentIndex + 1)
					pageCommands.add(new PageCommands(this));
				// With index 3 and one entry, three empty sets are added, making four, and the set
				// at index 3 is returned.
				return pageCommands.get(currentIndex);
			}	
		}
		
		// Without a usable history index, everything falls back to entry 0, which is created on
		// first use.
		if (pageCommands.size() == 0) {
			pageCommands.add(new PageCommands(this));
		}
		
		return pageCommands.get(0);
	}
	
	public int nextSequenceNumber() {
		return sequenceCounter++;
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		// The page path doubles as the app id for both the title lookup and the URL lookup.
		appId = currentPage.getPath();
		currentPage.setTitle(TileItemMgr.getInstance().getDiscoveredTileTitle(appId));

		// Order matters: the URL must be known before setupWebView calls loadUrl.
		loadPageUrl();

		// The layout must be in place before setupWebView looks up webview_container.
		setContentView(R.layout.monograph_view);

		setupWebView();
	}

	public void removeCommand(String iCommand) {
		PageCommands commands = currentPageCommands();
		if (commands != null)
			commands.removeCommand(iCommand);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The WebView is detached from its container first and only then destroyed; both
		// references are cleared.
		if (webViewContainer != null) {
			webViewContainer.removeAllViews();
			webViewContainer = null;
		}
		
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}
	
	/**
	 * Handles the back key: runs the page's back override function if one is set,
	 * otherwise goes back in the webview history if possible.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// Commands for the current history index; the override takes priority over history
			// navigation.
			PageCommands commands = currentPageCommands();
			if (commands != null) {
				String backFunction = commands.getBackOverrideFunction();
				// A null or empty function name means no override, so the key falls through.
				if (backFunction != null && backFunction.length() > 0) {
					callJsFunction(backFunction);
					return true;
				}
			}
			
			// With no override and no history to go back through, the key goes to the base
			// activity.
			if ( webView.canGoBack() )
			{		
				webView.goBack();	
				return true;
			}
		}

		return super.onKeyDown( keyCode, event );
	}

	/**
	 * One named command with its current value and the sequence number it got when first added.
	 */
	public class Command {
		String name;
		String value;
		int sequence;
		
		public Command(String iName, String iValue, int iSequence) {
			name = iName;
			value = iValue;
			sequence = iSequence;
		}

		public String getName() {
			return name;
		}
		
		public void setValue(String iValue) {
			value = iValue;
		}
	}

	/**
	 * Command set for one history entry; indexByName maps each name to its position in commands,
	 * and both must change together.
	 */
	public class PageCommands {
		private DiscoveredWebAppActivity activity;
		private Map<String, Integer> indexByName = new HashMap<String, Integer>();
		private ArrayList<Command> commands = new ArrayList<Command>();
		private String backOverrideFunction = null;
		
		public PageCommands(DiscoveredWebAppActivity iActivity) {
			activity = iActivity;
		}
		
		/**
		 * insert or update a command; an empty value removes it
		 */
		public void addCommand(String iCommand, String iValue) {
			Command  command = findCommand(iCommand);
			if (command != null) {
				// A null or empty value for an existing name deletes it; a new name is appended
				// even when its value is empty.
				if (iValue == null || iValue.length() == 0) {
					removeCommand(iCommand);
					return;
				}
				command.setValue(iValue);
			} else {
				// Only new names take a sequence number, so updating a value keeps the original
				// number.
				command = new Command(iCommand, iValue, activity.nextSequenceNumber());
				// The new command's position equals the list size before the add.
				Integer index = commands.size();
				commands.add(command);
				indexByName.put(iCommand, index);
			}
		}
		
		Command findCommand(String iCommand) {
			Integer index = indexByName.get(iCommand);
			// The bounds check means a stale or negative index gives null instead of an exception.
			if ((index != null) && (index >= 0) && (index < commands.size()))
				return commands.get(index);
			return null;
		}
		
		public String getBackOverrideFunction() {
			return backOverrideFunction;
		}
		
		@SuppressLint("UseValueOf")
		public void removeCommand(String iCommand) {
			Integer index = indexByName.get(iCommand);
			if (index != null) {
				// intValue selects ArrayList.remove(int), removing by position instead of by
				// object.
				commands.remove(index.intValue());
				// Later commands shift down after a removal, so the map is rebuilt. For example,
				// removing b from a, b, c moves c from 2 to 1.
				indexByName.clear();
				for (int i = 0; i < commands.size(); i++) {
					Integer val = new Integer(i);
					indexByName.put(commands.get(i).getName(), val);
				}
			}
		}
		
		/**
		 * set the optional back navigation override function name
		 */
		public void setBackOverrideFunction(String iFunctionName) {
			// A null or empty name switches the override off, matching the check in onKeyDown.
			backOverrideFunction = iFunctionName;
		}
	}
}
