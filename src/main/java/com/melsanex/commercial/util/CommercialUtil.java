package com.melsanex.commercial.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.cl.CLConstants.CLControl;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.data.CommercialConstants.NET_CONN_TYPE;
import com.melsanex.commercial.data.model.ESamplingCompositOrderDataModel;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.tracking.TrackingConstants;
import com.melsanex.core.NavigationItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for the commercial screens. errorShown and errDialog are shared by every caller,
 * so only one error dialog can exist at a time.
 */
public class CommercialUtil {

	public interface ErrorDialogClickHandler {
		public void onClick();
	}

	/**
	 * Right-aligns a quantity in three characters, e.g. String.format("%3s", 5) gives "  5".
	 */
	public static final String QUANTITY_FORMAT = "%3s";
	public static final String MULTIPLICATION_SIGN = "x";
	
	/**
	 * Stays true while an error dialog is up. showErrorDialog does nothing until a dialog button
	 * clears it.
	 */
	public static boolean errorShown = false;
	private static AlertDialog errDialog = null;
	/**
	 * 
	 * @param uri
	 *            to extract the value from
	 * @param key
	 *            - key to extract the value with
	 * @param defaultValueIfNotFound
	 *            - the default value to return, if no value is found for the
	 *            uri and key
	 * @return the value found, or default if nothing is found.
	 */
	public static long getQueryParameterAsLong(final Uri uri, final String key,
			final long defaultValueIfNotFound) {
		// A missing or empty parameter yields the default. A non-numeric value throws
		// NumberFormatException, e.g. "?dataid=42" with key "dataid" gives 42 but "?dataid=x"
		// throws.
		long retVal = defaultValueIfNotFound;
		String valAsStr = getQueryParameterAsString(uri, key, null);
		if (valAsStr != null) {
			if (valAsStr.length() > 0) {
				retVal = Long.parseLong(valAsStr);
			}
		}
		return retVal;
	}
	
	

	/**
	 * Extracts the query parameter identified by the key, returning the found
	 * value as a string. If the key is null or empty, it returns a provided
	 * default.
	 * 
	 * @param uri
	 *            to extract the value from
	 * @param key
	 *            - key to extract the value with
	 * @param defaultValueIfNotFound
	 *            - the default value to return, if the key is null or empty
	 * @return the value of the query parameter, or the default if the key is
	 *         null or empty.
	 */
	public static String getQueryParameterAsString(final Uri uri,
			final String key, final String defaultValueIfNotFound) {
		// The default is returned only for an invalid key. For a valid key that is absent from the
		// uri, getQueryParameter returns null, and that null is returned.
		String retVal = defaultValueIfNotFound;

		EPAssert.assertNotNull("Invalid uri passed in: null", uri);
		EPAssert.assertTrue("Invalid query parameter key passed in.",
				key != null && key.length() > 0);
		// This check repeats the assertion so the lookup is still skipped if the assertion does
		// not stop execution.
		if (key != null && key.length() > 0) {
			retVal = uri.getQueryParameter(key);
		}

		return retVal;
	}

	/**
	 * @param resources
	 *            The json array to convert into an array list from the JSON
	 *            document structure. Each element is an object with a
	 *            "baseuri" and a "resources" array; each of those resources
	 *            is an object with an empty "baseuri" and a "resources" array
	 *            of names.
	 * @return ArrayList<String> that contains all of the assets that the system
	 *         needs to download, each as baseuri + "/" + name, or null if
	 *         there are none.
	 */
	public static ArrayList<String> getResourceUris(final JSONArray resources) {
		// e.g. [{"baseuri":"b","resources":[{"baseuri":"","resources":["x","y"]}]}] gives
		// ["b/x","b/y"], in JSON order. A missing outer baseuri becomes "", giving "/x".
		ArrayList<String> resourceUris = new ArrayList<String>();

		final int recCount = null == resources ? 0 : resources.length();
		for (int topIdx = 0; topIdx < recCount; topIdx++) {
			// get the json Object at this index
			final JSONObject jsonTopBase = null == resources ? null : resources.optJSONObject(topIdx);
			// get the base uri from the json object
			final String baseUri = null == jsonTopBase ? null : jsonTopBase.optString("baseuri");
			// Get the next level resources to process
			final JSONArray jsonArrayOfResources = null == jsonTopBase ? null : jsonTopBase.optJSONArray("resources");

			final int jsonArrayRecCount = null == jsonArrayOfResources ? 0 : jsonArrayOfResources.length();
			for (int surfaceIdx = 0; surfaceIdx < jsonArrayRecCount; surfaceIdx++) {
				// get the resource object for this index.
				final JSONObject jsonIdxResource = null == jsonArrayOfResources ? null : jsonArrayOfResources.optJSONObject(surfaceIdx);
				// get that resource's baseuri
				final String overriddenSurfaceBaseUri = null == jsonIdxResource ? null : jsonIdxResource.optString("baseuri");

				// not validating beyond what is documented.
				// the ContactMfrEngineeringDesignSpecificaion.doc
				EPAssert.assertTrue(
						"JSON format is not as documented in ContactMfrEngineeringDesignSpecificaion.doc because the resource is more than 2 levels deep",
						overriddenSurfaceBaseUri.length() == 0);

				// one level deeper
				final JSONArray jsonArrayOfResourcesPerSurface = (null == jsonIdxResource) ? null : jsonIdxResource.optJSONArray("resources");
				// Only the outer baseuri is prefixed. A non-empty inner baseuri fails the
				// assertion above rather than being applied.
				final int resourceRecCount = (null == jsonArrayOfResourcesPerSurface) ? 0 : jsonArrayOfResourcesPerSurface.length();
				for (int ridx = 0; ridx < resourceRecCount; ridx++) {
					final String resourceUri = baseUri + "/" + jsonArrayOfResourcesPerSurface.optString(ridx);
					resourceUris.add(resourceUri);
				}
			}
		}

		// Callers get null, never an empty list, when nothing was found, including for null or
		// empty input.
		if (resourceUris.size() <= 0) {
			// reset to null explicitly
			resourceUris = null;
		}
		return resourceUris;
	}

	public static String getURLAsString(final String address) throws IOException, MalformedURLException {
		final URL url = new URL(address);

		// Network I/O that blocks until the stream ends.
		final BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

		final StringBuffer strBuffer = new StringBuffer();

		// e.g. the lines "a" and "b" give "ab".
		try {
		do {
			final String inputLine = in.readLine();
			// line breaks are dropped; the lines are joined as they are
			if (inputLine == null)
				break;
			else
				strBuffer.append(inputLine);
		} while (true);
		} finally {
			in.close();
		}
		final String retVal = strBuffer.toString();

		return retVal;
	}

	/**
	 * Calling counts as supported only if some installed activity resolves an ACTION_CALL intent.
	 * A missing context or package manager reports false.
	 */
	public static boolean doesSupportMakingCalls() {
		boolean bSupportsMakingCalls = false;
		final Context context = Epoc.getAppContext();

		final PackageManager packageManager = null == context ? null : context.getPackageManager();
		if (null != packageManager) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			// The number only gives the intent a tel: URI to resolve against.
			intent.setData(Uri.parse("tel:5551231234"));
			if (null != intent) {
							
				final List<ResolveInfo> listAppResults = packageManager.queryIntentActivities(intent, 0);
				if (null != listAppResults && listAppResults.size() > 0) {
					bSupportsMakingCalls = true;
				}
			}
		}
		return bSupportsMakingCalls;
	}

	public static String convertToUnicodeSpecialCharacters(String temp) {
		String convertedString = temp;
		if (convertedString == null) {
			return null;
		} else {
			// The text marker and the HTML entity map to the same symbol, e.g. "Foo(R)" and
			// "Foo&reg;" both become "Foo®". Matching is case sensitive, so "(r)" stays unchanged.
			convertedString = convertedString.replaceAll("\\(R\\)|\\&reg;", "\u00AE");
			convertedString = convertedString.replaceAll("\\(TM\\)|\\&trade;", "\u2122");
			convertedString = convertedString.replaceAll("\\(C\\)|\\&copy;", "\u00A9");
			return convertedString;
		}
	}

	/**
	 * The sampling user row of the signed-in user, or null when there is none.
	 */
	public static DbESamplingUserData currentUser() {
		return Epoc.getInstance().getSamplingDAO().getUserData();
	}

	/**
	 * The in-progress order items, grouped under their item group rows (one row object per group).
	 */
	public static Hashtable<DbESamplingItemGroupData, ArrayList<ESamplingCompositOrderDataModel>> getCompositOrderItemsByItemGroup() {
		Hashtable<DbESamplingItemGroupData, ArrayList<ESamplingCompositOrderDataModel>> byGroup = new Hashtable<DbESamplingItemGroupData, ArrayList<ESamplingCompositOrderDataModel>>();
		HashMap<Long, DbESamplingItemGroupData> groups = new HashMap<Long, DbESamplingItemGroupData>();
		for (ESamplingCompositOrderDataModel item : Epoc.getInstance().getSamplingDAO().getCompositOrderItems()) {
			DbESamplingItemGroupData group = groups.get(item.getItemGroupId());
			if (group == null) {
				group = Epoc.getInstance().getSamplingDAO().getItemGroupById(item.getItemGroupId());
				if (group == null)
					continue;
				groups.put(item.getItemGroupId(), group);
				byGroup.put(group, new ArrayList<ESamplingCompositOrderDataModel>());
			}
			byGroup.get(group).add(item);
		}
		return byGroup;
	}

	/**
	 * Opens the boxed-warning or prescribing-information link a view carries as its NavigationItem
	 * tag (its id is the item group id), tracked as a BBW/PI click on the given screen.
	 */
	public static void handleBBWLink(View view, SherlockBaseActivity activity, int screenId) {
		Object tag = view.getTag();
		if (tag instanceof NavigationItem) {
			NavigationItem navItem = (NavigationItem) tag;
			ESamplingEventTracker.getInstance().trackClickLinkOnScreen(screenId,
					TrackingConstants.EventIds.kCLICK_BBW_OR_PI_EVENT_ID, navItem.getId());
			activity.handleNavigationItem(navItem);
		}
	}

	/**
	 * Adds a prescribing-information link to the container, opened through handleBBWLink; with no
	 * link text or uri the container is hidden.
	 */
	public static void setupPIView(String linkText, String linkUri, int containerId, final SherlockBaseActivity activity,
			final int screenId, String itemGroupId) {
		View container = activity.findViewById(containerId);
		if (isNullZeroLenOrEmptyString(linkText) || isNullZeroLenOrEmptyString(linkUri)) {
			if (container != null)
				container.setVisibility(View.GONE);
			return;
		}
		NavigationItem navItem = Epoc.getInstance().getNavigationManager().getNavigationItem(linkUri);
		navItem.setId(itemGroupId);
		navItem.setTitle(linkText);
		Button link = new Button(activity);
		link.setText(linkText);
		link.setTag(navItem);
		link.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBBWLink(v, activity, screenId);
			}
		});
		activity.addViewToGroupContainer(containerId, link);
	}

	public static boolean isNullOrZeroLenString(String testStr) {
		return (testStr == null || (null != testStr && testStr.length() == 0));
	}

	public static boolean isNullZeroLenOrEmptyString(String testStr) {
		// Whitespace-only strings such as " \t" also count as empty.
		return (testStr == null || (null != testStr && (testStr.length() == 0 || testStr.matches("^\\s+$"))));
	}

	/**
	 * Get the network info
	 * 
	 * @param ctx
	 * @return 0 for wifi, 1 for mobile, 3 for no network
	 */
	public static int getActiveNetworkConnection(Context ctx) {
		int connectionType;
		ConnectivityManager c = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = c.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = c.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Wifi takes priority: it reports CONN_WIFI while connecting, even if mobile is already
		// connected. CONN_3G is never returned.
		if (wifiInfo.getState() == NetworkInfo.State.CONNECTED || wifiInfo.getState() == NetworkInfo.State.CONNECTING) {
			connectionType = NET_CONN_TYPE.CONN_WIFI;
		} else if (mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED
				|| mobileInfo.getState() == NetworkInfo.State.CONNECTING)) {
			connectionType = NET_CONN_TYPE.CONN_EDGE;
		} else {
			connectionType = NET_CONN_TYPE.CONN_NONE;// No Network
		}
		return connectionType;
	}

	public static void updateToolBarShoppingCart(Button orderInfoBtn, int orderItemsCnt) {
		// A count of zero or less shows the empty cart and makes the button unclickable.
		if (orderItemsCnt > 0) {
			// Show with items
			orderInfoBtn.setBackgroundResource(R.drawable.cart_bar_button_normal);
			// Padded with four spaces, e.g. 3 items shows "    3".
			String toolbarTxt = "    " + orderItemsCnt;
			orderInfoBtn.setText(toolbarTxt);
			orderInfoBtn.setClickable(true);
		} else {
			// Set to empty
			orderInfoBtn.setBackgroundResource(R.drawable.cart_emptybar_button_normal);
			orderInfoBtn.setText("");
			orderInfoBtn.setClickable(false);
		}
	}

	/**
	 * Invokes the android open document intent. If no application is available
	 * to view a pdf then the user is notified.
	 * 
	 * @param pdfUrl
	 *            to open
	 * @param activity
	 *            to launch the intent from
	 */
	public static void openPdf(String pdfUrl, SherlockBaseActivity activity) {
		Intent pdfIntent;
		EPAssert.assertNotNull("This method requires the pdfUrl be not null", pdfUrl);

		pdfIntent = new Intent(Intent.ACTION_VIEW);
		pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pdfIntent.setData(Uri.parse(pdfUrl));
		try {
			activity.startActivity(pdfIntent);
		} catch (ActivityNotFoundException e) {
			Toast msg = Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_SHORT);
			msg.show();
		}

	}

	/**
	 * Method to configure appropriate view elements into the View Tree of the
	 * View passed in so that the user can show and hide the BBW/PI (ISI)
	 * information.
	 * 
	 * @param safetyInfo
	 *            - the data that will drive the content in the ISI/BBW section.
	 *            Safety info is HTML that we will insert directly into the
	 *            webview.
	 * @param containerId
	 *            - the id of the ViewGroup into which this method add the view
	 *            if the viewParent passed in is null.
	 * @param viewParent
	 *            - the top level view passed in that will have the absolute
	 *            views added to it.
	 * @param activity
	 *            - the activity that hosts the details view.
	 */
	public static void setupSafetyISIView(final String safetyInfo, final int containerId, View viewParent,
			final SherlockBaseActivity activity) {
		// When safetyInfo is null or empty, the container is hidden and nothing is inflated.
		boolean safetyInfoLoaded = false;
		final LayoutInflater inflater = activity.getLayoutInflater();

		if (safetyInfo != null && safetyInfo.length() > 0) {
			safetyInfoLoaded = true;
		}

		// Searched in viewParent when given, otherwise in the activity. Both branches below use
		// the result, so containerId must exist there.
		ViewGroup safetyTopLevelContainerView = (ViewGroup) (null == viewParent ? activity.findViewById(containerId)
				: viewParent.findViewById(containerId));

		if (true == safetyInfoLoaded) {

			View safetyTopLevelView = inflater.inflate(R.layout.safety_isi, null);
			EPAssert.assertNotNull("This method requries the safety_isi resource be defined", safetyTopLevelView);

			// Load safety data in web view
			WebView webView = (WebView) safetyTopLevelView.findViewById(R.id.manufacturerDetailWebview);
			EPAssert.assertNotNull("This method requires the manufacturerDetailWebview resource be defined", webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.loadDataWithBaseURL("fake://not/needed", safetyInfo, "text/html", "utf-8", "");
			// The initial scale is a percentage, here 170%.
			webView.setInitialScale(170);

			// Setup display/collapse button
			ToggleButton expandCollapseBtn = (ToggleButton) safetyTopLevelView.findViewById(R.id.safetyisi_button);
			EPAssert.assertNotNull("This method requires the safetyisi_button resource be defined", expandCollapseBtn);
			
			final LinearLayout webviewContainer = (LinearLayout) safetyTopLevelView
					.findViewById(R.id.safetyisi_webview_layout);
			EPAssert.assertNotNull("This method requires the safetyisi_webview_layout resource be defined",
					webviewContainer);

			final Context activityContext = activity.getApplicationContext();
			EPAssert.assertNotNull("Not able to get Activity's context", activityContext);
			
			final CLView clView = activity.getViewName();

			Long itemgroupId = null;
			try {
				//Only some of the activities implement a getItemGroupId method
				final Method method = activity.getClass().getMethod("getItemGroupId");
				itemgroupId = (Long) method.invoke(activity);
			} catch (Exception e) {
			}
			final Long finalItemGroupId = itemgroupId;
			
			
			expandCollapseBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					//Track this action
					if(clView != null && finalItemGroupId != null){
						Epoc.getInstance().getCLTrackManager().trackSelectedControl(clView, CLConstants.CLControl.ISI, 
								finalItemGroupId, "GroupId");						
					}
					ToggleButton b = (ToggleButton) v;

					// The container is detached, given new params, then re-added, so the parent
					// lays it out again with them.
					ViewGroup containerParent = (ViewGroup) webviewContainer.getParent();
					containerParent.removeView(webviewContainer);

					// Checked fills the parent. Unchecked collapses to twice group_item_height in
					// pixels for this density, e.g. 48 px gives 96 px.
					if (b.isChecked() == true) {
						ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT);

						((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.LEFT_OF, b.getId());

						webviewContainer.setLayoutParams(params);
					} else {
						
						//Scale the height of the ISI view according to the dpi of the device
						int height = activityContext.getResources().getDimensionPixelSize(R.dimen.group_item_height);
						ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							height * 2);

						((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.LEFT_OF, b.getId());

						webviewContainer.setLayoutParams(params);
					}

					containerParent.addView(webviewContainer);
				}
			});

			//Add web client if on contactmfr drug view 
			if (CLView.ContactMfrDrugView.equals(clView)) {
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						
						//Track the link click
						if(url.toLowerCase().startsWith("http")){
							final String epocDrugId = activity.getNavItem().getSection();
							Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.ContactMfrDrugView, CLControl.BBWPILink, 
									epocDrugId, "ContactMfrDrugId",url,"destURL");
						}
						
						//Custom intent to create the intent and show the web browser
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						activity.startActivity(i);
						
						return true;
					}
				});
			}

			
			
			safetyTopLevelContainerView.setVisibility(View.VISIBLE);
			//Add View to safety container
			if (null != viewParent) {
				// viewParent, when given, receives the view directly. Otherwise the view goes into
				// containerId.
				activity.addViewToGroupContainer((ViewGroup) viewParent, safetyTopLevelView);
			} else {
				activity.addViewToGroupContainer(containerId, safetyTopLevelView);
			}
		} else {
			// Hide View	
			safetyTopLevelContainerView.setVisibility(View.GONE);
		}

	}

	/**
	 * Convenience method corresponding to a non-fatal case in the app that is
	 * expected to be recovered from or retried.
	 * <P>
	 * Displays an error popup that has a Retry and a Cancel button.
	 * <p>
	 * The onClicks will be called on these handlers; the pop-up closes in
	 * either case.
	 * 
	 * @param ctx
	 *            - the android UI context e.g. activity
	 * @param title
	 *            - the title of the error message
	 * @param errMsg
	 *            - optional error message value
	 * @param retryHandler
	 *            - handler for when the retry button is clicked
	 * @param cancelHandler
	 *            - optional handler for when the cancel button is clicked
	 */
	public static void showRetryCancelDialog(final Context ctx, final String title, final String errMsg,
			final ErrorDialogClickHandler retryHandler, final ErrorDialogClickHandler cancelHandler) {
		// Argument order differs from the parameter list: cancelHandler comes before retryHandler.
		showErrorDialog(null, ctx, false, title, errMsg, null, null, false, cancelHandler, retryHandler);
	}

	/**
	 * Primary showErrorDialog will show all of the requested settings given
	 * optional non-null values or settings.
	 * <p>
	 * 
	 * @param error
	 *            - the error that occurred - used for the error code text and
	 *            to detect network errors
	 * @param ctx
	 *            - the android context - recommended parent activity that can
	 *            display the error as a modal form
	 * @param inBackground
	 *            - whether or not we are in the background as a non UI thread
	 * @param title
	 *            - title of the error dialog.
	 * @param errMsg
	 *            - the error message that goes to the user
	 * @param networkErrMsg
	 *            - error message in the event of a network error msg (only used
	 *            for that network error)
	 * @param cancelButtonTitle
	 *            - custom title
	 * @param withErrCode
	 *            - display the error code text behind the message
	 * @param cancelHandler
	 *            - an optional handler to be called on cancel or ok
	 * @param retryHandler
	 *            - the retry handler; if null only an Ok button is shown
	 */
	public static void showErrorDialog(final EpocEssErrorCode error, final Context ctx, boolean inBackground, final String title,
			final String errMsg, final String networkErrMsg, String cancelButtonTitle, boolean withErrCode,
			final ErrorDialogClickHandler cancelHandler, final ErrorDialogClickHandler retryHandler) {
		// only show the very first exception or condition - and if someone
		// doesn't click any buttons, then its user error, not our issue
		if (false == errorShown) {

			// Lets a background thread build the dialog. Looper.prepare throws if the thread
			// already has a looper, and Looper.loop below blocks this thread.
			if (inBackground) {
				Looper.prepare();
			}
			AlertDialog.Builder alertbox = new AlertDialog.Builder(ctx);
			
			String message = errMsg;
			if (withErrCode) {
				// error is dereferenced here, so it must be non-null whenever withErrCode is true.
				message += "\n\n(Error: " + error.msg() + ")";
			}
			if (false == isNullOrZeroLenString(title)) {
				alertbox.setTitle(title);
			}
			// A network error replaces both the message and the title, discarding errMsg and any
			// error code text.
			if (EpocEssErrorCode.EpocEssNetworkError == error) {
				// just treat as connection error in some cases
				message = networkErrMsg;
				alertbox.setTitle("Internet Connection Error");
			}
			alertbox.setMessage(message);
			String cancel = "Cancel";
			if (!isNullOrZeroLenString(cancelButtonTitle)) {
				cancel = cancelButtonTitle;
			}
			
			// With a retry handler the dialog has Retry and cancel buttons. Without one it has a
			// single Ok.
			if(retryHandler != null){			
				alertbox.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// State is cleared before the handler runs, so the handler may open a new
						// error dialog.
						errorShown = false;
						errDialog.dismiss();
						errDialog = null;
						retryHandler.onClick();			
					}
				});
				
				alertbox.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						errorShown = false;
						errDialog.dismiss();
						errDialog = null;
						if(null != cancelHandler) {
							cancelHandler.onClick();
						}
					}
				});
			} else {
				alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						errorShown = false;
						errDialog.dismiss();
						errDialog = null;
						if(null != cancelHandler) {
							cancelHandler.onClick();
						}
					}
				});				
			}
				
			errDialog = alertbox.create();
			// Set before show, so a second call made before any click is ignored.
			errorShown = true;
			// do not allow this to be dismissed
			errDialog.setCanceledOnTouchOutside(false);
			errDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean ignoreKey = false;
					// consume the menu, search and back buttons so they
					// cannot dismiss the dialog
					if (KeyEvent.KEYCODE_SEARCH == keyCode || KeyEvent.KEYCODE_BACK == keyCode
							|| KeyEvent.KEYCODE_MENU == keyCode) {
						ignoreKey = true;
					}
					// Returning true consumes the key, leaving the buttons as the only way to
					// close the dialog.
					return ignoreKey;
				}
			});

			errDialog.show();
			if (inBackground) {
				Looper.loop();
			}
		}
	}
	
    public static String toHexFromByte(byte b) { 
        // The unsigned shift and mask give the high four bits, e.g. (byte)0xAB gives "AB" and -1
        // gives "FF".
        byte high = (byte) ((b >>> BITS_PER_HEX_DIGIT) & 0xF); 
        byte low = (byte) (b & 0xF); 
        return hexSymbols[high] + hexSymbols[low]; 
    } 
    private static final String[] hexSymbols = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" }; 

    private static final int BITS_PER_HEX_DIGIT = 4;

    public static String toHexFromBytes(byte[] byteAry) { 
        StringBuilder buff; 
        // Null or empty input gives "".
        if (byteAry == null || byteAry.length == 0) { 
            return ""; 
        } 
        // Two characters per byte.
        buff = new StringBuilder(byteAry.length * 2); 
        for (int i = 0; i < byteAry.length; i++) { 
            buff.append(toHexFromByte(byteAry[i])); 
        } 
        return buff.toString(); 
    } 
    
	/**
	 * To create a file on the file system that will be opened
	 * @param fileName
	 * @return true or false
	 * @throws Exception
	 */
	public static boolean createFileIfNotExist(String fileName)throws Exception{
				
		// Returns true if the path already exists (a directory included) or was created, and false
		// for a null name. createNewFile throws IOException if the parent directory is missing.
		if (null == fileName) {
			return false;
        }
        
        File file = new File(fileName);
        boolean fileStatus = false;
        if (false == file.exists()) {
        	fileStatus = file.createNewFile();
        }else{
        	fileStatus = true;
        }
        
        return fileStatus;
	}

	/**
	 * Children are visited before removeAllViews so each is still reachable. Afterwards the
	 * ViewGroup has no children and its backgrounds have no callbacks.
	 */
	public static void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
