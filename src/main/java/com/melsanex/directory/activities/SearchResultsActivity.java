/*
 * Shows a paged directory search built from a JSON request carried in the intent extra
 * "extraInfo", and lets the user re-sort, filter, open a profile or report an issue. The list has
 * a report-issue header at position 0 and a spinner footer that stays while more pages can load.
 * Requests go out through mWs, and replies come back in invocationDidFinish. They are posted to
 * handler and applied in handleHandlerMessage, which appends rows and drops the footer at the end
 * of the data. The sort spinner, the filter result and location fixes all rewrite mPayload and
 * restart at page 1. Around-me searches wait for a location fix, guarded by a 10-second timeout.
 * Analytics calls record views and selections throughout.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsLinearLayout;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryConstants.DirectoryHandlerType;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.DirectorySearchResult;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.data.adapters.SearchResultsAdapter;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.fragment.dialog.RetryCancelDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.net.data.LocationData;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own web-service listener. Successful search replies are posted to handler with the
 * message codes that handleHandlerMessage checks, so all list changes happen there.
 */
public class SearchResultsActivity extends NetworkAwareBaseActivity implements
		WebServiceInvocationListener {

	/**
	 * Holds every row loaded so far, across all pages. List positions are one higher than adapter
	 * positions because of the header.
	 */
	private SearchResultsAdapter<DirectorySearchResult> mAdapter;
	/**
	 * Request code for the filter screen, matched in onActivityResult.
	 */
	private static final int SEARCH_FILTER_RETURN_CODE = 101;
	/**
	 * An index into this array is the sort id used by preparePayloadForSort: 0 distance, 1 first
	 * name, 2 last name.
	 */
	private static final String[] SORT_OPTIONS = { "Distance", "First Name",
			"Last Name" };
	/**
	 * Used when the search has no location. Its positions are one lower than the matching
	 * SORT_OPTIONS entries, so code that maps a spinner position adds one whenever the menu does
	 * not have three entries.
	 */
	private static final String[] SORT_OPTIONS_NAME = { "First Name",
			"Last Name" };
	/**
	 * Its entry count, three or two, is how other methods tell whether distance sorting is
	 * offered.
	 */
	private ArrayAdapter<CharSequence> mMenuAdapter;

	/**
	 * Non-null while the location-failure dialog is showing. onStop finishes the activity in that
	 * state.
	 */
	private RetryCancelDialog mRetryCancelDialog;

	/**
	 * mFooterView is the loading spinner at the bottom of the list. Its presence is what lets
	 * getNextDirectoryProfiles request another page. mBanner is the data-source notice at the top
	 * of the screen.
	 */
	private LinearLayout mFooterView, mBanner;

	/**
	 * Sends search requests. onBackPressed detaches its listener so no reply is handled after the
	 * user leaves.
	 */
	private DirectoryWebServiceManager mWs = new DirectoryWebServiceManager(
			this);

	/**
	 * Full-screen progress shown while the first page of a new search loads.
	 */
	private ProgressBar mloading = null;

	/**
	 * List item count at the moment the last page was requested. The scroll listener clears its
	 * loading flag once the count grows past it, and every new search resets it to 0.
	 */
	private int mPreviousTotal = 0;

	private SearchResultsScrollListener mScrollListener;

	/**
	 * The current search request as a JSON string. Sort changes, location fixes and filter results
	 * replace it. Page numbers are only set on copies of it.
	 */
	private String mPayload;

	private LocationManager mLocationManager;

	/**
	 * Sort label sent with analytics, taken from the first sortFields entry of the last request.
	 */
	private String mSelectionStr = null;

	private ListView mResults;

	private ScrollView mEmptyTxt;

	private RelativeLayout mReportView;
	
	/**
	 * This flag is used to indicate if we are clicking on spinner by user or programatically.
	 */
	private boolean mProgrammaticallyChangingNavItems;

	/**
	 * Sort selector, placed in the action bar's custom view inside createActivity.
	 */
	private IcsSpinner mSpinner;

	/**
	 * Set while a location request is pending. The location update message and the timeout
	 * runnable each clear it with compareAndSet, so only one of them wins: either the search runs
	 * or the retry dialog opens, never both.
	 */
	private AtomicBoolean mIsLocationUpdateWindowOpen = new AtomicBoolean(false);

	public SearchResultsActivity() {
		super(false);
	}

	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.DirectorySearchResultsView;
	}

	/**
	 * Builds the list, adds the header and footer, wires the click, scroll and spinner listeners,
	 * and installs the spinner in the action bar. It then calls searchDirectoryProfiles, whose
	 * spinner selection or location fix starts the first request.
	 */
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.directory_search_results);

		mPayload = getIntent().getStringExtra("extraInfo");
		mResults = (ListView) findViewById(R.id.results_list);
		mEmptyTxt = (ScrollView) findViewById(R.id.emptytxt);
		mloading = (ProgressBar) findViewById(R.id.progress);
		// The list toggles this view when the adapter is empty. It is also hidden by hand at the
		// start of each search and shown when a reply reports zero records.
		mResults.setEmptyView(mEmptyTxt);

		LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mReportView = (RelativeLayout) mInflater.inflate(
				R.layout.directory_report_issue_header, mResults, false);
		
		// The header is added before setAdapter, so it wraps the adapter and takes position 0.
		mResults.addHeaderView(mReportView, null, true);
		
		mReportView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onReportClick(v);
			}
		});
		
		mAdapter = new SearchResultsAdapter<DirectorySearchResult>(this);

		mResults.setAdapter(mAdapter);

		// The footer is built in code: a centred indeterminate progress bar. It is added as not
		// selectable, so taps on it produce no item click.
		mFooterView = new LinearLayout(this);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterView.setGravity(Gravity.CENTER_HORIZONTAL);

		mBanner = (LinearLayout) findViewById(R.id.banner);

		ProgressBar view = new ProgressBar(this, null,
				android.R.attr.progressBarStyle);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mFooterView.addView(view);
		mResults.addFooterView(mFooterView, null, false);

		mEmptyTxt.setVisibility(View.GONE);
		mResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Skip the report issue header
				int item = position - 1;
				boolean isSearchProfile = true;

				// The adapter position maps to the profile that was tapped. For example, list
				// position 1 is adapter item 0.
				DirectorySearchResult sel = (DirectorySearchResult) mAdapter.getItem(item);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("keyIdentifier",
						sel.getKeyIdentifier());
				map.put("dataSourceId", sel.getDataSourceId());
				map.put("name", sel.getFirstName() + " "
						+ sel.getLastName());
				map.put("fromSearchProfile",
						isSearchProfile);

				JSONObject extraInfo = new JSONObject(map);
				// Opens the profile screen with the record's key, data source and full name as
				// JSON extras.
				handleMelsanexURI("epoc://cnmobile/Profile",
						extraInfo.toString());

				HashMap<String, Object> clMap = new HashMap<String, Object>();
				clMap.put("value",
						sel.getKeyIdentifier() + ":" + sel.getDataSourceId());
				// Analytics page number is 1-based, with 100 rows per page. For example, item 150
				// gives page 2.
				clMap.put("page",
						String.valueOf((item / 100) + 1));
				Epoc.getInstance().getCLTrackManager()
						.trackSelected(getViewName(), clMap);

			}
		});

		mScrollListener = new SearchResultsScrollListener();
		
		mResults.setOnScrollListener(mScrollListener);
		mSpinner = new IcsSpinner(this, null, R.attr.actionDropDownStyle);		
		
		mSpinner.setBackgroundResource(R.drawable.abs__spinner_ab_holo_dark);
		
		mSpinner.setOnItemSelectedListener(new  IcsAdapterView.OnItemSelectedListener(){
			
			// Last spinner position that actually started a search. The spinner snaps back to it
			// when the change cannot be applied.
			private int previousItemPosition = 0;

			@Override
			public void onItemSelected(IcsAdapterView<?> parent, View view,
					int itemPosition, long itemId) {
				int itemIndex = itemPosition;
				// A selection made in code sets the flag first. This listener then only clears it,
				// so no search runs for that event.
				if (!mProgrammaticallyChangingNavItems) {					
					EPOCLogger.d("onNavigationItemSelected: position:" + itemPosition + " itemId:" + itemId);
				
					if(mAdapter.getCount() > 0) {
						HashMap<String, Object> clMap = new HashMap<String, Object>();
						// Without the distance option the positions are shifted by one
						if (mMenuAdapter.getCount() != 3) {
							itemIndex++;
						}
						// For example, with the two-entry menu, position 0 becomes index 1, "First
						// Name".
						clMap.put("Selected ", SORT_OPTIONS[itemIndex]);
						Epoc.getInstance().getCLTrackManager()
								.trackSelectedControl(getViewName(), CLConstants.CLControl.SortSelector, clMap);
					}
					// When offline, or for an around-me search with location off, the spinner is
					// reverted with the flag set, so the revert does not search. The no-network
					// screen is then shown.
					if (!Constants.NetworkInfo.isConnected() || isAroundMeSearchWithLocationDisabled()) {
						mProgrammaticallyChangingNavItems = true;	
						mSpinner.setSelection(previousItemPosition);
						launchNoNetworkActivity();
						return;
					}
					
					previousItemPosition = itemPosition;
					
					// Rewrites sortFields, asks for page 1 (totalItemCount 0 becomes pageNumber
					// 1), and empties the list. Re-attaching the cleared adapter resets the scroll
					// position, and zeroing mPreviousTotal restarts the scroll listener's paging.
					preparePayloadForSort(itemPosition);
					
					EPOCLogger.d("Calling getNextDirectoryProfiles(0) from onNavigationItemSelected()");
					
					getNextDirectoryProfiles(0);
					
					mResults.setAdapter(null);
					mPreviousTotal = 0;
					mAdapter.clear();
					mResults.setAdapter(mAdapter);
	
					mEmptyTxt.setVisibility(View.GONE);
					mBanner.setVisibility(View.GONE);
					mloading.setVisibility(View.VISIBLE);
				} else {
					// Reset the flag set by a programmatic selection.
					mProgrammaticallyChangingNavItems = false;
				}
				
			}

			@Override
			public void onNothingSelected(IcsAdapterView<?> parent) {
				// Ignore this event.
			}
        });
		
		// Hosts the spinner in a right-aligned action bar custom view with a 16-pixel right
		// margin.
		IcsLinearLayout listNavLayout = (IcsLinearLayout) getLayoutInflater().inflate(R.layout.abs__action_bar_tab_bar_view, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.rightMargin = 16;
		listNavLayout.addView(mSpinner, layoutParams);
		listNavLayout.setGravity(Gravity.RIGHT);
		  
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(listNavLayout, new ActionBar.LayoutParams(Gravity.RIGHT));
		actionBar.setDisplayShowCustomEnabled(true);
		searchDirectoryProfiles();

	}

	/**
	 * Opens the filter screen with the current request. The new request comes back in
	 * onActivityResult.
	 */
	public void launchFilter(View view) {
		handleMelsanexURIForResult(
				"epoc://cnmobile/filterResults",
				mPayload.toString(), SEARCH_FILTER_RETURN_CODE);
		
		Epoc.getInstance().getCLTrackManager()
				.trackSelectedControl(getViewName(), CLConstants.CLControl.FilterButton);
	}

	/**
	 * Drop-down rows read "sort by " followed by the label. The span starts at 8, the length of
	 * "sort by ", so only the label is bold; for example, "Distance" in "sort by Distance". The
	 * closed spinner uses the base adapter's plain rendering.
	 */
	private class sortListAdapter extends ArrayAdapter<CharSequence> {
		private String[] items = null;

		public sortListAdapter(Context context, int resource, String[] items) {
			super(context, resource, items);
			this.items = items;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.search_results_spinner_item, parent, false);
			}

			StyleSpan bss = new StyleSpan(Typeface.BOLD);
			SpannableString ss = new SpannableString("sort by "
					+ items[position]);
			ss.setSpan(bss, 8, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			((TextView) convertView).setText(ss);
			return convertView;
		}
	}

	/**
	 * Turns a spinner position into sortFields. Each option lists its main key, then ascending
	 * tie-breakers. For example, position 1 of the two-entry menu becomes id 2: lastName, then
	 * firstName. It also tells the adapter which name order to use. On a null payload or a
	 * JSONException, mPayload is left unchanged.
	 */
	private void preparePayloadForSort(int id) {
		JSONObject temp = new JSONObject();
		JSONArray filters = new JSONArray();
		
		// Without the distance option the positions are shifted by one
		if (mMenuAdapter.getCount() != 3) {
			id++;
		}
		
		String mPayload = this.mPayload;
		try {
			if (mPayload != null) {
				if (id == 0) {

					temp = new JSONObject();
					temp.put("asc",
							true);
					temp.put("field",
							"distance");
					filters.put(temp);
			
					temp = new JSONObject();
					temp.put("asc",
							true);
					temp.put("field",
							"firstName");
					filters.put(temp);
					
					temp = new JSONObject();
					temp.put("asc",
							true);
					temp.put("field",
							"lastName");
					filters.put(temp);
				
					mAdapter.setSortByFirstName(false);
					
				} else if (id == 1) {
					temp = new JSONObject();
					temp.put("asc",
							true);
					temp.put("field",
							"firstName");
					filters.put(temp);
					
					temp = new JSONObject();
					temp.put("asc",
							true);
					temp.put("field",
							"lastName");
					filters.put(temp);
				
					mAdapter.setSortByFirstName(true);
				} else {
					temp = new JSONObject();
					temp.put("asc",
							true);
					temp.put("field",
							"lastName");
					filters.put(temp);
					
					temp = new JSONObject();
					temp.put("asc",
							true);
					temp.put("field",
							"firstName");
					filters.put(temp);
					
					
					mAdapter.setSortByFirstName(false);
				}

				
				// Saves the new sort back into mPayload, so later pages and location fixes keep
				// it.
				JSONObject payloadJson = new JSONObject(this.mPayload);
				payloadJson.remove("sortFields");
				payloadJson.put("sortFields", filters);		
				
				this.mPayload = payloadJson.toString();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the next page for a list holding totalItemCount items. The list count includes the
	 * header and footer, so it is read in whole hundreds. For example, 0 gives page 1, and 202
	 * (200 rows plus header and footer) gives page 3. Requests stop once index reaches 5, or once
	 * the footer has been removed, which marks the end of the data.
	 */
	private void getNextDirectoryProfiles(int totalItemCount) {

		int index = totalItemCount / 100;

		// A new search from 0 puts back the footer that the previous search's last page removed.
		if(totalItemCount == 0 && mResults.getFooterViewsCount() == 0) {
			mResults.addFooterView(mFooterView, null, false);
		}
		if ((index < 5)
				&& (mResults.getFooterViewsCount() != 0)) {

			index++;

			try {

				if (mPayload != null) {

					JSONObject payloadJson = new JSONObject(mPayload);

					payloadJson.remove("pageNumber");
					payloadJson.put("pageNumber", index);

					// No request is sent while both coordinates are empty. The location-update
					// path fills them in and calls this method again.
					if (payloadJson.has("nearCoordinates")) {

						JSONObject latlong = (JSONObject) payloadJson
								.get("nearCoordinates");

						if (DirectoryUtils.getStringValue(latlong,
								"latitude").length() <= 0
								&& DirectoryUtils.getStringValue(latlong,
										"longitude").length() <= 0) {

							return;
						}
					}

					// The first sort key picks the analytics label. A missing sortFields entry
					// throws JSONException, which is logged, and no request is sent.
					JSONObject response = payloadJson
							.getJSONArray("sortFields")
							.getJSONObject(0);
					if (((String) response.get("field"))
							.equals("firstName")) {
						mSelectionStr = "FirstName";
					} else if (((String) response
							.get("field"))
							.equals("lastName")) {
						mSelectionStr = "LastName";
					} else {
						mSelectionStr = "Distance";
					}

					// The reply arrives in invocationDidFinish.
					mWs.searchDirectory(payloadJson, false);

				}

			} catch (JSONException e) {
				EPOCLogger
						.e("searcDirectoryProfiles"
								+ e);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Picks the sort menu for the current request. Distance is offered when the request has
	 * nearZip or nearCoordinates. Installing the menu then sets off the first search through the
	 * spinner listener. When offline, or for an around-me search with location off, the no-network
	 * screen is shown instead.
	 */
	private void searchDirectoryProfiles() {

		boolean bSortByDistance = false;

		if (Constants.NetworkInfo.isConnected() && !isAroundMeSearchWithLocationDisabled()) {
			try {
				if (mPayload != null) {
					JSONObject payloadJson = new JSONObject(mPayload);
					if (payloadJson.has("specialtyId")) {
						payloadJson.remove("specialtyId");
					}

					if (payloadJson.has("nearZip")
							|| payloadJson
									.has("nearCoordinates")) {
						bSortByDistance = true;

					}

					// For nearCoordinates, location updates start here, and the programmatic flag
					// makes the spinner's first selection event a no-op. The search runs from the
					// location update, once real coordinates are known.
					if (bSortByDistance) {
						mMenuAdapter = new sortListAdapter(getSupportActionBar().getThemedContext(), R.layout.sherlock_spinner_item, SORT_OPTIONS);
						if (payloadJson.has("nearCoordinates")) {
							startLocationService();
						}
					} else {
						mMenuAdapter = new sortListAdapter(getSupportActionBar().getThemedContext(), R.layout.sherlock_spinner_item, SORT_OPTIONS_NAME);
					}

					if (payloadJson.has("nearCoordinates")) {
						mProgrammaticallyChangingNavItems = true;
					}
				}
				mSpinner.setAdapter(mMenuAdapter);		
				// With the name-only menu, selecting position 1 runs the listener. That maps to id
				// 2, so the first request is sorted by last name.
				if (!bSortByDistance) {
					mSpinner.setSelection(1);
				}
			} catch (JSONException e) {
				EPOCLogger
						.e("searcDirectoryProfiles" + e);
				e.printStackTrace();
			}
		} else {
			launchNoNetworkActivity();
		}
	}

	/**
	 * Tells the no-network screen that location services are needed when the blocker is a disabled
	 * location setting rather than the network.
	 */
	@Override
	protected void makeNoNetworkActivityCallForResult(
			NoNetworkConnectionActivity.NoNetworkConnectionParams params, int result) {
	    if (isAroundMeSearchWithLocationDisabled()) {
	        params.setLocationServiceRequired(true);
	    }
	    super.makeNoNetworkActivityCallForResult(params, result);
	}
	
	/**
	 * Checks if Around me search payload has been requested to perform search.
	 * If so and location services are disabled return true.
	 * 
	 * @return true if location is disabled and nearCoordinates is used instead
	 *         of nearZip otherwise return false.
	 **/
	private boolean isAroundMeSearchWithLocationDisabled() {
	    // The payload is parsed only when location is disabled. A null payload or a parse error
	    // counts as false.
	    boolean isMobileInternetLocationEnabled = Constants.NetworkInfo
                .isWIFIAndMobileNetworkLocationEnabled();
	    boolean isAroundMeSearchWithLocationDisabled = false;
	    if(!isMobileInternetLocationEnabled) {
	        try {
                if (mPayload != null) {
                    JSONObject payloadJson = new JSONObject(mPayload);
                    isAroundMeSearchWithLocationDisabled =
                            payloadJson.has("nearCoordinates");
                }
            } catch (JSONException e) {
		        // Just handle it as false.
            }
	    }
	    return isAroundMeSearchWithLocationDisabled;
	}
	
	/**
	 * If the location-failure dialog is open when the activity stops, the activity is finished.
	 * Any pending timeout is cancelled, so it cannot open a dialog after the stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (mRetryCancelDialog != null && !isFinishing()) {
			finish();
		}
		// cancel runnable if pending
		if (mLocationTimeoutRunnable != null) {
			mLocationTimeoutRunnable.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the window first, so a location message still queued cannot start a search. Then
		// the listener is unregistered.
		mIsLocationUpdateWindowOpen.set(false);
		stopLocationService();
		super.onDestroy();
	}

	/**
	 * Asks the best enabled coarse-accuracy provider for updates with zero minimum time and
	 * distance, then arms a 10000 ms timeout. Whichever of the first fix and the timeout arrives
	 * first decides the outcome. Exceptions are printed and swallowed.
	 */
	protected void startLocationService() {
		try {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (mLocationManager != null) {
				DirectoryUtils.checkForNetworkLocationEnable(
						mLocationManager, this);
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				String prividerName = mLocationManager.getBestProvider(
						criteria, true);
				EPOCLogger.e("startLocationService::" + prividerName);
				if (prividerName != null) {
					// The window opens before updates are requested, so even the earliest fix is
					// accepted.
					mIsLocationUpdateWindowOpen.set(true);
					mLocationManager.requestLocationUpdates(prividerName, 0, 0,
							listener);

					// start runnable to indicate when the service has failed
					mLocationTimeoutRunnable = new LocationTimeoutRunnable();

					handler.postDelayed(mLocationTimeoutRunnable, 10000);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The pending timeout. It is replaced on each start of the location service and cancelled by a
	 * successful fix or by onStop.
	 */
	private LocationTimeoutRunnable mLocationTimeoutRunnable;
	
	// an extraction of the timeout runnable logic
	private class LocationTimeoutRunnable implements Runnable {

		private boolean mIsCanceled;
		
		private void cancel() {
			mIsCanceled = true;
		}
		
		@Override
		public void run() {
			if (!isFinishing() && !mIsCanceled) {
				// check if retry cancel dialog should be opened, make sure we
				// don't open two of these in parallel
				if (mIsLocationUpdateWindowOpen.compareAndSet(true, false)) {

					stopLocationService();
					// Try Again starts a fresh location window and timeout. Cancel finishes the
					// activity. Both clear the field first.
					mRetryCancelDialog = new RetryCancelDialog(null, getResources().getString(R.string.directory_location_failed)) {

						@Override
						public void onCancelation(DialogInterface dialog) {
							if (!isFinishing()) {
								EPOCLogger.d("Location failure result: Canceled, finishing");
								mRetryCancelDialog = null;
								finish();
							}
						}

						@Override
						public void onTryAgain(DialogInterface dialog) {
							if (!isFinishing()) {
								EPOCLogger.d("Location failure result: Try Again, starting location service");
								mRetryCancelDialog = null;
								startLocationService();
							}
						}
					};

					FragmentManager fm = getSupportFragmentManager();
					mRetryCancelDialog.show(fm, "location_failed_dialog");
				}
			}
		}

	}
			
	/**
	 * Each fix is posted to handler as a HANDLER_LOCATION_UPDATE message, so the payload and list
	 * are changed inside handleHandlerMessage. Provider status callbacks are ignored.
	 */
	private LocationListener listener = new LocationListener() {

		public void onLocationChanged(Location loc) {
			EPOCLogger.d("LOCATION CHANGED");
			Message msg = Message.obtain(handler,
					DirectoryHandlerType.HANDLER_LOCATION_UPDATE, loc);
			handler.sendMessage(msg);

		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};

	/**
	 * Does nothing if the location service was never started.
	 */
	protected void stopLocationService() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(listener);
		}
	}

	/**
	 * Handles search replies and location fixes. A location message always returns early. Any
	 * other message, including a search reply that is not a zero-record result, falls through to
	 * the view-appeared analytics at the end.
	 */
	@Override
	protected void handleHandlerMessage(Message msg) {
		try {
			if (msg.what == DirectoryHandlerType.HANDLER_SEARCH_RESULTS_UPDATE) {
				mloading.setVisibility(View.GONE);
				EPOCLogger.e("get search directory ::" + msg.obj);
				if (((JSONObject) msg.obj).has("totalRecords")) {
					int totalRecords = ((JSONObject) msg.obj)
							.getInt("totalRecords");
					EPOCLogger.e("get search directory totalRecords::"
							+ totalRecords);
					if (totalRecords == 0) {
						mEmptyTxt.setVisibility(View.VISIBLE);
						return;
					}
				}

				if (mAdapter != null) {
					showBanner();

					List<DirectorySearchResult> list = DirectorySearchResult
							.getSearchResults((JSONObject) msg.obj);

					// An empty page means no more data, so removing the footer stops further page
					// requests.
					if (list.size() == 0) {
						mResults.removeFooterView(mFooterView);

					} else {

						mAdapter.addAll(list);

						int count = mAdapter.getCount();

						// If we loaded the max number of pages, remove the
						// footer
						if ((count % 100 != 0) || (count > 400)) {
							mResults.removeFooterView(mFooterView);
						}

						// After the first page, the list jumps to position 1, the first result,
						// scrolling the report header just out of view. While the banner
						// preference is unset, the jump waits 2000 ms.
						if (count <= 100) {
							if(isFirstLaunch()) {
								// Post back on the handler following a two-second wait to scroll down the list	
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {		
									public void run() {		
										mResults.setSelection(1);		
									}		
								}, 2000);     
							} else {
								mResults.setSelection(1);		
							}
						}
					}
					
				}

				setInitialized();

			} else if (msg.what == DirectoryHandlerType.HANDLER_LOCATION_UPDATE) {

				// Only the first fix is used. It replaces nearCoordinates with the new latitude
				// and longitude, saves the payload, asks for page 1 and resets the list.
				if (mIsLocationUpdateWindowOpen.compareAndSet(true, false)) {
					// represents the successful completion of a location
					// update operation, re-invocation of a web service is
					// guarded with a compare-and-set
					stopLocationService();
					mLocationTimeoutRunnable.cancel();
					JSONObject searchPayload = new JSONObject(
							mPayload);
					if (searchPayload
							.has("nearCoordinates")) {
						searchPayload
								.remove("nearCoordinates");
					}

					LocationData ld = new LocationData();
					ld.setLatitude(String
							.valueOf(((Location) msg.obj).getLatitude()));
					ld.setLongitude(String
							.valueOf(((Location) msg.obj).getLongitude()));
					putSearchData(
							"nearCoordinates",
							DirectoryUtils
									.createAroundMePayload(ld),
							searchPayload);
					mPayload = searchPayload.toString();

					EPOCLogger.d("Calling getNextDirectoryProfiles(0) from HANDLER_LOCATION_UPDATE");
					
					getNextDirectoryProfiles(0);
					mResults.setAdapter(null);
					mPreviousTotal = 0;
					mAdapter.clear();
					mResults.setAdapter(mAdapter);

					mEmptyTxt.setVisibility(View.GONE);
					mBanner.setVisibility(View.GONE);					

					mloading.setVisibility(View.VISIBLE);
				}
				return;
			}

			// Reports the rows on the last page and its 1-based page number. For example, 250 rows
			// give page 3 with rowCount 50, and 200 rows give page 2 with rowCount 100.
			int records = mAdapter.getCount();
			int pageNum = records / 100;

			// Set the row count to be the offset from the start of the
			// page
			if ((records % 100) != 0) {
				// Get the page number (ie; 1, 2, 3, etc)
				pageNum = pageNum + 1;
				// Subtract the offset
				records = records
						- (((pageNum - 1) * 100));
			} else {
				// Subtract the offset
				records = records
						- (((pageNum - 1) * 100));
			}

			HashMap<String, Object> clMap = new HashMap<String, Object>();
			clMap.put("selection", mSelectionStr);
			clMap.put("rowCount", records);
			clMap.put("page", pageNum);

			Epoc.getInstance()
					.getCLTrackManager()
					.trackViewAppeared(getViewName(), clMap);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Repeats the page and row-count analytics on resume, but only when rows are loaded.
	 */
	@Override
	protected void onBaseActivityResume() {
		int records = mAdapter.getCount();
		if (records > 0) {
			// Set the row count to be the offset from the start of the
			// page
			int pageNum = records / 100;
			if ((records % 100) != 0) {
				// Get the page number (ie; 1, 2, 3, etc)
				pageNum = pageNum + 1;
				// Subtract the offset
				records = records
						- (((pageNum - 1) * 100));
			} else {
				// Subtract the offset
				records = records
						- (((pageNum - 1) * 100));
			}

			HashMap<String, Object> clMap = new HashMap<String, Object>();
			clMap.put("selection", mSelectionStr);
			clMap.put("rowCount", records);
			clMap.put("page", pageNum);

			Epoc.getInstance()
					.getCLTrackManager()
					.trackViewAppeared(getViewName(), clMap);
		}
		super.onBaseActivityResume();
	}

	/**
	 * Ignores replies once finishing. An auth failure shows a dialog, added with
	 * commitAllowingStateLoss so it works even after state is saved. Other errors go to
	 * handleNetworkError. Success with the search reply id is handed to handler, and other reply
	 * ids are ignored.
	 */
	@Override
	public void invocationDidFinish(Response response,
			EpocCommercialErrors.EpocEssErrorCode error) {

		if (!isFinishing()) {
			EPOCLogger.d("Error Code = " + error.msg() + " toString() = "
					+ error.toString());

			if (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {

				if (error == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError) {

					FragmentManager fm = getSupportFragmentManager();
					AuthenticationFailedDialog authFailedDialog = new AuthenticationFailedDialog();

					fm.beginTransaction().add(authFailedDialog, "auth_failed_dialog").commitAllowingStateLoss();

					return;
				}
				handleNetworkError(response, error);

			} else {
				switch (response.getId()) {
				// search directory request
				case DirectoryResponseType.RESPONSE_GET_SEARCH_DIRECTORY: {

					Message msg = Message.obtain(handler,
							DirectoryHandlerType.HANDLER_SEARCH_RESULTS_UPDATE,
							((DirectoryResponse) response).getResponseObj());
					handler.sendMessage(msg);
				}
				}
			}

		}
	}

	/**
	 * Clears the scroll listener's loading flag, so a later scroll can request the page again. If
	 * the list already shows results, the footer is removed and put back on a later pass of the
	 * main loop. The no-network screen then opens as UNAVAILABLE.
	 */
	private void handleNetworkError(Response response,
			EpocCommercialErrors.EpocEssErrorCode error) {

		EPOCLogger.e("ERROR: " + error);
		// Reset the loading flag since we are moving away from the screen.
		mScrollListener.cancelLoading();
	    if (isInitialized()) {
	    	mResults.removeFooterView(mFooterView);
	        new Handler().post(new Runnable() {
	            @Override
	            public void run() {
	            	mResults.addFooterView(mFooterView, null, false);
	            }
	        });
	    }

	    launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
	}

	/**
	 * Pages on scroll. onScroll records the latest positions, and onScrollStateChanged asks for
	 * the next page when scrolling stops with the last item in view. The loading flag blocks
	 * repeat requests until the count grows.
	 */
	private class SearchResultsScrollListener implements AbsListView.OnScrollListener {

		private int firstVisibleItem = 0;
		private int visibleItemCount = 0;
		private int totalItemCount = 0;
		private boolean loading = false;
		

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			
			if (loading) {
				
				if (totalItemCount > mPreviousTotal) {					
					loading = false;
					mPreviousTotal = totalItemCount;					
				}
			}

			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			this.totalItemCount = totalItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				int currentFirstVisibleItem = this.firstVisibleItem;

				// If every item fits on screen, scrolling never triggers paging. A request is also
				// skipped while one is pending.
				if ((this.visibleItemCount != this.totalItemCount)
						&& !loading) {

					currentFirstVisibleItem++;

					// This holds when first + visible >= total, meaning the footer is showing. For
					// example, with first 95, visible 7 and total 102, 96 + 7 = 103 > 102, so the
					// page for 102 items (page 2) is requested.
					if ((currentFirstVisibleItem + visibleItemCount) > totalItemCount) {

						if (Constants.NetworkInfo.isConnected() && !isAroundMeSearchWithLocationDisabled()) {
							EPOCLogger.d("Calling getNextDirectoryProfiles(" + totalItemCount + ") from onScroll(): "
									+ currentFirstVisibleItem + ", " 
									+ visibleItemCount + ", " 
									+ totalItemCount);
							
							getNextDirectoryProfiles(totalItemCount);
							loading = true;
							mPreviousTotal = totalItemCount;

						} else {

							// When offline, the footer is removed and put back on a later pass of
							// the main loop, and the no-network screen opens.
							mResults.removeFooterView(mFooterView);
							new Handler().post(new Runnable() {
							    @Override
							    public void run() {
							    	mResults.addFooterView(mFooterView, null, false);
							    }
							});
							

							launchNoNetworkActivity();

						}
					}
				}
			}

		}

		public void cancelLoading() {
			loading = false;
		}
	}

	/**
	 * A JSONException is printed, and the payload is left without the key.
	 */
	private void putSearchData(String key, Object object, JSONObject payload) {
		try {
			payload.put(key, object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records whether the banner text or the other label was tapped. It then dismisses the banner
	 * for good and opens the directory data screen.
	 */
	public void onLabelClick(View view) {
		
		if(view.getId() == R.id.banner_txt) {
			Epoc.getInstance().getCLTrackManager()
					.trackSelectedControl(getViewName(), CLConstants.CLControl.DataSource);
		} else {
			Epoc.getInstance().getCLTrackManager()
					.trackSelectedControl(getViewName(), CLConstants.CLControl.CannotFindButton);
		}
		
		setBannerDismiss();
		handleMelsanexURI("epoc://cnmobile/DirectoryData");
		mBanner.setVisibility(View.GONE);
	}

	public void onBannerDismiss(View view) {
		setBannerDismiss();
		mBanner.setVisibility(View.GONE);
	}
	
	
	/**
	 * True until setBannerDismiss stores false. The preference defaults to true when absent.
	 */
	private boolean isFirstLaunch() {
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
		
		return sp.getBoolean("is_search_results_banner_shown", true);
	}
	
	
	/**
	 * Writes only when the flag is still true. commit stores it synchronously.
	 */
	private void setBannerDismiss() {
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
		if(sp.getBoolean("is_search_results_banner_shown", true)) {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("is_search_results_banner_shown", false);
			edit.commit();
		}	
	}

	/**
	 * Only a successful filter result applies. The list is cleared, the filtered request replaces
	 * mPayload and the intent extra, and searchDirectoryProfiles rebuilds the sort menu and starts
	 * again from page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && requestCode == SEARCH_FILTER_RETURN_CODE) {
			mResults.setAdapter(null);
			mAdapter.clear();
			mResults.setAdapter(mAdapter);
			mEmptyTxt.setVisibility(View.GONE);
			mBanner.setVisibility(View.GONE);

			mPayload = data.getStringExtra("extraInfo");
			mloading.setVisibility(View.VISIBLE);
			setInitialized(false);
			getIntent().putExtra("extraInfo", mPayload);
			searchDirectoryProfiles();

		}
	}

	/**
	 * Detaching the listener first means a reply that arrives after leaving is not handled.
	 * Leaving also dismisses the banner permanently.
	 */
	@Override
	public void onBackPressed() {
		mWs.setWebServiceInvocationListener(null);
		setBannerDismiss();
		super.onBackPressed();
	}
	
	/**
	 * Runs on every results page until the banner is dismissed.
	 */
	private void showBanner() {
		if(isFirstLaunch()) {
		  ((TextView)findViewById(R.id.banner_txt)).setText("Where does Melsanex\u00ae get this data?");
		  mBanner.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The header stays unclickable until the dialog is dismissed, so it cannot open twice. The
	 * chosen issue is tracked with a 1-based IssueId, then a toast shows and the dialog closes.
	 * The positive button, labelled cancel, has no listener.
	 */
	public void onReportClick(final View view) {
		view.setClickable(false);
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.ReportIssue);
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryResultsIssueView);
		
		final String[] items = getResources().getStringArray(R.array.directory_report_issue_search);
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.directory_simple_list_item, 
				android.R.id.text1 , items);
	
		PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
		
		builder.setTitle(R.string.directory_whats_the_issue);
		
		builder.setAdapter(adapter, new PDAlertDialog.OnItemClickListener() {
            public void onItemClick(PDAlertDialog dialog, final AdapterView<?> parent, final View view,	final int position, final long id) {
            	
	            HashMap<String, Object> clMap = new HashMap<String, Object>();
	            clMap.put("IssueId", position+1);
	    
	            Epoc.getInstance().getCLTrackManager().trackSelected(CLConstants.CLView.DirectoryResultsIssueView, clMap);
	           
	            
	         	Toast.makeText(SearchResultsActivity.this, getResources().getString(R.string.directory_report_issue_feedback_msg), 
	         			Toast.LENGTH_SHORT).show();
	         	
		   		dialog.dismiss();
            }
        });
		
		builder.setOnCancelListener(new PDAlertDialog.OnClickListener() {

			@Override
			public void onClick(PDAlertDialog dialog) {
				Epoc.getInstance().getCLTrackManager()
				.trackSelectedControl(CLConstants.CLView.DirectoryResultsIssueView, CLConstants.CLControl.CancelButton);
			}
		});
		
		builder.setOnDismissListener(new PDAlertDialog.OnClickListener() {
			
			@Override
			public void onClick(PDAlertDialog dialog) {
				view.setClickable(true);
			}
		});
		
		builder.setPositiveButton(R.string.cancel, null); 
       
		PDAlertDialog dialog = builder.create();
        dialog.show(getSupportFragmentManager(), "report_issue");
	}

}
