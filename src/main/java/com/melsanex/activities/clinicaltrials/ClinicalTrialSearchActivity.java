/*
 * Gathers clinical trial search criteria (title keywords, intervention, disease, institution and a
 * state) and passes them as a JSON string to the results screen. onCreate reads state names and
 * abbreviations from a "states" JSON file under the content path, presets the state button from
 * the user's work state, and adds four text fields by sending message 3, which logHandlerMessage
 * turns into addGroupItem calls. The state button opens dialog 999, a single-choice list over
 * stateNames, and the search button runs performSearch, which encodes each non-empty input. While
 * a text field has focus, scroll changes schedule a delayed check that scrolls the field clear of
 * the bottom control bar.
 */
package com.melsanex.activities.clinicaltrials;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;
import com.melsanex.view.SizeChangeNotifyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicalTrialSearchActivity extends BaseActivity implements
		View.OnClickListener, SizeChangeNotifyScrollView.OnScrollSizeListener {

	private EditText titleField;
	private EditText interventionField;
	private EditText diseaseField;
	private EditText institutionField;
	private Button stateButton;
	/**
	 * Follows the order of the states file, and dialog item indexes map straight into it; when the
	 * file is empty or fails to parse it holds the single entry "All States".
	 */
	private String[] stateNames = null;
	/**
	 * Keyed by display name: performSearch looks up abbreviations by key, and getStateName
	 * searches values to find a name.
	 */
	Map<String, String> stateAbbreviations = null;
	protected SizeChangeNotifyScrollView scrollView;


	public ClinicalTrialSearchActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPage.setTitle("Clinical Trial");
		setContentView(R.layout.clinicaltrialssearch);

		// try and read states from json file
		String data = EPOCFileUtils
				.readFileToString(Epoc.getInstance().getContentPath() + "states");
		EpocLogger.info(this,"READ DATA " + data);
		stateAbbreviations = new HashMap<String, String>();
		if (!TextUtils.isEmpty(data)) {
			// loop through json and get all the states
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONObject content = jsonObject.optJSONObject("content");
				if (content != null) {
					JSONArray stateArray = content.getJSONArray("states");
					if (stateArray != null) {
						stateNames = new String[stateArray.length()];
						for (int i = 0; i < stateArray.length(); i++) {
							JSONObject stateObject = stateArray
									.getJSONObject(i);
							// Each state entry must have "name"; a missing "abbr" maps to an empty
							// string through optString.
							stateNames[i] = stateObject.getString("name");
							stateAbbreviations.put(stateNames[i],
									stateObject.optString("abbr"));
						}
					}

				}
			} catch (JSONException e) {
				// States read before the error stay in stateAbbreviations, but stateNames is reset
				// to the single "All States" entry.
				EpocLogger.error(e);
				stateNames = new String[1];
				stateNames[0] = "All States";
			}
		} else {
			stateNames = new String[1];
			stateNames[0] = "All States";
		}

		setGroupTitle(
						R.id.clinical_trial_state_container,
						R.string.clinical_search_in);

		setGroupTitle(
						R.id.clinical_trial_refine_search_container,
						R.string.clinical_search_refine);

		View stateContainer = getLayoutInflater().inflate(
				R.layout.clinical_trial_search_states, null);
		addItemView(R.id.clinical_trial_state_container, stateContainer);
		stateButton = (Button) stateContainer
				.findViewById(R.id.state_selector);
		if (stateButton != null) {
			stateButton.setOnClickListener(this);
			// The work state is matched as an abbreviation; getStateName falls back to "All
			// States" when no entry has that value.
			String entitledState = Epoc.getAuthCredentials().getUserWorkState();
			if (entitledState.length() > 0) {
				stateButton.setText(getStateName(entitledState));
			} else {
				stateButton.setText("All States");
			}
		}
		this.scrollView = (SizeChangeNotifyScrollView)findViewById(R.id.scrollview);
		// Scroll events go to onScrollChanged, which starts the focus-overlap check.
		this.scrollView.setListenter(this);

		addSearchFields();
		// now lets add the search button
		View button = findViewById(R.id.button_search);
		if (button != null) {
			button.setOnClickListener(this);
		}
		setScreenId(getScreen().code());

	}

	public ViewId getScreen() {
		return ViewId.CTNonSponsoredTrialSearchView;
	}

	/**
	 * Adds four fields in a fixed order to the refine group, then a 7-pixel-high spacer below
	 * them.
	 */
	private void addSearchFields() {
		this.titleField = createSearchField();
		if (this.titleField != null) {
			this.titleField.setHint("Add Title Keywords...");
		}
		this.interventionField = createSearchField();
		if (this.interventionField != null) {
			this.interventionField.setHint("Add Intervention...");
		}
		this.diseaseField = createSearchField();
		if (this.diseaseField != null) {
			this.diseaseField.setHint("Add Disease...");
		}
		this.institutionField = createSearchField();
		if (this.institutionField != null) {
			this.institutionField.setHint("Add Associated Institution...");
		}
		View divider = new View(ClinicalTrialSearchActivity.this);
		divider.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 7));

		addItemView(R.id.clinical_trial_refine_search_container,
				divider);
	}

	/**
	 * Queues the field's container for the refine group and returns the EditText inside it;
	 * callers check for null before setting a hint.
	 */
	private EditText createSearchField() {
		View fieldContainer = getLayoutInflater().inflate(
				R.layout.clinical_trial_search_field, null);
		addItemView(R.id.clinical_trial_refine_search_container, fieldContainer);
		EditText field = (EditText) fieldContainer
				.findViewById(R.id.text_search);
		return field;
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
	}


	/**
	 * The state button opens dialog 999; the search button runs performSearch only when connected,
	 * and otherwise shows dialog 22.
	 */
	public void onClick(View v) {
		if (v.getId() == this.stateButton.getId()) {
			showDialogSafely(999);
		} else if (v.getId() == R.id.button_search) {
			if (Constants.NetworkInfo.isConnected()) {
				performSearch();

			} else {
				showDialogSafely(22);
			}
		}
	}

	/**
	 * Each non-empty input adds one {"name", "value"} object to the array and a value/label pair
	 * to searchItems for tracking. For example, title "asthma" with state abbreviation "OH" gives
	 * [{"name":"term","value":"asthma"},{"name":"state1","value":"NA:US:OH"}].
	 */
	private void performSearch() {
		String searchData = null;
		ArrayList<String> searchItems = new ArrayList<String>();

		try {
			JSONArray searchTerms = new JSONArray();
			String title = this.titleField.getText().toString();
			if (null != title && title.length() > 0) {
				JSONObject searchObject = new JSONObject();
				searchObject.put("name", "term");
				searchObject.put("value", title);
				searchTerms.put(searchObject);
				searchItems.add(title);
				searchItems.add("TitleKeywords");
			}
			String intervention = this.interventionField.getText().toString();
			if (null != intervention && intervention.length() > 0) {
				JSONObject searchObject = new JSONObject();
				searchObject.put("name", "intr");
				searchObject.put("value", intervention);
				searchTerms.put(searchObject);
				searchItems.add(intervention);
				searchItems.add("Interventions");
			}

			String disease = this.diseaseField.getText().toString();
			if (null != disease && disease.length() > 0) {
				JSONObject searchObject = new JSONObject();
				searchObject.put("name", "cond");
				searchObject.put("value", disease);
				searchTerms.put(searchObject);
				searchItems.add(disease);
				searchItems.add("Disease");
			}

			String institution = this.institutionField.getText().toString();
			if (null != institution && institution.length() > 0) {
				JSONObject searchObject = new JSONObject();
				searchObject.put("name", "spons");
				searchObject.put("value", institution);
				searchTerms.put(searchObject);
				searchItems.add(institution);
				searchItems.add("AssociatedInstitution");
			}

			String st = this.stateButton.getText().toString();
			// The "All States" label means no state filter is added.
			if (null != st && st.length() > 0 && !st.equals("All States")) {
				JSONObject searchObject = new JSONObject();
				searchObject.put("name", "state1");
				searchObject.put("value", "NA:US:" + stateAbbreviations.get(st));
				searchTerms.put(searchObject);
				searchItems.add(stateAbbreviations.get(st));
				searchItems.add("State");
			}
			searchData = searchTerms.toString();

		} catch (JSONException e) {
			EpocLogger.error(e);
			// On a JSON error the search is abandoned, with no tracking event and no navigation.
			return;
		}

		TrackerRegistry.trackEvent(getScreen() + " SearchButton", Maps.mapOf("searchItems", searchItems.toString()));
		// post it to the results page which handles the display of
		// results; the JSON string is passed in as a param.
		canNavigateTo(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://clinicaltrial/searchresults"),
				searchData);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unless a hardware keyboard is open, the soft keyboard is shown again for a text field
		// that still has focus on resume.
		if (getResources().getConfiguration().hardKeyboardHidden != android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO) {
			View currentFocus = this.getCurrentFocus();
			if (null != currentFocus && currentFocus instanceof EditText) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(currentFocus,
						InputMethodManager.SHOW_IMPLICIT);
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// The current button text is preselected, falling back to index 0 when it matches no name;
		// choosing an item copies that name to the button, and choosing or cancelling both dismiss
		// dialog 999.
		if (id == 999) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select State");

			// preselect the current state. Assume 0
			int currentItem = 0;
			String currentValue = this.stateButton.getText().toString();
			for (int i = 0; i < this.stateNames.length; i++) {
				if (currentValue.equals(this.stateNames[i])) {
					currentItem = i;
					break;
				}
			}

			builder.setSingleChoiceItems(this.stateNames, currentItem,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							ClinicalTrialSearchActivity.this.stateButton
									.setText(ClinicalTrialSearchActivity.this.stateNames[item]);
							dismissDialogSafely(999);
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dismissDialogSafely(999);
				}
			});
			return builder.create();

		}
		// Dialog ids other than 999 are left to the base class.
		return super.onCreateDialog(id);
	}

	/**
	 * Returns the key of the first entry whose value matches; the entry order comes from the
	 * HashMap, so among duplicate abbreviations the result is not fixed.
	 */
	private String getStateName(String abbr) {
		for (Map.Entry<String, String> e : stateAbbreviations.entrySet()) {
			if (e.getValue().equals(abbr)) {
				return e.getKey();
			}
		}
		return "All States";
	}

	@Override
	public void onScrollChanged(int id, int l, int t, int oldl, int oldt) {
		// Each scroll event with a text field focused starts its own delayed check thread.
		View currentFocus = getWindow().getCurrentFocus();
		if (null != currentFocus && currentFocus instanceof EditText) {

			scheduleResizeScroll();
		}

	}

	private void scheduleResizeScroll() {
		// after a short delay, scroll the focused field up if the bottom bar
		// covers it
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Sleeps 500 ms on a background thread before measuring, and gives up if
					// interrupted.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					EpocLogger.error(e);
					return;
				}
				View currentFocus = ClinicalTrialSearchActivity.this.getWindow()
						.getCurrentFocus();
				if (null != currentFocus && currentFocus instanceof EditText) {

					int vHeight = currentFocus.getHeight();
					int[] vPosition = { 0, 0 };
					currentFocus.getLocationOnScreen(vPosition);

					EpocLogger.debug("#### Resize with focus on EditText who's top is "
							+ vPosition[1] + " left is " + vPosition[0]);
					View bottomBar = findViewById(R.id.bottom_control_bar);

					int[] bPosition = { 0, 0 };

					bottomBar.getLocationOnScreen(bPosition);

					EpocLogger.debug("#### Resize with bottom bar who's top is "
							+ bPosition[1] + " left is " + bPosition[0]);

					// Overlap between the field's bottom and the bar's top: a field at y 900 with
					// height 60 against a bar at y 920 gives 40, so the view scrolls up by 40
					// pixels.
					int diff = (vPosition[1] + vHeight) - bPosition[1];

					// the field reaches below the top of the bottom bar;
					// scroll by the overlap
					if (diff > 0) {
						EpocLogger.debug("Need to scroll by " + diff);
						final int distance = diff;
						// scrollBy runs on the UI thread, and distance is a final copy so the
						// inner Runnable can use it.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ScrollView svFrame = (ScrollView) findViewById(R.id.scrollview);
								scrollView
								.scrollBy(0, distance);

							}

						});

					}

				}
			}

		}).start();

	}
}
