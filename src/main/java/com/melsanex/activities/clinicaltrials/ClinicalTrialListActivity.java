/*
 * Fetches recommended clinical trials from a server and lists them as tappable rows, with
 * unvisited trials placed before visited ones. onCreate builds the search launcher and a loading
 * placeholder. onExtrasLoaded posts the request once and starts a thread that animates the
 * placeholder text while the loading flag stays true. onRequestComplete parses the reply and
 * passes its data object to showTrials, which orders the trials and adds the first
 * initialItemCount rows plus a "more" row for the rest. Views are added by sending message 3
 * through addItemView, and logHandlerMessage turns each such message into an addGroupItem call.
 */
package com.melsanex.activities.clinicaltrials;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbClinicalTrialVisited;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;
import com.melsanex.net.NetworkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicalTrialListActivity extends BaseActivity implements View.OnClickListener, NetworkRequest.NetworkListener {

	/**
	 * Holds the placeholder tagged "loading", which showTrials hides once trials arrive.
	 */
	private ViewGroup itemsContainer;
	/**
	 * Updated by message 44 from the animation thread, and replaced with the no-items string on
	 * failure or an empty list.
	 */
	private TextView loadingText;
	/**
	 * -1 means no request has been sent, so a repeated onExtrasLoaded does not post again;
	 * onRequestComplete ignores replies whose id differs.
	 */
	private int requestId = -1;
	private NetworkRequest networkRequest = null;
	/**
	 * Set only by addMoreButton, so it stays null when every trial fits within initialItemCount.
	 */
	private ViewGroup moreItem = null;
	/**
	 * With 5 trials, indexes 0 to 2 are added by showTrials and indexes 3 to 4 wait for
	 * loadRemainingTrials.
	 */
	private int initialItemCount = 3;
	// the trial jsonobjects we sorted by no-response first and previously responded
	// second
	private ArrayList<JSONObject> trials = null;
	/**
	 * Polled by the animation thread; clearing it in either request callback ends that loop within
	 * about one second.
	 */
	private boolean loading = false;

	public ClinicalTrialListActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.networkRequest = new NetworkRequest(this);
		super.onCreate(savedInstanceState);
		currentPage.setTitle("Clinical Trial");
		setContentView(R.layout.clinicaltrialslist);
		setGroupTitle(R.id.clinical_trial_item_container,
				R.string.clinical_recommended_trials);

		setGroupTitle(R.id.clinical_trial_search_container,
				R.string.clinical_find_trials);

		View searchBtn = getLayoutInflater().inflate(
				R.layout.clinical_search_launch_item, null);
		// The NavigationItem tag sends this launcher through the non-monograph branch of onClick.
		searchBtn.setTag(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://clinicaltrial/search"));
		searchBtn.setOnClickListener(this);
		addItemView(R.id.clinical_trial_search_container, searchBtn);
		this.itemsContainer = (ViewGroup) findViewById(R.id.groupItemsContainer);
		// The placeholder is added before any trial rows, so it sits first in the container.
		addLoadingView();
		setScreenId(getScreen().code());
	}

	public ViewId getScreen() {
		return ViewId.CTHomeView;
	}

	private void addLoadingView() {
		View loading = getLayoutInflater().inflate(
				R.layout.clinical_trial_suggested_loading, null);
		this.loadingText = (TextView) loading
				.findViewById(R.id.clinical_loading_text);
		loading.setTag("loading");
		this.itemsContainer.addView(loading);

	}

	@Override
	protected void onExtrasLoaded() {

		if (requestId == -1) {
			loading = true;
			startLoadingAnimation();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("action", "getRecommendedTrials"));
			params.add(new BasicNameValuePair("userID", Constants.getUserId()));
			networkRequest.addCommonParams(params);
			// The returned id identifies this request in onRequestComplete and onRequestFailed.
			requestId = networkRequest.post("https://trials.example/clinical-trials-portal/clinicaltrials", params);
		}
	}

	private void startLoadingAnimation() {
		// Each tick posts message 44 with the current text instead of touching the view from this
		// thread; logHandlerMessage applies it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String loading = "Loading";
				int i = 0;
				while (ClinicalTrialListActivity.this.loading) {
					// At tick i the text has i+1 dots, so it grows from one to eleven dots and
					// then restarts at one, advancing once per second.
					if (i > 10) {
						loading = "Loading";
						i = 0;
					}
					loading = loading + ".";

					Message m = new Message();
					m.what = 44;
					m.obj = loading;
					dispatchMessage(m);
					i++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						EpocLogger.error(e);

					}
				}

			}

		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The tag decides the action: a NavigationItem opens that item, and a String (only the "more"
	 * row carries one) reveals the remaining trials.
	 */
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof NavigationItem) {
			NavigationItem ni = (NavigationItem)tag;
			// Monograph items are trial rows; the first tap on one hides its "new" banner and
			// records the visit, so later lists sort it after unvisited trials.
			if (ni.getPath().equals("monograph")) {
				TrackerRegistry.trackEvent(getScreen().toString(), Maps.mapOf("SponsoredTrialId", ni.getId()));
				// mark this item as read
				if (!Epoc.getInstance().getDAO().isClinicalTrialVisited(ni.getId())) {
					ImageView im = (ImageView) v
						.findViewById(R.id.image_new_banner);
					im.setVisibility(View.GONE);
					// save item as having been read.
					DbClinicalTrialVisited trialItem = new DbClinicalTrialVisited(
						Integer.parseInt(ni.getId()));
					try {
						Epoc.getInstance().getDAO().insertData(trialItem);
					}
					catch (EPOCException e) {
						EpocLogger.error(e);
					}
				}
			}
			else {
				TrackerRegistry.trackEvent(getScreen() + " SearchBar", Collections.<String, String>emptyMap());
			}
			// For trial rows the additional info is the trial's full JSON, set in addTrialItem.
			canNavigateTo(ni, ni.getAdditionalInfo());
		}
		else if (tag != null && tag instanceof String) {
			loadRemainingTrials();

		}

	}

	/**
	 * Hides the "more" row, then queues rows for trials from initialItemCount to the end of the
	 * sorted list.
	 */
	private void loadRemainingTrials() {
		moreItem.setVisibility(View.GONE);

		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = initialItemCount; i < trials.size(); i++) {
					JSONObject trial = trials.get(i);
					addTrialItem(trial);
				}
			}

		}).start();
	}

	/**
	 * Sorts by the visited table, with unvisited first and input order kept within each group; for
	 * trials A (visited), B, C (visited), D the order is B, D, A, C. An empty array shows the
	 * no-items text.
	 */
	private void showTrials(JSONObject data) {
		try {

			ArrayList<JSONObject> trialsWithoutRating = new ArrayList<JSONObject>();
			ArrayList<JSONObject> trialsWithRating = new ArrayList<JSONObject>();
			JSONArray trialsArray = data.getJSONArray("trials");
			if (trialsArray.length() > 0) {
				for (int i = 0; i < trialsArray.length(); i++) {
					JSONObject trialObject = trialsArray.getJSONObject(i);
					if (Epoc.getInstance().getDAO().isClinicalTrialVisited(trialObject.optString("id"))) {
						trialsWithRating.add(trialObject);
					}
				  else {
						trialsWithoutRating.add(trialObject);
					}
				}
			}
			trials = trialsWithoutRating;
			// trials is the unvisited list itself, with the visited trials appended to it.
			trials.addAll(trialsWithRating);

			if (trials.size() > 0) {
				// hide the loading view
				View loadingView = this.itemsContainer.findViewWithTag("loading");
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}

				for (int i = 0; i < trials.size(); i++) {
					JSONObject trial = trials.get(i);

				// only show the first few, the rest come behind the "more" item
				addTrialItem(trial);
				// With 5 trials and initialItemCount 3, after index 2 i becomes 3, 5 > 3 adds the
				// "more" row, and the loop stops; with exactly 3 trials no "more" row is added.
				if (i==(this.initialItemCount-1)) {
					i++;
					if (trials.size() > i) {
						addMoreButton();
					}
				 break;
				}
			}
		}
		else {
			this.loadingText.setText(R.string.clinical_no_items);
 		}
 	}
 	catch (JSONException e) {
 		// A missing "trials" key ends up here and is only logged, so the placeholder keeps its
 		// last text.
 		EpocLogger.debug("ClinicalTrialListActivity", e);
 	}
 }

 /**
  * The subtitle joins both parties as "X; Y" when both are present, or shows whichever one exists;
  * optString yields an empty string for missing keys.
  */
 private void addTrialItem(JSONObject trial) {
 	String title = trial.optString("briefTitle");
 	String associatedInstitution = trial
 			.optString("associatedInstitution");
 	String collaborator = trial.optString("collaborator");
 	String id = trial.optString("id");

 	if (!TextUtils.isEmpty(collaborator)) {
 		if(TextUtils.isEmpty(associatedInstitution)) {
 			associatedInstitution = collaborator;
 		}
 		else {
 			associatedInstitution = associatedInstitution + "; " + collaborator;
 		}
 	}


 	NavigationItem ni =
    Epoc.getInstance().getNavigationManager().resolveNavigationItemFromParts("clinicaltrial", "monograph", id);
 	// The whole trial JSON travels with the item and is handed to canNavigateTo in onClick.
 	ni.setAdditionalInfo(trial.toString());
 	View itemView =
 			createSuggestedItem(ni, title, associatedInstitution);
 	itemView.setOnClickListener(this);
 	addItemView(R.id.clinical_trial_item_container, itemView);
 }

 private void addMoreButton() {
 	this.moreItem = (ViewGroup)getLayoutInflater().inflate(
 			R.layout.clinical_trial_more_item, null);

 	View divider = new View(ClinicalTrialListActivity.this);
 	divider.setLayoutParams(new AbsListView.LayoutParams(
 			AbsListView.LayoutParams.FILL_PARENT, 1));
 	divider.setBackgroundColor(getResources().getColor(R.color.line_divider));
 	moreItem.addView(divider);
 	moreItem.setOnClickListener(this);
 	// The String tag is what makes onClick call loadRemainingTrials.
 	moreItem.setTag("MORE");
 	addItemView(R.id.clinical_trial_item_container, moreItem);
  }

  private void addItemView(int groupResId, View view) {
  	Message m = new Message();
  	m.what = 3;
  	m.arg1 = groupResId;
  	m.obj = view;
  	dispatchMessage(m);
  }

  @Override
  protected void logHandlerMessage(Message msg) {
  	super.logHandlerMessage(msg);
 	if (msg.what == 3) {
 			addGroupItem(msg.arg1,(View) msg.obj);
 	}
 	else if (msg.what == 44) {
 		this.loadingText.setText((String) msg.obj);
 		this.loadingText.invalidate();
 	}

}

/**
 * The NavigationItem tag lets onClick open the trial; the "new" banner is hidden when the trial id
 * is already in the visited table, and a one-pixel divider ends the row.
 */
protected View createSuggestedItem(NavigationItem bundle, String title,
	String authors) {

		ViewGroup li = (ViewGroup) getLayoutInflater().inflate(
			R.layout.clinical_suggested_item, null);
		li.setTag(bundle);

		TextView titleView = (TextView) li
			.findViewById(R.id.clinical_suggested_title);
		titleView.setText(title);
		TextView subtitleView = (TextView) li
			.findViewById(R.id.clinical_suggested_subtitle);
		subtitleView.setText(authors);
		// its already been rated if in the trialstable
		if (Epoc.getInstance().getDAO().isClinicalTrialVisited(bundle.getId())) {
			// hide the icon
			ImageView im = (ImageView) li.findViewById(R.id.image_new_banner);
			im.setVisibility(View.GONE);
		}
		View divider = new View(ClinicalTrialListActivity.this);
		divider.setLayoutParams(new AbsListView.LayoutParams(
			AbsListView.LayoutParams.FILL_PARENT, 1));
		divider.setBackgroundColor(getResources().getColor(R.color.line_divider));
		li.addView(divider);

		return li;
	}

	@Override
	public void onRequestFailed(int id, Throwable error) {
		EpocLogger.debug("ClinicalTrialListActivity.downloadTaskFailed");
		EpocLogger.debug("Error: "+error);
		showDialogSafely(22);
		loading = false;
		this.loadingText.setText(R.string.clinical_no_items);
	}

	@Override
	public void onRequestComplete(int id, byte[] data) {
		// ignore any responses that we do not want
	   	if (requestId == id && data != null) {
	   		try {

	   			String gotData = new String(data, "UTF-8");
	   			JSONObject response = new JSONObject(gotData);
	   			JSONObject dataObject = response.getJSONObject("data");
				showTrials(dataObject);

	   		} catch (Exception e) {
 				// Any decoding or parsing failure ends the animation and shows the no-items text.
 				EpocLogger.error(e);
 				loading = false;
 				this.loadingText.setText(R.string.clinical_no_items);
 			}

	   	}

	   	// Cleared after every callback, including ignored replies, which also stops the animation
	   	// loop.
	   	loading = false;
	}
	}
