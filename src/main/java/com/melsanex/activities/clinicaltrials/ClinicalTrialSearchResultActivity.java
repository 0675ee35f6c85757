/*
 * Shows one page after another of clinical trial search results, 20 trials per request. The
 * activity's extras are a JSON array of name/value objects, and loadTrials turns them into query
 * parameters for a NetworkRequest download. When the download finishes, onRequestComplete decodes
 * the body and passes it to parseResults, which reads the XML into Trial objects and appends a row
 * and a divider for each one to the items container. The fields offset, totalCount, trials and
 * moreView carry paging state from one request to the next. A "More" row starts the next request,
 * and tapping a trial row opens its monograph.
 */
package com.melsanex.activities.clinicaltrials;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.data.Constants;
import com.melsanex.data.adapters.ClinicalTrialAdapter;
import com.melsanex.data.xml.EpocXMLParser;
import com.melsanex.identifiers.ViewId;
import com.melsanex.util.Maps;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkRequest;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Clinical Trial search result view.
 */
@SuppressLint("ResourceAsColor")
public class ClinicalTrialSearchResultActivity extends BaseActivity implements View.OnClickListener, NetworkRequest.NetworkListener {

	/** network request task */
	private int downloadTaskId = -1;
	/** Class that performs network requests */
	private NetworkRequest downloader = null;
	/** total results */
	private int totalCount = -1;
	/** current loaded trial result offset */
	private int offset = 0;
	/** list of loaded trials */
	private ArrayList<Trial> trials = null;
	/** "More" item view */
	private ViewGroup moreView = null;	
	/** adapter */
	ClinicalTrialAdapter adapter;

	public ClinicalTrialSearchResultActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The downloader reports back to this activity through NetworkListener, so
		// onRequestComplete and onRequestFailed receive its results.
		downloader = new NetworkRequest(this);
		super.onCreate(savedInstanceState);
		currentPage.setTitle("Clinical Trial");
		setContentView(R.layout.clinicaltrials_searchresult_list);
		adapter = new ClinicalTrialAdapter(this);
		// parseResults indexes trials.get(i) up to adapter.getCount(), so it relies on the
		// adapter's count following this same list.
		trials = new ArrayList<ClinicalTrialSearchResultActivity.Trial>();
		adapter.setItems(trials);

		setScreenId(getAnalyticsView().code());
	}

	/**
	 * Analytics view identifier
	 */
	public ViewId getAnalyticsView() {
		return ViewId.CTNonSponsoredTrialSearchResultsView;
	}

	@Override
	protected void onExtrasLoaded() {
		// A downloadTaskId of -1 means no request has been sent yet, so only the first extras load
		// starts a search.
		if (downloadTaskId == -1)
			loadTrials();
	}

	/**
	 * Load next batch of trials
	 */
	private void loadTrials() {

		showProgressMessage("Loading trials...");
		try {
			// query parameters
			JSONArray params = new JSONArray(this.extraInfo);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("count", "20"));
			// The start parameter is 1-based. After a first page of 20 rows offset is 20, so the
			// next request asks for start=21. The first page leaves start out.
			if (offset > 0)
				parameters.add(new BasicNameValuePair("start", (offset + 1) + ""));
			parameters.add(new BasicNameValuePair("displayxml", "true"));
			parameters.add(new BasicNameValuePair("recr", "open"));

			for (int i = 0; i < params.length(); i++) {
				JSONObject param = params.getJSONObject(i);
				parameters.add(new BasicNameValuePair(param.getString("name"), param.getString("value")));
			}

			// submit network request
			downloadTaskId = downloader.download("http://www.clinicaltrial.gov/search", parameters);
		} catch (JSONException e) {
			EpocLogger.error(e);
			this.dismissProgress();
		}
	}

	/**
	 * Parse XML result
	 * 
	 * @param xml
	 *            xml result
	 */
	@SuppressLint("ResourceAsColor")
	private void parseResults(String xml) {
		try {
			StringReader reader = new StringReader(xml);
			EpocXMLParser parser = new EpocXMLParser(reader);

			// The total is read only with the first page, from the first attribute of the root
			// element.
			if (offset == 0) {
				parser.nextTag();
				if (parser.getAttributeCount() >= 1) {
					totalCount = Integer.parseInt(parser.getAttributeValue(0));
					String count = "";
					// Builds the label for the total. For example 57 gives "57", 345 gives
					// (345/100)*100 = "300+", 1000 gives "1000+", and 2500 hits the over-1000
					// branch and also gives "1000+".
					if (totalCount <= 100)
						count = "" + totalCount;
					else if (totalCount > 1000)
						count += "1000+";
					else
						count += ((totalCount / 100) * 100) + "+";

					TextView lblTotal = (TextView) this.findViewById(R.id.itemsCount);
					if (lblTotal != null)
						lblTotal.setText(count + " Results");
				}
			}

			// Each clinical_study element becomes a Trial. Studies that lack a required field come
			// back as null and are left out.
			while (parser.skipToNamedTag("clinical_study")) {
				Trial trial = this.parseTrial(parser);
				if (trial != null)
					trials.add(trial);
			}
			parser.close();

			ViewGroup container = (ViewGroup) this.findViewById(R.id.itemsContainer);

			// On later pages the old "More" row is removed so that new rows go in where it was. On
			// the first page a top divider is added instead.
			if (moreView != null) {
				container.removeView(moreView);
				moreView = null;
			} else {
				View divider = new View(this);
				divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
				divider.setBackgroundColor(this.getResources().getColor(R.color.line_divider));
				container.addView(divider);
			}

			// Adds views only for rows that are not yet shown. offset grows once per row, so after
			// a page it equals the number of rows shown, and the next request and the next call
			// start from there.
			for (int i = offset; i < adapter.getCount(); i++) {
				View itemViewShown = adapter.getView(i, null, container);
				// The Trial set as the tag is what onClick reads to tell a trial row from the
				// "More" row.
				itemViewShown.setTag(trials.get(i));
				itemViewShown.setOnClickListener(this);
				container.addView(itemViewShown);
				
				View divider = new View(this);
				divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
				divider.setBackgroundColor(this.getResources().getColor(R.color.line_divider));
				container.addView(divider);
				offset++;
			}

			// If the first page had no total attribute, totalCount stays -1 and no "More" row is
			// ever added.
			if (offset < totalCount)
				addMoreItem(container);
		} catch (IOException e) {
			EpocLogger.error(e);
		} catch (XmlPullParserException e) {
			EpocLogger.error(e);
		}
		// Runs after both a successful parse and a caught I/O or XML error.
		this.dismissProgress();
	}

	/**
	 * Add "More" item
	 * 
	 * @param container
	 *            parent view
	 */
	private void addMoreItem(ViewGroup container) {

		// The String tag "MORE" makes onClick treat this row as a request for the next page.
		moreView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.clinical_trial_more_item, null);
		View divider = new View(this);
		divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(this.getResources().getColor(R.color.line_divider));
		moreView.addView(divider);
		moreView.setOnClickListener(this);
		moreView.setTag("MORE");
		container.addView(moreView);
	}

	/**
	 * Parse trial from the stream
	 * 
	 * @param parser
	 *            xml parser
	 * @return trial or null if the study does not have required fields
	 * @throws XmlPullParserException
	 *             on xml parser
	 * @throws IOException
	 *             on IO
	 */
	private Trial parseTrial(EpocXMLParser parser) throws XmlPullParserException, IOException {

		// Fields are read in the order nct_id, url, title, condition_summary, last_changed. A
		// missing id, url or title drops the study, while a missing summary or date becomes an
		// empty string.
		String id = parser.getTextUnderNextNamedTag("nct_id");
		if (id == null)
			return null;
		String url = parser.getTextUnderNextNamedTag("url");
		if (url == null)
			return null;
		String title = parser.getTextUnderNextNamedTag("title");
		if (title == null)
			return null;
		String conditionSummary = parser.getTextUnderNextNamedTag("condition_summary");
		if (conditionSummary == null)
			conditionSummary = "";
		String lastChanged = parser.getTextUnderNextNamedTag("last_changed");
		if (lastChanged == null)
			lastChanged = "";

		return new Trial(title, url, id, conditionSummary, lastChanged);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		Object object = v.getTag();
		// A Trial tag opens that trial, and any String tag (only the "More" row has one) loads the
		// next page.
		if (object != null && object instanceof Trial) {

			Trial trial = (Trial) object;

			try {
				// When there is no connection, dialog 22 is shown and nothing is tracked or
				// opened.
				if (!Constants.NetworkInfo.isConnected())
					showDialogSafely(22);
				else {
					TrackerRegistry.trackEvent(this.getAnalyticsView().toString(), Maps.mapOf("ClinicalTrialTitle", trial.getTitle()));
					// The monograph screen receives the trial's url, id and last-changed date as a
					// JSON string.
					JSONObject param = new JSONObject();
					param.put("url", trial.getUrl());
					param.put("id", trial.getNctId());
					param.put("lastchange", trial.getLastChanged());
					this.canNavigateTo(Epoc.getInstance().getNavigationManager().resolveNavigationItemFromParts("clinicaltrial", "monograph", ""), param.toString());
				}
			} catch (JSONException e) {
				EpocLogger.error(e);
			}
		} else if (object != null && object instanceof String) {
			this.loadTrials();
		}
	}

	@Override
	public void onRequestFailed(int taskid, Throwable error) {
		// Every failure is logged, dismisses the progress message and shows dialog 22.
		EpocLogger.error("ClinicalTrialSearchResultActivity.downloadTaskFailed");
		EpocLogger.error("Error: " + error);
		this.dismissProgress();
		this.showDialogSafely(22);
	}

	@Override
	public void onRequestComplete(int taskid, byte[] data) {
		// Only the response to the current request is parsed, and a null body is ignored.
		if (downloadTaskId == taskid) {
			if (data != null) {
				try {
					// The body is decoded as UTF-8, and any exception from decoding or parsing is
					// logged here.
					String result = new String(data, "UTF-8");
					parseResults(result);
				} catch (Exception e) {
					EpocLogger.error(e);
				}
			}
		}
	}

	/**
	 * Trial result item
	 */
	public class Trial {

		String title;
		String url;
		String nctId;
		String conditionSummary;
		String lastChanged;

		public Trial(String title, String url, String nctId, String conditionSummary, String lastChanged) {
			this.title = title;
			this.url = url;
			this.nctId = nctId;
			this.conditionSummary = conditionSummary;
			this.lastChanged = lastChanged;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public String getNctId() {
			return nctId;
		}

		public String getConditionSummary() {
			return conditionSummary;
		}

		public String getLastChanged() {
			return lastChanged;
		}
	}
}
