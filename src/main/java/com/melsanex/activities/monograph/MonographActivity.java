package com.melsanex.activities.monograph;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melsanex.Epoc;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.agilemessage.view.AgileMessageContainer;
import com.melsanex.ads.agile.AgileMessageService;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.NavigationItem;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph2.MonographHelper;
import com.melsanex.monograph3.DxMonograph;
import com.melsanex.monograph3.MonographContent;
import com.melsanex.util.Maps;
import com.melsanex.util.TextSanitizer;
import com.melsanex.util.TraceHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is associated with the Monograph.
 */
public class MonographActivity extends BaseActivity implements AgileMessageService.ResponseListener {

	/**
	 * Set in onExtrasLoaded. onDestroy clears it only if it still points at this activity, so a
	 * newer instance's reference survives.
	 */
	private static MonographActivity instance;
	private ImageView toolbarIcon;

	/**
	 * Must be true for a RESOURCE_UPDATED broadcast to reload this page in handleBroadcastAction;
	 * it starts false.
	 */
	private boolean reloadOnUpdate = false;

	private FrameLayout webviewContainer;
	protected WebView webView;
	/**
	 * Registered under the JavaScript name "bridge" and holds the loaded model that the menu,
	 * reload and back-key logic query.
	 */
	protected MonographWebHandler bridge = null;
	/**
	 * Shown at the start of initActionBar and dismissed by onPageFinished or onDestroy, whichever
	 * runs first.
	 */
	private ProgressDialog loadingDialog = null;
	private AgileMessageService messagingClient = null;
	private AgileMessageContainer agileMessageView = null;
	/**
	 * Once message 0 on messageHandler sets this, onResponse ignores every later ad response.
	 */
	private boolean agileMessageDismissed = false;

	public MonographActivity() {
		super(true);
	}
	/**
	 * Shifts a zero-based subcategory string up by one, the same shift buildDrugPagePath applies,
	 * e.g. "4" gives 5; non-numeric input throws NumberFormatException.
	 */
	public static Integer parseIdPlusOne(String subcategory) {
		return Integer.parseInt(subcategory) + 1;
	}

	/**
	 * The name of the drug with this id in the drug table, or "" when there is none.
	 */
	public static String lookupDrugName(String drugId) {
		// Integer.parseInt throws NumberFormatException when drugId is not a decimal integer, e.g.
		// null or an empty string.
		DrugRecord drug = Epoc.getInstance().getDatabaseManager().getDrug(Integer.parseInt(drugId));
		return drug != null ? drug.getName() : "";
	}

	public static MonographActivity getInstance() {
		return instance;
	}

	/**
	 * Set when openNoteEditor launches NotesActivity and cleared in onExtrasLoaded, so a second
	 * tap before the activity comes back is ignored.
	 */
	private boolean noteEditing;
	private boolean extraHandled;
	AppConfigManager pendingModel;

	/**
	 * Only message code 0 is acted on; any other code falls through with no effect.
	 */
	protected TraceHandler messageHandler = new TraceHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Dismiss the agile message.
				agileMessageDismissed = true;
				if (agileMessageView != null) {
					logCaller("** Dismiss Agile Message Heading from ");
					agileMessageView.hideAdView();
				}
			}
		}
	};

	private String buildAdServerUrl() {
		return Epoc.getAuthCredentials().getAdServerMessageParams().getAdServerUrl() + "/v2/html/";
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		// The WebView is created in code and added to this container, so onDestroy can detach it
		// and destroy it.
		webviewContainer = (FrameLayout) findViewById(R.id.webview_container);

		webView = new WebView(getApplicationContext());
		webviewContainer.addView(webView);
		final WebSettings settings = webView.getSettings();
		// No passwords or form data are stored and zoom is off; JavaScript and DOM storage are on
		// so the base page can call the "bridge" interface.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view,
					String url) {
				// This runs on every page finish, and clearWebCache reloads the base page, so it
				// also runs after reloadMonograph.
				if ((loadingDialog != null) && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (extraInfo != null && extraInfo.length() > 0) {
					EpocLogger.debug("Trying to open extra: " + extraInfo);
					if (extraInfo.startsWith("epoc://")) {
						// This is a query of some sort, we need to gather the
						// info
						// and then select the correct homepage on the
						// monograph.
						openUri2(extraInfo);
					}
				}

			}
			@Override
			public boolean shouldOverrideUrlLoading(
					WebView view, String url) {
				EpocLogger.debug(" shouldOverrideUrlLoading WebViewClient()");
				if (url.startsWith("epoc://")) {
					
					bridge.clickOnAndroid(url);
					
					return true;
				}
				return false;
			}
		});
		// The bridge is registered before clearWebCache loads the base page, because an added
		// JavaScript interface becomes visible to the page only on the next load.
		bridge = new MonographWebHandler(this, webView,
				currentPage);

		webView.addJavascriptInterface(bridge, "bridge");
		clearWebCache();

		webView.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Cancelling the update progress dialog (id 5) removes it and closes the activity.
	 */
	private void onUpdateDialogCancelled(final DialogInterface di) {
		dismissDialogSafely(5);
		finish();
	}

	/**
	 * Builds the page path sent to the ad server, or returns null when there is no page or the
	 * subcategory is not numeric. For example, extra "St. John's Wort" with subcategory "41" and
	 * no folder loses the apostrophe, turns whitespace into "_" and gives
	 * "Drugs/St._Johns_Wort/42". Any other character outside letters, digits and - . _ ~ becomes
	 * "-".
	 */
	private String buildDrugPagePath() {
		if (this.currentPage == null) {
			return null;
		}

		String drugName = this.currentPage.getExtra();
		String id = this.currentPage.getSubcategory();

		int subcategory;
		try {
			subcategory = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			EpocLogger.error(this, "Converting string drugId to int EXCEPTION!!");
			return null;
		}

		drugName = drugName.replaceAll("'", "").replaceAll("\\s+", "_").replaceAll("[^a-zA-Z0-9\\-\\._~]", "-");
		String drugFolder = getDrugFolder();

		String drugPage;
		// A folder returned by a subclass adds one path level, e.g. folder "X" gives
		// "Drugs/X/name/42".
		if (!drugFolder.equals("")) {
			drugPage = "Drugs/" + drugFolder;
		} else {
			drugPage = "Drugs";
		}
		drugPage += "/" + drugName;
		drugPage += "/" + (subcategory + 1);

		EpocLogger.error(this, "drugPage:" + drugPage);
		return drugPage;
	}

	// Reloads a Dx monograph that still has pending images once the network is available.
	private void reloadIfNeeded() {
		// The reload needs a Dx page, a DxMonograph model and a network connection; a null model
		// or a model of another type skips it.
		if ((currentPage.isDxMonograph())
				&& (bridge.getModel() instanceof DxMonograph)
				&& (Epoc.getInstance().getNetworkService().isOnline())) {
			final DxMonograph dxMonograph = (DxMonograph) bridge.getModel();
			if (dxMonograph.hasPendingImages()) {
				reloadMonograph();
			}
		}
	}

	/**
	 * Clears the WebView cache, disk files included, and reloads the base HTML asset, so any
	 * content appended earlier is dropped before the next load.
	 */
	private void clearWebCache() {
		webView.clearCache(true);
		loadBaseHtml();
	}

	/**
	 * addTrackingParams fills the category-specific keys first. Action is then put here, so Dx
	 * pages, which addTrackingParams never gives an Action, also carry it. An Rx page ends up with
	 * only Action, e.g. {Action: Added}.
	 */
	private void trackMonographAction(final String eventName,
			final String eventId, final String actionId, final String source) {
		final HashMap<String, String> eventData = new HashMap<String, String>();
		this.addTrackingParams(eventData, eventId, actionId, source);
		if (actionId != null) {
			eventData.put("Action", actionId);
		}
		TrackerRegistry.trackEvent(eventName, eventData);
	}

	private void startContentLoad() {
		// Run it
		MonographLoaderTask loader = new MonographLoaderTask(currentPage,
				bridge);
		new Thread(loader).start();
	}

	private void trackDiseaseView(NavigationItem page) {
		// The subcategory must parse as an int to get the type label; trackView has already
		// checked that the bundle holds a Source.
		TrackerRegistry.trackEvent("Diseases - Disease Monograph - View", Maps.mapOf("Event ID", "taxo522.0",
				"Monograph Type", MonographHelper.getMonographTypeLabel(Integer.parseInt(page.getSubcategory())),
				"Disease Name", page.getExtra(), "Source", page.getBundle().getString(
				"Source"), "Flow", "Existing Flow"));
	}

	private void trackIdTxView(final NavigationItem page) {

		// Each intent extra has a fallback: location "N/A", type "Empiric", id from the page
		// subcategory and name from the page extra. Source turns "src:home" into "Id Tx Tile" and
		// otherwise passes extraInfo through, null included.
		if (MonographActivity.this.getIntent() != null) {

			final String locationName = (MonographActivity.this.getIntent()
					.getStringExtra("location") != null ? MonographActivity.this
					.getIntent().getStringExtra("location") : "N/A");
			final String idTxType = (MonographActivity.this.getIntent()
					.getStringExtra("ID Tx Type") != null ? MonographActivity.this
					.getIntent().getStringExtra("ID Tx Type") : "Empiric");
			final String idTxId = (MonographActivity.this.getIntent()
					.getStringExtra("IdMonograph") != null ? MonographActivity.this
					.getIntent().getStringExtra("IdMonograph") : page
					.getSubcategory());
			TrackerRegistry.trackEvent("ID Tx Selector - ID Tx Monograph - View", Maps.mapOf("Event ID", "taxo246.0",
					"ID Tx Name",
					(getIntent().getStringExtra("tittle") != null ? getIntent()
							.getStringExtra("tittle") : page.getExtra()),
					"ID Tx ID", idTxId, "Location Name", locationName,
					"ID Tx Type", idTxType,
					"Source",
					(getIntent().getStringExtra("extraInfo") != null
							&& getIntent().getStringExtra("extraInfo").equals(
									"src:home") ? "Id Tx Tile"
							: getIntent().getStringExtra("extraInfo"))));
		}
	}

	private void trackLabView(NavigationItem page) {
		String sourceName = "Unknown";
		// Source stays "Unknown" when the bundle or its extraInfo is missing.
		if (page.getBundle() != null
				&& page.getBundle().getString("extraInfo") != null) {
			sourceName = page.getBundle().getString("extraInfo");
		}
		String labName = page.getExtra();
		TrackerRegistry.trackEvent("Labs - Monograph - View", Maps.mapOf("Event ID", "taxo529.0",
				"Lab Name", labName, "Source", sourceName));
	}

	private void trackView() {
		// Identify if it is an ID_TX

		if (null != currentPage) {
			// Categories are checked in the order ID, Dx, Lab, so at most one view event is sent;
			// a Dx page is tracked only when its bundle holds a Source.
			if (currentPage.isIdCategory()) {
				trackIdTxView(currentPage);
			} else if (null != currentPage.getBundle()
					&& null != currentPage.getBundle().getString("Source")
					&& currentPage.isDxCategory()) {
				trackDiseaseView(currentPage);
			} else if (currentPage.isLabCategory()) {
				trackLabView(currentPage);
			}
		}
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		// The dialog is shown before the upsell check, so on that finish path it is left for
		// onDestroy to dismiss.
		loadingDialog = ProgressDialog.show(
				MonographActivity.this, "",
				"Loading. Please wait...");

		super.initActionBar(savedInstanceState);

		// Don't bother starting the activity for an upsell.
		if (currentPage != null && Epoc.getAuthCredentials().isUpsell(currentPage)) {
			finish();
			return;
		}

		Epoc.getInstance().getAppComponent().inject(this);

		// Get layout
		setContentView(R.layout.monograph_view);

		// setupWebView needs the layout set just above, because it looks up webview_container.
		setupWebView();

		EpocLogger.info(this, "### History path: " + extraInfo);

		EpocLogger.info(this, "Opening Monograph denote dy " + currentPage);

		// Subclass hook that runs after the WebView exists and before the loader thread starts.
		onPrepareContent();
		// the loader's dictionary renderer reads the page from the open monograph, which the thread may reach before onResume
		instance = this;
		startContentLoad();

		// Agile Messaging
		if (Epoc.getAuthCredentials().canShowAdPackage(AdPackage.MM)) {
			// The request is sent only when the MM ad package is allowed and a cookie can be made;
			// the page path may be null when the subcategory is not numeric.
			String serverUrl = buildAdServerUrl();
			BasicClientCookie adCookie = AgileMessageService
					.createAdCookie();
			if (adCookie != null) {
				String pagePath = buildDrugPagePath();
				List<BasicNameValuePair> params = AgileMessageService
						.buildParams(pagePath);
				// This activity is the response listener; onBackPressed detaches it so later
				// responses are dropped.
				messagingClient = new AgileMessageService(this);
				messagingClient.sendRequest(serverUrl, params, adCookie, currentPage);
			} else {
				EpocLogger.error(this, "** Failed to obtain BasicClientCookie for Monograph Messaging from AuthCredentials.");
			}
		}

		// Table pages send a view event carrying the sanitized table name.
		if (currentPage.isTablesTable()) {
			String tableName = this.currentPage.getExtra();
			TextSanitizer sanitizer = new TextSanitizer();
			TrackerRegistry.trackEvent("Tables - Table Viewed", Maps.mapOf("Event ID", "taxo520.0",
					"Table Name", sanitizer.sanitize(this.currentPage.getExtra())));

		}

	}

	/**
	 * ID pages get Event ID and name, plus Action when actionId is set, but only when eventId is
	 * non-null. Dx pages always get Event ID (which may be null), name, Icon Clicked and a fixed
	 * Flow. All other categories leave the map unchanged.
	 */
	protected void addTrackingParams(Map<String, String> map,
			final String eventId, final String actionId,
			final String clickedIcon) {

		if (eventId != null && this.currentPage.isIdCategory()) {
			map.put("Event ID", eventId);
			map.put("ID Tx Name", this.currentPage.getExtra());
			if (actionId != null) {
				map.put("Action", actionId);
			}
		}

		if (this.currentPage.isDxCategory()) {
			map.put("Event ID", eventId);
			map.put("Disease Name", this.currentPage.getExtra());
			map.put("Icon Clicked", clickedIcon);
			map.put("Flow", "Existing Flow");
		}

	}

	@Override
	public void onResponse(int statusCode, String contentHtml) {
		// Responses that arrive after finish are dropped. Only status 1001 shows content: the
		// container is created and attached once, then reused for each later response.
		if (isFinishing()) {
			return;
		}
		if (statusCode == 1001 && !agileMessageDismissed) {
			if (agileMessageView == null) {
				agileMessageView = new AgileMessageContainer(this);
				agileMessageView.attach();
			}
			agileMessageView.setContentHtml(contentHtml);
		}
	}


	protected String buildNotesUri(Uri origUri) {
		return origUri + "?view=notes";
	}

	public void openNoteEditor(String category) {
		// Guards against opening the editor twice. The flag is cleared in onExtrasLoaded.
		if (noteEditing) {
			return;
		}
		trackNotesClick();
		noteEditing = true;
		EpocLogger.debug("edit note");
		Intent intent = new Intent(this, NotesActivity.class);
		intent.putExtra("extraInfo", category);
		// getData() must be non-null here. The query is stripped, but qpos > 0 leaves a string
		// that begins with "?" whole.
		String orig = this.getIntent().getData().toString();
		// lop off any ?search=
		int qpos = orig.indexOf("?");
		if (qpos > 0) {
			orig = orig.substring(0, qpos);
		}
		Uri orignUri = Uri.parse(orig);
		intent.setData(orignUri);
		String notesUrl = buildNotesUri(orignUri);
		// The notes view URL is tracked before the editor starts.
		Epoc.getInstance().getTrackingManager().trackEvent(notesUrl);
		startActivity(intent);
	}

	/**
	 * Strips the query, e.g. "x?search=y" gives "x"; a "?" at index 0 is left in place.
	 */
	public String getBaseUrl() {
		String url = currentPage.getUrl();
		// lop off any ?search=
		int qpos = url.indexOf("?");
		if (qpos > 0) {
			return url.substring(0, qpos);
		}
		return url;
	}

	public void handleUriLookup(int code) {
		// Only code 4 is handled. A URI holding "?view=" has the part before it opened, and for a
		// dx host this activity then closes. A URI without it does nothing, and a null URI shows
		// error dialog 4.
		if (code == 4) {
			Uri newUri = currentPage.getUri();
			if (newUri != null) {
				EpocLogger.debug("URI: " + newUri);
				String uri = newUri.toString();
				if (uri.toLowerCase().contains("?view=")) {
					int viewIdx = uri.indexOf("?view=");
					if (viewIdx > -1) {
						uri = uri.substring(0, viewIdx);
						openUri2(uri);
						if ("dx".equalsIgnoreCase(newUri.getHost())) {
							finish();
						}
					}
				}
			} else {
				showDialog(4);
			}
		}
	}

	/**
	 * Stores the type in the intent so trackIdTxView reads it in place of the "Empiric" default,
	 * then sends the view event again.
	 */
	public void setIdTxType(String idType) {
		// pass on current'ish type to the ID tracker
		if (currentPage.isIdCategory()) {
			getIntent().putExtra("ID Tx Type", idType);
			trackIdTxView(currentPage);
		}
	}
	public void passUriToModel(Uri uri) {
		// Does nothing while the bridge has no model yet.
		MonographContent model = bridge.getModel();
		if (model != null) {
			model.handleUri(uri);
		}
	}

	@Override
	public void onError(int statusCode, Throwable error) {
		EpocLogger.error(this, "Failed to request Agile Message (a.k.a. Monograph Message) from Ad Server.");
	}

	@Override
	public boolean canNavigateTo(NavigationItem nav, final String scheme) {
		if (nav.isDxMonograph()) {
			// A Dx link with a view query is accepted once per resume. extraHandled is reset in
			// onExtrasLoaded.
			if (!TextUtils.isEmpty(nav.getQueryParameter("view"))) {
				// handle the screen change once per view...
				if (extraHandled) {
					return false;
				}
				extraHandled = true;
			}
		}
		// All other links, and the first Dx link carrying a view query, go on to the base class
		// check.
		return super.canNavigateTo(nav, scheme);
	}
	/**
	 * Reloads the base page, starts a new loader thread and dismisses update dialog 5;
	 * connectivity changes and matching resource-update broadcasts lead here.
	 */
	public void reloadMonograph() {
		EpocLogger.info(this, "Reloading monograph!");
		clearWebCache();
		MonographLoaderTask loader = new MonographLoaderTask(currentPage,
				bridge);
		new Thread(loader).start();
		dismissDialogSafely(5);
	}
	protected void loadBaseHtml() {
		// Load it
		webView.loadUrl("file:///android_asset/htmlview.html");
	}
	/**
	 * Enables or disables the toolbar icon, when one exists, together with the base class overlay.
	 */
	public void setActionsEnabled(boolean enabled) {
		if (null != toolbarIcon) {
			toolbarIcon.setEnabled(enabled);
		}
		setOverlayEnabled(enabled);
	}

	public void setIconVisible(boolean visibility) {
		if (null != toolbarIcon) {
			// INVISIBLE keeps the icon's space in the layout, unlike GONE.
			if (true == visibility) {
				toolbarIcon.setVisibility(View.VISIBLE);
			} else {
				toolbarIcon.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	protected boolean handleBroadcastAction(String action,
			String data) {
		// Runs only when the base class does not handle the action. A RESOURCE_UPDATED payload
		// "category/uid" that matches this page reloads it, e.g. "rx/123" for category rx and
		// subcategory 123; data must contain a slash. Connectivity changes are checked either way,
		// and every path reports the action as handled.
		if (!super.handleBroadcastAction(action, data)) {
			if (reloadOnUpdate) {
				if (action
						.equals("com.melsanex.intent.action.database.RESOURCE_UPDATED")) {
					int slash = data.indexOf("/");
					String cat = data.substring(0, slash).trim();
					String uid = data.substring(slash + 1).trim();

					if (cat.equals(currentPage.getCategory())
							&& uid.equals(currentPage.getSubcategory())) {
						reloadMonograph();

						return true;
					}
				}
			}
		}
		if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			reloadIfNeeded();
		}
		return true;
	}

	/**
	 * Only Dx pages are tracked, with Action fixed to Edited.
	 */
	protected void trackNotesClick() {
		if (currentPage.isDxCategory()) {
			TrackerRegistry.trackEvent("Diseases - Disease Monograph - Icons - Click", Maps.mapOf("Event ID",
					"taxo524.0", "Disease Name", currentPage.getExtra(), "Icon Clicked", "Notes", "Action", "Edited", "Flow",
					"Existing Flow"));
		}
	}
	/**
	 * Subclasses return a folder name to insert into the drug page path; an empty string adds no
	 * level.
	 */
	protected String getDrugFolder() {
		return "";
	}
	protected void onPrepareContent() {
		return;
	}

	// Hook for subclasses.
	public void onReady() {
	}

	// Hook for subclasses, run once the web handler has a new monograph model.
	public void onMonographLoaded() {
	}

	@Override
	public void onBackPressed() {
		// Detaching the listener stops a late ad response from reaching this activity after back
		// is pressed.
		if (Epoc.getAuthCredentials().canShowAdPackage(AdPackage.MM)) {
			if ((messagingClient != null) && messagingClient.getListener() != null) {
				messagingClient.setListener(null);
			}
		}
		super.onBackPressed();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 4 reports a failed URI lookup. Dialog 5 is the indeterminate update progress, and
		// cancelling it finishes the activity.
		switch (id) {
		case 4:
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					MonographActivity.this);
			builder.setTitle("ERROR");
			builder.setMessage("Error in the lookup of Monograph with uri "
					+ currentPage.getUri());
			return rememberDialog(id, builder.create());
		case 5:
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("Monograph is updating...");
			pd.setIndeterminate(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					MonographActivity.this.onUpdateDialogCancelled(dialog);
				}
			});
			return rememberDialog(id, pd);
		}
		return super.onCreateDialog(id);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The static instance is set in onExtrasLoaded. Until then, or once finishing, no items are
		// added.
		final Activity activity = instance;
		if (activity == null || activity.isFinishing()) {
			EpocLogger.debug(this,
					"Activity is finishing so not creating menu");
			return true;
		}

		// Any exception while adding items is logged, and the base menu is still created.
		try {
			// Favorites show remove (id 2) or add (id 3) depending on whether the active page is
			// already saved, and interactions add id 7; onOptionsItemSelected switches on these
			// ids.
			if ((bridge != null && bridge.getModel() != null)
					&& bridge.getModel().supportsFavorites()) {
				if (Epoc.getInstance().getAppPreferences()
						.isInFavorites(getActivePage())) {
					// Fav star icon
					menu.add(Menu.NONE, 2, 2,
							getString(R.string.removeFromFavorites))
					.setIcon(R.drawable.ic_favorite_filled)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				} else {
					menu.add(Menu.NONE, 3, 2,
							getString(R.string.addToFavorites))
					.setIcon(R.drawable.ic_favorites)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				}
			}

			if (bridge != null && bridge.getModel() != null
					&& bridge.getModel().supportsInteractions()) {
				// Adding interaction Icon
				menu.add(Menu.NONE,
						7,
						1,
						getString(R.string.addToInteraction))
						.setIcon(R.drawable.ic_interaction_check_menu)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		} catch (Exception e) {
			EpocLogger.error("Exception", e);
		}

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onDestroy() {
		// Removing the icon from the window manager comes first; a failure there is logged so the
		// rest of the cleanup still runs.
		if (null != windowManager && null != toolbarIcon) {
			try {
				windowManager.removeView(toolbarIcon);
				toolbarIcon.setImageDrawable(null);
				toolbarIcon = null;
			} catch (Exception e) {
				EpocLogger.error(e);
			}
		}

		if (instance == this)
			instance = null;

		if ((loadingDialog != null) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// The WebView is detached from its container before destroy() is called on it.
		if (webviewContainer != null) {
			webviewContainer.removeAllViews();
			webviewContainer = null;
		}

		if (webView != null) {
			webView.destroy();
			webView = null;
		}

		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open popup in the bridge; only when none is showing does
			// default handling run.
			if (bridge.handleBack())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Favorites track Rx pages with taxo129.0 and ID pages with taxo251.0, and on add also Dx
		// pages with taxo524.0; the interaction item tracks only Rx pages. An event is sent only
		// for an Rx, ID or Dx page with a non-null event name, so removing a favorite on a Dx page
		// sends nothing.
		String action = null;
		String eventName = null;
		String eventId = null;
		String source = "";
		switch (item.getItemId()) {
		case 2: // remove favorite
			action = "Removed";
			source = "Favorites";
			eventId = "taxo129.0";
			eventName = "Drugs - Drug Monograph - Favorite - Click";
			if (!currentPage.isRxCategory()) {
				eventId = null;
				eventName = null;
			}

			if (currentPage.isIdCategory()) {
				eventId = "taxo251.0";
				eventName = "ID Tx Selector - ID Tx Monograph - Favorite - Click";
			}
			break;
		case 3: // add favorite
			action = "Added";
			source = "Favorites";
			eventId = "taxo129.0";
			eventName = "Drugs - Drug Monograph - Favorite - Click";

			if (!currentPage.isRxCategory()) {
				eventId = null;
				eventName = null;
			}

			if (currentPage.isIdCategory()) {
				eventId = "taxo251.0";
				eventName = "ID Tx Selector - ID Tx Monograph - Favorite - Click";
			}
			if (this.currentPage.isDxCategory()) {
				eventId = "taxo524.0";
				eventName = "Diseases - Disease Monograph - Icons - Click";
			}
			break;
		case 7: // add interaction
			// The interaction action runs before it is decided whether to track.
			bridge.handleJSAction("add interaction");
			eventId = "taxo124.0";
			eventName = "Drugs - Drug Monograph - Interaction Check - Click";

			if (!currentPage.isRxCategory()) {
				// no tracking if it's not an rx
				eventId = null;
				eventName = null;
			}
			break;
		}
		boolean track = false;
		if (currentPage.isRxCategory()) {
			track = true;
		}
		if (currentPage.isIdCategory()) {
			track = true;
		}
		if (this.currentPage.isDxCategory()) {
			track = true;
		}
		if (track && eventName != null) {
			trackMonographAction(eventName, eventId, action, source);
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the menu on restart, so the favorite item is checked again against the stored
		// favorites.
		invalidateOptionsMenu();
	}
	@Override
	public void onExtrasLoaded() {
		// Set again here, before the upsell check, so the onCreateOptionsMenu guard passes for
		// this instance.
		instance = this;

		if(this.currentPage != null && Epoc.getAuthCredentials().isUpsell(this.currentPage)) {
			finish();
			return;
		}

		// The model is reset before the per-view flags are cleared; the pending-image reload and
		// the view event follow.
		if (bridge != null && bridge.getModel() != null) {
			bridge.getModel().reset();
		}

		noteEditing = false;
		extraHandled = false;

		reloadIfNeeded();
		trackView();
	}
}
