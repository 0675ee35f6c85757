package com.melsanex.ddx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.identifiers.UiElement;
import com.melsanex.identifiers.ViewId;
import com.melsanex.ddx.source.DDxSourceParser;
import com.melsanex.ddx.tasks.DDxFetchTask;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DDxDemographicsActivity extends DDxBaseActivity implements OnClickListener {

	/**
	 * Snapshot of the manager's findings taken by cacheOptions during initialize; onBackPressed
	 * writes it back.
	 */
	private DDxFinding[] cachedOptions = null;

	/**
	 * -1 means no age chosen; Next is enabled only when this is above -1.
	 */
	private int ageIndex = -1;
	private int sexIndex = -1;
	private int travelIndex = 0;
	/**
	 * Defaults to 2, the value onSelectionUpdated labels Unknown.
	 */
	private int pregnancyIndex = 2;
	/**
	 * Activity current when this screen launched; if it is WorksheetActivity, Next finishes back
	 * to it instead of opening the ddx screen.
	 */
	private Activity currentActivity = null;
	private String sourceInfo = null;
	/**
	 * Set just before opening the ddx screen so that the next onResume reloads state from the
	 * manager once.
	 */
	private boolean resumeRefresh = false;
	/**
	 * True when a case id parsed from sourceInfo was loaded; the ddx screen is then opened without
	 * passing sourceInfo.
	 */
	private boolean sourceHandled = false;
	/**
	 * At most one fetch is kept; startFetch cancels the previous one before replacing it.
	 */
	private DDxFetchTask fetchTask = null;

	public DDxDemographicsActivity() {
		super(true);
	}

	/**
	 * Only the button at ageIndex ends up selected; with -1 every age button is cleared and Next
	 * is disabled. The pregnancy section is refreshed because its visibility depends on the age.
	 */
	private void refreshAgeButtons() {
		Button temp;

		for (int i = 0; i < DDxDemographicsData.AGE_NAMES.length; i++) {
			if (i == ageIndex) {
				temp = this.getAgeButton(ageIndex);
				temp.setSelected(true);
			} else {
				temp = this.getAgeButton(i);
				temp.setSelected(false);
			}
		}

		findViewById(R.id.next).setEnabled(ageIndex > -1);
		refreshPregnancySection();
	}

	/**
	 * Maps indices 0 to 9 to views and returns null for any other index, so loops bounded by
	 * AGE_NAMES.length need that array to hold at most ten entries.
	 */
	private Button getAgeButton(int which) {
		Button button = null;
		switch (which) {
		case 0:
			button = (Button) findViewById(R.id.age0);
			break;
		case 1:
			button = (Button) findViewById(R.id.age1);
			break;
		case 2:
			button = (Button) findViewById(R.id.age2);
			break;
		case 3:
			button = (Button) findViewById(R.id.age3);
			break;
		case 4:
			button = (Button) findViewById(R.id.age4);
			break;
		case 5:
			button = (Button) findViewById(R.id.age5);
			break;
		case 6:
			button = (Button) findViewById(R.id.age6);
			break;
		case 7:
			button = (Button) findViewById(R.id.age7);
			break;
		case 8:
			button = (Button) findViewById(R.id.age8);
			break;
		case 9:
			button = (Button) findViewById(R.id.age9);
			break;
		}

		return button;
	}

	/**
	 * Shown only when sex index is 0 and age is unset or index 3 or higher; for example sex 0 with
	 * age 2 hides it, while sex 0 with no age shows it. A pregnancyIndex outside 0 to 2 leaves the
	 * buttons unchanged.
	 */
	private void refreshPregnancySection() {
		if (sexIndex != 0 || (ageIndex != -1 && ageIndex < 3)) {
			findViewById(R.id.ddx_demographic_pregnancy_section).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ddx_demographic_pregnancy_section).setVisibility(View.VISIBLE);

			if (pregnancyIndex == 0) {
				getPregnancyButton(0).setSelected(true);
				getPregnancyButton(1).setSelected(false);
				getPregnancyButton(2).setSelected(false);
			} else if (pregnancyIndex == 1) {
				getPregnancyButton(0).setSelected(false);
				getPregnancyButton(1).setSelected(true);
				getPregnancyButton(2).setSelected(false);
			} else if (pregnancyIndex == 2) {
				getPregnancyButton(0).setSelected(false);
				getPregnancyButton(1).setSelected(false);
				getPregnancyButton(2).setSelected(true);
			}
		}
	}

	private Button getPregnancyButton(int which) {
		Button button = null;
		switch (which) {
		case 0:
			button = (Button) findViewById(R.id.pregnancy0);
			break;
		case 1:
			button = (Button) findViewById(R.id.pregnancy1);
			break;
		case 2:
			button = (Button) findViewById(R.id.pregnancy2);
			break;
		}

		return button;
	}

	private Button getSexButton(int which) {
		Button button = null;
		switch (which) {
		case 0:
			button = (Button) findViewById(R.id.sex0);
			break;
		case 1:
			button = (Button) findViewById(R.id.sex1);
			break;
		}

		return button;
	}

	private void refreshSexButtons() {
		// Any out-of-range value, including -1, clears both buttons.
		if (sexIndex < 0 || sexIndex > 1) {
			getSexButton(0).setSelected(false);
			getSexButton(1).setSelected(false);
		} else if (sexIndex == 0) {
			getSexButton(0).setSelected(true);
			getSexButton(1).setSelected(false);
		} else if (sexIndex == 1) {
			getSexButton(0).setSelected(false);
			getSexButton(1).setSelected(true);
		}

		refreshPregnancySection();
	}

	private void selectTravelSpinner() {
		// -1 leaves the spinner at its current row.
		if (travelIndex > -1) {
			Spinner spinner = (Spinner) findViewById(R.id.travel_spinner);
			if (spinner != null) {
				spinner.setSelection(travelIndex);
			}
		}
	}

	/**
	 * Findings are added in the order age, sex, pregnancy, travel, skipping any index out of
	 * range. Pregnancy is added whenever sex index is 0, whatever the age. For example age 4, sex
	 * 1, travel 0 gives three findings.
	 */
	private ArrayList<DDxFinding> buildSelections() {

		ArrayList<DDxFinding> selections = new ArrayList<DDxFinding>();

		if (ageIndex > -1 && ageIndex < DDxDemographicsData.AGE_IDS.length) {
			selections.add(new DDxFinding(DDxDemographicsData.AGE_IDS[ageIndex], DDxDemographicsData.AGE_NAMES[ageIndex]));
		}

		if (sexIndex > -1 && sexIndex < DDxDemographicsData.SEX_IDS.length) {
			selections.add(new DDxFinding(DDxDemographicsData.SEX_IDS[sexIndex], DDxDemographicsData.SEX_NAMES[sexIndex]));
		}

		if (sexIndex == 0) {
			if (pregnancyIndex > -1 && pregnancyIndex < DDxDemographicsData.PREGNANCY_IDS.length) {
				selections.add(new DDxFinding(DDxDemographicsData.PREGNANCY_IDS[pregnancyIndex], DDxDemographicsData.PREGNANCY_NAMES[pregnancyIndex]));
			}
		}

		if (travelIndex > -1 && travelIndex < DDxDemographicsData.TRAVEL_IDS.length) {
			selections.add(new DDxFinding(DDxDemographicsData.TRAVEL_IDS[travelIndex], DDxDemographicsData.TRAVEL_NAMES[travelIndex]));
		}

		return selections;
	}

	private void selectAge(int index) {
		// Tapping the age that is already selected clears it.
		if (ageIndex == index) {
			ageIndex = -1;
		} else {
			ageIndex = index;
		}

		refreshAgeButtons();
	}

	/**
	 * Runs only while no age is chosen and sourceInfo is non-empty and not "src:home". The local
	 * flag shadows the field; the caller stores the returned value. The case is loaded, the UI is
	 * reloaded from the manager, and the result is saved.
	 */
	private boolean restoreFromSource() {
		boolean sourceHandled = false;
		if (ageIndex == -1 && this.sourceInfo != null) {

			if (this.sourceInfo.length() > 0 && !this.sourceInfo.equals("src:home")) {
				String learningCaseId = null;
				learningCaseId = DDxSourceParser.parseCaseId(this.sourceInfo);
				if (learningCaseId != null) {
					DDxManager.loadCase(learningCaseId);
					// restore case data
					this.loadSavedState();
					DDxManager.getInstance().save();

					sourceHandled = true;
				}
			}
		}

		return sourceHandled;
	}

	private void selectSex(int index) {
		// Tapping the selected sex clears it without a fetch; a new sex is set before startFetch
		// so buildSelections already includes it.
		if (sexIndex == index) {
			sexIndex = -1;
		} else {
			sexIndex = index;

			startFetch(new DDxFinding(DDxDemographicsData.SEX_IDS[sexIndex], DDxDemographicsData.SEX_NAMES[sexIndex]));
		}

		refreshSexButtons();
	}

	private void selectPregnancyInstatus(int index) {
		// Unlike age and sex, tapping the current pregnancy button does nothing rather than
		// clearing it.
		if (pregnancyIndex == index) {
			return;
		}

		pregnancyIndex = index;

		startFetch(new DDxFinding(DDxDemographicsData.PREGNANCY_IDS[index], DDxDemographicsData.PREGNANCY_NAMES[index]));

		refreshPregnancySection();
	}

	private void cacheOptions() {
		cachedOptions = DDxManager.getInstance().getFindings(true, true);
		EpocLogger.debug("DemographicsActivity. Caching data");
		if (cachedOptions != null && cachedOptions.length > 0) {
			EpocLogger.debug("finding. length: " + cachedOptions.length);
		}
	}

	@Override
	public ViewId getTrackingView() {
		return ViewId.DDxDemographicView;
	}

	private void setupListeners() {

		// Shown before the listeners are attached so that the okay button gets this activity as
		// its listener.
		showFirstTimeOverlay();

		findViewById(R.id.next).setOnClickListener(this);

		// Each getter must return a button for every index up to the array length, or
		// setOnClickListener throws.
		for (int i = 0; i < DDxDemographicsData.AGE_NAMES.length; i++) {
			Button button = this.getAgeButton(i);
			button.setOnClickListener(this);
		}

		for (int i = 0; i < DDxDemographicsData.SEX_NAMES.length; i++) {
			Button button = this.getSexButton(i);
			button.setOnClickListener(this);
		}

		for (int i = 0; i < DDxDemographicsData.PREGNANCY_NAMES.length; i++) {
			Button button = this.getPregnancyButton(i);
			button.setOnClickListener(this);
		}

		Spinner spinner = (Spinner) findViewById(R.id.travel_spinner);
		if (spinner != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ddx_demographics_spinner_item,
					DDxDemographicsData.TRAVEL_NAMES) {

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View view = super.getDropDownView(position, convertView, parent);

					if (position == travelIndex) {
						view.setBackgroundResource(R.drawable.nxm_bg_btn_pressed);
					} else {
						view.setBackgroundResource(R.drawable.nxm_btn_selector);
					}

					return view;
				}
			};
			spinner.setAdapter(adapter);

			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Only the index is updated; a travel change starts no fetch.
					travelIndex = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// no op

				}
			});
		}

	}

	private void persistSelections() {

		DDxManager.getInstance().setAgeIndex(ageIndex);
		DDxManager.getInstance().setSexIndex(sexIndex);
		DDxManager.getInstance().setTravelIndex(travelIndex);
		// When pregnancy is not relevant, the manager keeps whatever pregnancy index it held
		// before.
		if (isPregnancyRelevant()) {
			DDxManager.getInstance().setPregnancyIndex(pregnancyIndex);
		}

	}

	private boolean isPregnancyRelevant() {
		// Same test as the visibility check in refreshPregnancySection; for example sex 0 with age
		// 3 gives true, and sex 0 with age 1 gives false.
		return sexIndex == 0 && (ageIndex == -1 || ageIndex >= 3);
	}

	private void showFirstTimeOverlay() {
		if (Epoc.getInstance().getSettings().isDDxFirstLaunch()) {
			findViewById(R.id.first_time_overlay).setVisibility(View.VISIBLE);
			findViewById(R.id.okay_button).setOnClickListener(this);

			// Cleared right away, so the overlay appears only on the first launch.
			Epoc.getInstance().getSettings().setDDxFirstLaunch(false);
		}
	}

	/**
	 * Age and sex are loaded before the pregnancy check so isPregnancyRelevant sees the values
	 * just read; otherwise pregnancyIndex keeps its current value.
	 */
	private void loadSavedState() {
		ageIndex = DDxManager.getInstance().getAgeIndex();
		refreshAgeButtons();
		sexIndex = DDxManager.getInstance().getSexIndex();
		refreshSexButtons();
		travelIndex = DDxManager.getInstance().getTravelIndex();
		selectTravelSpinner();
		if (isPregnancyRelevant()) {
			pregnancyIndex = DDxManager.getInstance().getPregnancyIndex();
			refreshPregnancySection();
		}
	}

	private void initialize() {
		// The manager is initialized before state is read from it. sourceInfo must be read before
		// routeAfterLaunch, which uses it.
		DDxManager.init();
		loadSavedState();
		Intent intent = getIntent();
		if (intent != null) {
			sourceInfo = intent.getStringExtra("extraInfo");
		}
		routeAfterLaunch();
		cacheOptions();
	}

	/**
	 * If there is a current activity and it is not WorksheetActivity, a source case may be
	 * restored. If an age is then known, this screen is skipped: the ddx screen opens and this
	 * activity finishes. In every other case only the view is tracked.
	 */
	private void routeAfterLaunch() {

		currentActivity = Epoc.getInstance().getNavigationManager().getCurrentActivity();

		if (currentActivity != null) {
			Class theClass = currentActivity.getClass();
			if (theClass != null) {
				if (!theClass.equals(WorksheetActivity.class)) {
					sourceHandled = restoreFromSource();

					if (ageIndex > -1) {
						if (sourceHandled) {
							this.openUri("epoc://ddx");
						} else if (sourceInfo != null) {
							this.openUriWithExtra("epoc://ddx", sourceInfo);
						} else {
							this.openUri("epoc://ddx");
						}

						this.finish();
					} else {
						Epoc.getInstance().getAnalytics().trackView(getTrackingView());
					}

					return;
				}
			}
		}

		Epoc.getInstance().getAnalytics().trackView(getTrackingView());
	}

	private void completeSelection() {
		// While the dialog is visible, Next and onContinue do nothing.
		if (alertDialog != null && alertDialog.isShowing()) {

			// a dialog is showing; do not proceed
		} else {
			// Indices go to the manager before save so that the saved data includes them.
			persistSelections();
			DDxManager.getInstance().save();
			if (currentActivity != null) {
				Class theClass = currentActivity.getClass();
				if (theClass != null) {
					if (theClass.equals(WorksheetActivity.class)) {
						// go back
						this.finish();
						return;
					}
				}
			}

			resumeRefresh = true;
			// sourceInfo is passed on only when it was not already consumed by restoreFromSource.
			if (sourceHandled) {
				this.openUri("epoc://ddx");
			} else {
				if (sourceInfo != null) {
					this.openUriWithExtra("epoc://ddx", sourceInfo);
				} else {
					this.openUri("epoc://ddx");
				}
			}
		}
	}

	@Override
	protected void onContinue() {
		this.completeSelection();
	}

	private void saveCachedOptions() {
		DDxManager.getInstance().setFindings(cachedOptions);
	}

	// override functions

	@Override
	public void onBackPressed() {
		// save state
		saveCachedOptions();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.okay_button) {

			findViewById(R.id.first_time_overlay).setVisibility(View.GONE);
			return;
		}

		// This is the next button
		if (view.getId() == R.id.next) {
			// Next acts only with a valid age; otherwise the click is ignored.
			if (ageIndex > -1 && ageIndex < DDxDemographicsData.AGE_IDS.length) {

				Map<String, Object> actionData = new HashMap<String, Object>();
				actionData.put("control", UiElement.NextButton);

				actionData.put("AgeId", DDxDemographicsData.AGE_IDS[ageIndex]);

				// The literal string "null" is sent when no sex is chosen.
				Object sexId = "null";
				if (sexIndex > -1 && sexIndex < DDxDemographicsData.SEX_IDS.length) {
					sexId = DDxDemographicsData.SEX_IDS[sexIndex];
				}

				actionData.put("SexId", sexId);

				// Sent even when the pregnancy section is hidden; any index other than 0 or 1 is
				// reported as Unknown.
				if (pregnancyIndex == 0) {
					actionData.put("Pregnancy", "Yes");
				} else if (pregnancyIndex == 1) {
					actionData.put("Pregnancy", "No");
				} else {
					actionData.put("Pregnancy", "Unknown");
				}
				if (travelIndex > -1 && travelIndex < DDxDemographicsData.TRAVEL_NAMES.length) {
					actionData.put("Travel", DDxDemographicsData.TRAVEL_NAMES[travelIndex]);
				}

				Epoc.getInstance().getAnalytics().trackAction(getTrackingView(), actionData);

				this.completeSelection();
			}

			return;
		}

		// Maps each button id to the index passed to its select method.
		int id = view.getId();

		switch (id) {
		case R.id.age0:
			selectAge(0);
			break;
		case R.id.age1:
			selectAge(1);
			break;
		case R.id.age2:
			selectAge(2);
			break;
		case R.id.age3:
			selectAge(3);
			break;
		case R.id.age4:
			selectAge(4);
			break;
		case R.id.age5:
			selectAge(5);
			break;
		case R.id.age6:
			selectAge(6);
			break;
		case R.id.age7:
			selectAge(7);
			break;
		case R.id.age8:
			selectAge(8);
			break;
		case R.id.age9:
			selectAge(9);
			break;
		case R.id.sex0:
			selectSex(0);
			break;
		case R.id.sex1:
			selectSex(1);
			break;
		case R.id.pregnancy0:
			selectPregnancyInstatus(0);
			break;
		case R.id.pregnancy1:
			selectPregnancyInstatus(1);
			break;
		case R.id.pregnancy2:
			selectPregnancyInstatus(2);
			break;

		}

	}

	@Override
	protected void applyPendingSelection() {
		// A pending finding tied to a sex applies only when that sex is the current one; for
		// example a finding tied to sex 1 while sexIndex is 0 returns without applying. The
		// pregnancy tie is checked only for sex index 0, and canApplySelection has the last word.
		DDxSelection pendingSelection = DDxManager.getInstance().getPendingSelection();
		if (pendingSelection != null) {
			DDxFinding finding = pendingSelection.getFinding();
			if (finding != null) {
				int incompatibleSexId = DDxManager.getSexIndexForFinding(finding.getId());
				if (incompatibleSexId > -1) {
					if (sexIndex != incompatibleSexId) {
						return;
					}
				}

				if (sexIndex == 0) {
					int incompatibleId = DDxManager.getPregnancyIndexForFinding(finding.getId());

					if (incompatibleId > -1) {
						if (pregnancyIndex != incompatibleId) {
							return;
						}
					}
				}
			}

			if (canApplySelection()) {
				applySelection(pendingSelection);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads once after returning from the ddx screen, picking up changes made there.
		if (resumeRefresh) {
			loadSavedState();
			resumeRefresh = false;
			Epoc.getInstance().getAnalytics().trackView(getTrackingView());
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {

		// The layout must be set before setupListeners and initialize look up views.
		setContentView(R.layout.ddx_demographics_options);
		this.setupListeners();

		this.initialize();

		super.initContent(savedInstanceState);
	}

	@Override
	protected void onSelectionUpdated(DDxSelection selection) {

		super.onSelectionUpdated(selection);
		// A finding tied to a sex clears the sex choice, which also hides the pregnancy section.
		// Otherwise, with sex 0, a pregnancy-tied finding resets pregnancy to Unknown.
		if (selection != null && selection.getFinding() != null) {
			DDxFinding finding = selection.getFinding();

			// clear the incompatible field
			int incompatibleSexId = DDxManager.getSexIndexForFinding(finding.getId());
			if (incompatibleSexId > -1) {
				sexIndex = -1;
				refreshSexButtons();
			} else if (sexIndex == 0) {
				int incompatibleId = DDxManager.getPregnancyIndexForFinding(finding.getId());
				if (incompatibleId > -1) {
					pregnancyIndex = 2; // 2 = Unknown
					refreshPregnancySection();
				}
			}
		}
	}

	private void startFetch(DDxFinding finding) {
		// The new query is built from all current selections, not just the finding passed in.
		if (fetchTask != null) {
			fetchTask.cancel(true);
		}
		fetchTask = new DDxFetchTask(finding, DDxManager.getInstance().createQuery(buildSelections(), true));
		fetchTask.execute();
	}

}
