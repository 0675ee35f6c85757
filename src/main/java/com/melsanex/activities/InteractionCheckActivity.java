/*
 * Builds a list of drugs for an interaction check and opens a results page for them. Drugs are
 * added from an autocomplete search, which caps additions at 30. The list lives in
 * selectedAdapter, which feeds the ListView. Every change runs updateButtons, which rebuilds the
 * additional-considerations HTML footer and enables or disables the buttons. On pause the list is
 * saved as comma-separated ids in the "selected_drugs" preferences. onStart reloads it according
 * to extraInfo, while an "@@@"-encoded list in extraInfo is restored in onCreate. Static helpers
 * read that saved list without needing an instance.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.monograph.MonographActivity;
import com.melsanex.app.StateKeys;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.cl.CLConstants.CLControl;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.data.adapters.DrugSearchAdapter;
import com.melsanex.data.adapters.SelectedDrugAdapter;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.monograph3.StringPair;
import com.melsanex.logging.EpocLogger;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.util.Maps;
import com.melsanex.util.StringUtils2;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class InteractionCheckActivity extends BaseActivity
implements SelectedDrugAdapter.SelectionListener, EpocAutoCompleteTextView.OnKeyPreImeListener {

	/**
	 * Autocomplete box whose dropdown rows come from searchAdapter; picking a row adds the drug to
	 * selectedAdapter.
	 */
	private EpocAutoCompleteTextView searchView;
	/**
	 * Holds the current selection and is the source for saving, URL building and the footer; it is
	 * nulled in onDestroy.
	 */
	private SelectedDrugAdapter selectedAdapter;
	private DrugSearchAdapter searchAdapter;
	private ListView interactionsList;

	/**
	 * Fixed once at construction; when true, records whose drug type lowercases to "a" are skipped
	 * on every restore path shown here.
	 */
	private final boolean rxOnly;

	/**
	 * Footer view that shows the additional-considerations HTML; it is attached to
	 * interactionsList only while that HTML is non-empty.
	 */
	private WebView webView;
	/**
	 * Set when a search pick succeeds so the next dropdown dismissal keeps the bottom bar hidden;
	 * onDropDownDismissed clears it again.
	 */
	protected boolean drugSelected;
	/**
	 * Last HTML built by updateOtherInfo, or null when no selected drug has extra info;
	 * viewInteractions and onActivityResult both read it.
	 */
	private String otherInfoHtml;

	public InteractionCheckActivity() {
		super(true);

		// Compares the current authorization level with the RX level value, so changes to the
		// level after construction do not affect this instance.
		rxOnly = Epoc.getInstance().getSettings().getCurrentAuthorizationLevel() == AuthorizationLevel.RX.getLevelValue();
	}

	/**
	 * Must be called with at least one drug in the list for the results URL to carry ids; the view
	 * button is enabled only for two or more.
	 */
	public void viewInteractions() {
		// Saves the footer HTML under its own preferences file before navigating, so it is in
		// place when the results page opens.
		Epoc.getAppContext().getSharedPreferences("OtherInfoResultStr", Context.MODE_PRIVATE).edit()
		.putString("OtherInfoResultStr", otherInfoHtml).apply();
		// Stores the list in the same "name@@@id;" form that onCreate parses from
		// extraInfo.
		Epoc.getInstance().getApplicationManager().storeHistoryEvent(this.currentPage.getUri().toString(), encodeSelectedDrugs());

		// Records the results URL with display ids (getDrugId()+1), while the URL actually opened
		// below uses internal ids (getId()).
		Epoc.getInstance().getApplicationManager().storeHistoryEvent(buildResultsUrl(true), null);
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(getAnalyticsView(), CLControl.ViewButton, new Object[0]);
		TrackerRegistry.trackEvent(
				"Interaction Check - Interactions Found Link - Click", Maps.mapOf("Event ID", "taxo148.0"));
		// Hides the soft keyboard from the search box before leaving the screen.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

		openUri(buildResultsUrl(false));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.interaction_check_main);
		interactionsList = (ListView)findViewById(R.id.interactions_list);
		// Created in code rather than inflated so it can be added and removed as a ListView
		// footer.
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setStandardFontFamily("Roboto-Light");

		// The empty view is shown automatically while selectedAdapter has no rows.
		interactionsList.setEmptyView(findViewById(R.id.interactions_empty));

		final Button clearButton = (Button)findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every selection; updateButtons then also drops the footer because no drug
				// is left to contribute extra info.
				selectedAdapter.removeAll();
				selectedAdapter.notifyDataSetChanged();

				updateButtons();
				Epoc.getInstance().getCLTrackManager().trackSelectedControl(getAnalyticsView(), CLControl.ClearAllButton, new Object[0]);
			}
		});

		final Button viewButton = (Button)findViewById(R.id.view_btn);
		viewButton.setText(R.string.interactions_view_interaction);
		viewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewInteractions();
			}
		});

		selectedAdapter = new SelectedDrugAdapter(this);
		// Makes this activity receive onDrugSelected and onDrugDeleted from the rows.
		selectedAdapter.setSelectionListener(this);

		// The parameter may carry a list of "name@@@id" entries separated by ';'
		if(extraInfo != null && extraInfo.contains("@@@"))
		{
			// For example "Aspirin@@@10;Warfarin@@@20;" splits into two entries, since
			// String.split drops the trailing empty piece; entries without "@@@" give d.length 1
			// and are skipped.
			String[] parseddrug = extraInfo.split(";");
			for(int iLoop = 0; iLoop < parseddrug.length; iLoop++){
				String[] d =parseddrug[iLoop].split("@@@");
				if(d.length>1) {
					// d[1] must be a decimal integer, otherwise Integer.valueOf throws; ids with
					// no matching record return null and are skipped.
					DrugRecord monograph = Epoc.getInstance().getDatabaseManager().getDrugWithParent(Integer.valueOf(d[1]));
					if(monograph != null)
					{
						if(rxOnly) {
							if(!monograph.getDrugType().toLowerCase().equals("a"))
								selectedAdapter.restoreDrug(monograph);
						}
						else {
							selectedAdapter.restoreDrug(monograph);
						}
					}
				}
			}
		}

		interactionsList.setAdapter(selectedAdapter);

		// Initial button state for a restored or empty list; later changes go through
		// updateButtons.
		if (interactionsList.getAdapter().getCount() == 0) {
			clearButton.setEnabled(false);
			viewButton.setEnabled(false);
		}

		searchView = (EpocAutoCompleteTextView)findViewById(R.id.searchView);

		// Supplies dropdown rows for searchView; getItem(position) in the click listener below
		// relies on this adapter.
		searchAdapter = new DrugSearchAdapter(this, searchView, "/rx/drugs", true);
		searchView.setInputType(524432);
		searchView.setOnKeyPreImeListener(this);
		searchView.setDropDownAnchor(R.id.searchContainer);
		searchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Analytics for the add action fire only when the box is empty; the dropdown is
				// shown either way.
				if (searchView.isSearchBoxEmpty("*** InteractionCheckActivity (" + currentPage.getUri() + "): ")) {
					Epoc.getInstance().getCLTrackManager().trackSelectedControl(getAnalyticsView(), CLControl.AddButton, new Object[0]);
					TrackerRegistry.trackEvent(
							"Interaction Check - Add Drug - Click", Maps.mapOf("Event ID", "taxo145.0"));
				}

				InteractionCheckActivity.this.searchView.showDropDown();
			}

		});
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The suggestion gives a reference id, and the full record is then loaded with its
				// parent; a null record ignores the click.
				final ComparableEntry suggestion = searchAdapter.getItem(position);
				DrugRecord monograph = Epoc.getInstance().getDatabaseManager().getDrugWithParent(suggestion.getRefId());

				if (monograph != null) {
					// Set before the dropdown is dismissed below so onDropDownDismissed leaves the
					// bottom bar hidden.
					InteractionCheckActivity.this.drugSelected = true;
					InteractionCheckActivity.this.setBottomBarVisible(false);
					TrackerRegistry.trackEvent(
							"Interaction Check - Add Drug - Drug Name - Select", Maps.mapOf(
									"Event ID", "taxo146.0",
									"Drug ID", MonographActivity.parseIdPlusOne(String.valueOf(monograph.getDrugId())).toString(),
									"Drug Name", monograph.getName()));

					// Below 30 entries the drug is added unless already present; at 30 or more,
					// dialog 26 from onCreateDialog reports the limit and nothing is added.
					if (selectedAdapter.getCount() < 30) {
						boolean drugFound = false;

						for(int i=0; i < selectedAdapter.getCount(); i++) {
							DrugRecord selectedDrugMonograph = (DrugRecord) selectedAdapter.getItem(i);

							// Duplicates are detected by getId only, unlike containsDrug, which
							// also matches by name.
							if(selectedDrugMonograph.getId() == monograph.getId()) {
								drugFound = true;
								break;
							}
						}

						if(!drugFound) {
							selectedAdapter.addDrug(monograph);
							selectedAdapter.notifyDataSetChanged();
						}
					} else {
						InteractionCheckActivity.this.showDialogSafely(26);
					}

					Epoc.getInstance().getCLTrackManager().trackSelectedControl(getAnalyticsView(), 
							CLControl.Drug, new Object[] { monograph.getId() + 1, "ICSelectedDrugIDList" });

					// Clears the query and closes the dropdown after every successful pick,
					// whether or not the drug was added.
					InteractionCheckActivity.this.searchView.setText("");
					InteractionCheckActivity.this.searchView.dismissDropDown();
					updateButtons();
				}
			}
		});
		searchView.setDropDownEventListener(new EpocAutoCompleteTextView.DropDownEventListener() {

			@Override
			public void onDropDownShown() {
				// The bottom bar is hidden while suggestions are open; requestLayout lets the list
				// resize to the changed space.
				setBottomBarVisible(false);
				interactionsList.requestLayout();
			}

			@Override
			public void onDropDownDismissed() {
				// Restores the bar only when the dismissal was not caused by a pick, then resets
				// the flag for the next dropdown.
				if(!InteractionCheckActivity.this.drugSelected) {
					setBottomBarVisible(true);
				}
				InteractionCheckActivity.this.drugSelected = false;
				interactionsList.requestLayout();
			}
		});

		LinearLayout li = (LinearLayout)findViewById(R.id.search);

		li.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping anywhere in the search container behaves like tapping the box and forces
				// the keyboard open.
				searchView.performClick();
				searchView.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(searchView.getApplicationWindowToken(),
						InputMethodManager.SHOW_FORCED, 0);
			}			
		});

		// Puts back the query saved by onSaveInstanceState; empty text is never saved, so there is
		// nothing to skip.
		if(savedInstanceState != null) {
			if(savedInstanceState.containsKey(StateKeys.SEARCH_TEXT)) {
				final String oldSearch = savedInstanceState.getString(StateKeys.SEARCH_TEXT);
				if(oldSearch != null && oldSearch.length() > 0)
					searchView.setText(oldSearch);
			}
		}
	}

	protected void logClose() {
		TrackerRegistry.trackEvent(
				"Interaction Check - Close", Maps.mapOf("Event ID", "taxo143.0"));
	}

	/**
	 * Output order follows drugIds, not the order of selectedDrugMonographs. Ids with no matching
	 * record are dropped, and each kept record is appended to the adapter without clearing it
	 * first.
	 */
	private void restoreSelectedDrugs(final List<String> drugIds,
			final ArrayList<DrugRecord> selectedDrugMonographs) {
		int size = drugIds.size();
		int monographListsize = selectedDrugMonographs.size();
		ArrayList<DrugRecord> drugList = new ArrayList<DrugRecord>();

		for (int index = 0; index < size; index++) {
			String currentDrugId = drugIds.get(index);

			for (int monopgraphIndex = 0; monopgraphIndex < monographListsize; monopgraphIndex++) {
				DrugRecord selectedDrugMonograph = 
						selectedDrugMonographs.get(monopgraphIndex);

				// Each saved id is parsed as an int and compared with getId, the same value
				// saveSelectedDrugs writes.
				if (Integer.parseInt(currentDrugId) != selectedDrugMonograph.getId()) {
					continue;
				}

				if(rxOnly) {
					if(!selectedDrugMonograph.getDrugType().toLowerCase().equals("a"))
						drugList.add(selectedDrugMonograph);
				}
				else {
					drugList.add(selectedDrugMonograph);
				}
				// Stops at the first record with that id, so each saved id adds at most one drug.
				break;
			}
		}

		selectedAdapter.addDrugs(drugList);
	}

	/**
	 * A drug counts as present if either its id or its name equals that of a selected row.
	 */
	private boolean containsDrug(final DrugRecord drug) {
		for (int i = 0; i < selectedAdapter.getCount(); i++) {
			if (((DrugRecord)this.selectedAdapter.getItem(i)).getId() == drug.getId() || ((DrugRecord)this.selectedAdapter.getItem(i)).getName().equals(drug.getName())) {
				return true;
			}

		}

		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// extraInfo takes one of three forms. "src:home" reloads the saved list. A bare drug id
		// reloads the list and adds that drug. An "@@@" list was already handled in
		// onCreate, so nothing is reloaded here.
		if(!TextUtils.isEmpty(extraInfo)) {

			if("src:home".equals(extraInfo)) {
				final List<String> drugIds;
				// Replaces the whole list with the saved one; notifyDataSetChanged then refreshes
				// the rows.
				selectedAdapter.removeAll();
				drugIds = loadSelectedDrugIds();
				restoreSelectedDrugs(drugIds, Epoc.getInstance().getDatabaseManager().getDrugsByIds(drugIds.toArray(new String[0]), false));
				selectedAdapter.notifyDataSetChanged();
			}
			else if(!extraInfo.contains("@@@")) {
				final List<String> drugIds;
				selectedAdapter.removeAll();
				drugIds = loadSelectedDrugIds();
				restoreSelectedDrugs(drugIds, Epoc.getInstance().getDatabaseManager().getDrugsByIds(drugIds.toArray(new String[0]), false));

				// A non-"@@@", non-"src:home" value must be a plain integer id, or
				// Integer.parseInt throws.
				final int drugId = Integer.parseInt(extraInfo);
				// Clearing extraInfo stops a later onStart from reloading and adding the same drug
				// again.
				extraInfo = "";
				final DrugRecord monograph = Epoc.getInstance().getDatabaseManager().getDrugWithParent(drugId);

				// The drug from extraInfo is added after the saved list, unless it matches an
				// existing row by id or name.
				if(monograph != null && !this.containsDrug(monograph))
					this.selectedAdapter.addDrug(monograph);

				this.selectedAdapter.notifyDataSetChanged();
			}
		}

		// Runs on every start so buttons and the footer reflect whichever path was taken above.
		updateButtons();

		Epoc.getInstance().getCLTrackManager().trackViewAppeared(getAnalyticsView(), selectedAdapter.getCount(), "ICDrugCount");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-shows the bottom bar and records this screen's URL with the current ids in history.
		setBottomBarVisible(true);
		Epoc.getInstance().getApplicationManager().storeHistoryEvent(buildInteractionsUrl(), null);
	}

	@Override
	protected void onPause() {
		// Saved before super.onPause so the list is stored for isDrugLimitReached,
		// isDrugIdSelected and the next onStart.
		saveSelectedDrugs();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (selectedAdapter != null) {
			selectedAdapter.release();
			selectedAdapter = null;
		}

		if (searchAdapter != null) {
			searchAdapter.release();
			searchAdapter = null;
		}

		if (webView != null) {
			// Detaches the footer before destroying the WebView so the list no longer holds it.
			interactionsList.removeFooterView(webView);
			webView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Reads the comma-separated string written by saveSelectedDrugs; Arrays.asList returns a
	 * fixed-size list, so callers must not add or remove.
	 */
	private static List<String> loadSelectedDrugIds() {
		final SharedPreferences selectedDrugsPrefs = Epoc.getAppContext().getSharedPreferences(
				"selected_drugs", Context.MODE_PRIVATE);
		final String drugIdList = selectedDrugsPrefs.getString("selected_drugs", "");

		return Arrays.asList(drugIdList.split(","));
	}

	/**
	 * Checks the saved list, not the live adapter, so it reflects the state as of the last
	 * onPause.
	 */
	public static boolean isDrugLimitReached() {
		final List<String> selectedDrugIds = loadSelectedDrugIds();
		return selectedDrugIds.size() >= 30;
	}

	/**
	 * Given a drug id, returns true if the drug is currently selected
	 * 
	 * @param drugId  Drug id
	 * @return true if the drug is currently selected, false otherwise
	 */
	public static boolean isDrugIdSelected(int drugId) {
		// Compares decimal strings, matching the getId values appended in saveSelectedDrugs.
		final String drugIdStr = String.valueOf(drugId);
		final List<String> selectedDrugIds = loadSelectedDrugIds();
		return selectedDrugIds.contains(drugIdStr);
	}

	/**
	 * Writes the selected ids joined by commas, for example ids 10 and 20 become "10,20"; null
	 * rows are skipped.
	 */
	private void saveSelectedDrugs() {
		final int size = selectedAdapter.getCount();
		final StringBuilder builder = new StringBuilder();
		final SharedPreferences selectedDrugsPrefs = Epoc.getAppContext().getSharedPreferences(
				"selected_drugs", Context.MODE_PRIVATE);

		if (size == 0) {
			// Putting null removes the key in SharedPreferences, so a later load falls back to the
			// "" default; commit writes synchronously.
			selectedDrugsPrefs.edit().putString("selected_drugs", null).commit();
			return;
		}
		else {
			for (int index = 0; index < size; index++) {
				DrugRecord selectedDrug = (DrugRecord) selectedAdapter.getItem(index);

				if (selectedDrug != null) {
					if (builder.length() > 0) {
						builder.append(',');
					}

					builder.append(selectedDrug.getId());
				}
			}

			selectedDrugsPrefs.edit().putString("selected_drugs", builder.toString()).commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		EpocLogger.verbose(this, "onSaveInstance");
		if(bundle != null) {
			// Only non-empty query text is saved, so onCreate restores nothing for an empty box.
			if(searchView != null && searchView.getText().length() > 0)
				bundle.putString(StateKeys.SEARCH_TEXT, searchView.getText().toString()); 	
		}
	}

	/**
	 * Besides the buttons, this rebuilds the footer HTML, so every list change should go through
	 * it.
	 */
	private void updateButtons() {
		final Button clearButton = (Button)findViewById(R.id.clear_btn);
		final Button viewButton = (Button)findViewById(R.id.view_btn);

		updateOtherInfo();

		// Clear needs one drug and View needs two; for example with one drug Clear is enabled and
		// View is disabled.
		if (selectedAdapter.getCount() > 0) {
			clearButton.setEnabled(true);
		}
		else {
			clearButton.setEnabled(false);
		}

		if (selectedAdapter.getCount() > 1) {
			viewButton.setEnabled(true);
		}
		else {
			viewButton.setEnabled(false);
		}
	}

	/**
	 * sourceToDrugs lists which selected drugs share each source; sourceToText is a TreeMap so
	 * sections come out sorted by source name.
	 */
	private void updateOtherInfo() {
		Map<String, List<String>> sourceToDrugs = new HashMap<String, List<String>>();
		Map<String, String> sourceToText = new TreeMap<String, String>();

		// Removed first so the footer is never attached twice; it is re-added below only when
		// there is content.
		interactionsList.removeFooterView(webView);

		// For each drug in the list, collect its additional information
		for(int i = 0; i < selectedAdapter.getCount(); i++) {
			DrugRecord drug = (DrugRecord) selectedAdapter.getItem(i);
			List<StringPair> items = Epoc.getInstance().getDatabaseManager().getOtherInfoInteractions(drug.getId());

			if(items == null || items.isEmpty()) {
				continue;
			}

			for(StringPair item : items) {
				String source = item.getName();
				String text = item.getValue();
				List<String> drugNames = sourceToDrugs.get(source);

				if(drugNames == null) {
					drugNames = new LinkedList<String>();
					sourceToDrugs.put(source, drugNames);
				}

				drugNames.add(drug.getName());
				// When several drugs report the same source, the text from the last one processed
				// is kept.
				sourceToText.put(source, text);
			}
		}

		if (!sourceToText.isEmpty()) {
			StringBuilder otherInfoBuilder = new StringBuilder();

			otherInfoBuilder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"monographhtmlview.css\" />");

			otherInfoBuilder.append("<div class=\"otherInfoSection\">");

			otherInfoBuilder.append("<div class=\"otherInfoHeader\"> <br><b> Additional Considerations</b><br><br> </div>");

			Set<String> sources = sourceToText.keySet();

			for(String source : sources) {
				String text = sourceToText.get(source);
				String formattedSource = formatSource(source, sourceToDrugs.get(source));

				otherInfoBuilder.append("<div class=\"otherInfoTitle\">");
				otherInfoBuilder.append(formattedSource);
				otherInfoBuilder.append("</div>");

				otherInfoBuilder.append("<div class=\"otherInfoContent\">");
				otherInfoBuilder.append(text);
				otherInfoBuilder.append("</div>");

				otherInfoBuilder.append("<br/>");
			}

			otherInfoBuilder.append("</div>");
			// Attached just before loading so the footer appears only when there is something to
			// show.
			interactionsList.addFooterView(webView);

			otherInfoHtml = otherInfoBuilder.toString();
			// The asset base URL lets the relative stylesheet link resolve against the app's
			// assets.
			webView.loadDataWithBaseURL("file:///android_asset/", otherInfoHtml, "text/html", "UTF-8", null);
		} else {
			otherInfoHtml = null;
		}
	}

	/**
	 * Removes the first name equal to the source from drugNames, which changes the list stored in
	 * sourceToDrugs; this is harmless because that map is rebuilt on each call.
	 */
	private String formatSource(String source, List<String> drugNames) {
		boolean containsSource = drugNames.remove(source);

		StringBuilder formatBuilder = new StringBuilder();
		formatBuilder.append(source);

		// Source "Aspirin" with [Aspirin, Warfarin] gives "Aspirin (also in Warfarin)", with
		// [Warfarin] gives "Aspirin (in Warfarin)", and with [Aspirin] gives just "Aspirin".
		if(!drugNames.isEmpty()) {
			formatBuilder.append(" (");
			if(containsSource) {
				formatBuilder.append("also ");
			}

			formatBuilder.append("in ");
			formatBuilder.append(StringUtils2.joinWithSeparator(drugNames, " "));
			formatBuilder.append(')');
		}

		return formatBuilder.toString();
	}

	@Override
	public void onDrugSelected(DrugRecord drug) {
		TrackerRegistry.trackEvent(
				"Interaction Check - Drug Name - Select", Maps.mapOf(
						"Event ID", "taxo147.0",
						"Drug ID", MonographActivity.parseIdPlusOne(String.valueOf(drug.getDrugId())).toString(),
						"Drug Name", drug.getName()));
		final String drugId = String.valueOf(drug.getId());
		// Opens the monograph by internal id, while the analytics above report getDrugId()+1.
		openUri("epoc://rx/monograph/" + drugId);
	}

	@Override
	public void onDrugDeleted(DrugRecord drug) {
		// The row is already removed by the adapter before this callback, so only the refresh,
		// buttons and footer are updated here.
		selectedAdapter.notifyDataSetChanged();

		updateButtons();
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(getAnalyticsView(), 
				CLControl.DeleteButton, new Object[] { drug.getId() + 1, "ICSelectedDrugIDList" });
		TrackerRegistry.trackEvent(
				"Interaction Check - Drug Name - Delete", Maps.mapOf(
						"Event ID", "taxo153.0",
						"Drug ID", MonographActivity.parseIdPlusOne(String.valueOf(drug.getDrugId())).toString(),
						"Drug Name", drug.getName()));
	}

	private String encodeSelectedDrugs() {
		String selectedDrugs = "";
		for (int i = 0; i < selectedAdapter.getCount(); i++) {
			DrugRecord drug = (DrugRecord) selectedAdapter.getItem(i);
			selectedDrugs += drug.getName() + "@@@";            
			selectedDrugs += drug.getId() + ";";
		}

		return selectedDrugs;
	}

	private String buildInteractionsUrl() {
		String url = "epoc://rx/list/interactions";

		for (int i = 0; i < selectedAdapter.getCount(); i++) {
			if (i == 0) {
				url += "?";
			}

			url += "id=" + (((DrugRecord) selectedAdapter.getItem(i)).getDrugId() + 1);

			if (i < selectedAdapter.getCount() - 1) {
				url += "&";
			}
		}

		return url;
	}

	/**
	 * Constructs the interactions results URL.
	 * 
	 * @param useDisplayId Indicates whether to use the display id (plus one)
	 * instead of the drug id for the id values in the URL.
	 * @return the URL for the interactions results
	 */
	private String buildResultsUrl(boolean useDisplayId) {
		// The base already ends in "&", so an empty list yields a URL that ends with "&".
		String url = "epoc://rx/interactions?view=results&";
		final List<DrugRecord> selectedDrugIds = new ArrayList<DrugRecord>();

		for (int i = 0; i < selectedAdapter.getCount(); i++) {
			final DrugRecord drug = (DrugRecord) selectedAdapter.getItem(i);
			selectedDrugIds.add(drug);
		}

		/* sort the drugs alphabetically by name */
		Collections.sort(selectedDrugIds, new Comparator<Object>() {
			@Override
			public int compare(Object obj1, Object obj2) {
				return compareByName((DrugRecord) obj1, (DrugRecord) obj2);
			}

			public int compareByName(DrugRecord lhs, DrugRecord rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});

		for (int i = 0; i < selectedDrugIds.size(); i++) {
			final DrugRecord drug = selectedDrugIds.get(i);
			// For Aspirin (getId 10, getDrugId 4) and Warfarin (getId 20, getDrugId 8), true gives
			// "id=5&id=9" and false gives "id=10&id=20".
			url += "id=" + (useDisplayId ? (drug.getDrugId() + 1) : drug.getId());

			if (i < selectedDrugIds.size() - 1) {
				url += "&";
			}
		}

		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For result code 4, dialog 21 is shown when there is no footer HTML and dialog 105
		// otherwise; other codes go to the base class.
		if (resultCode == 4) {
			if(StringUtils2.isEmpty(otherInfoHtml)) {
				showDialogSafely(21);
			} else {
				showDialogSafely(105);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;

		// Each dialog is built and passed through rememberDialog; ids not handled here fall back
		// to the base implementation.
		switch (id) {
			case 20:
				AlertDialog.Builder nomatchBuilder = new AlertDialog.Builder(this);
				nomatchBuilder.setMessage(R.string.ul_no_matches)
				.setCancelable(false)
				.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						// This dialog cannot be cancelled, so its OK button is the only way to
						// dismiss it.
						InteractionCheckActivity.this.dismissDialogSafely(20);
					}
				});

				dialog = nomatchBuilder.create();
				dialog = rememberDialog(id, dialog);
				break;

			case 21:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("No Results");
				builder.setMessage("No significant interactions found.\n\nCaution is always advised with multiple medications.");
				builder.setPositiveButton("OK", null);
				dialog = builder.create();
				dialog = rememberDialog(id, dialog);
				break;
			case 26:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("Too Many Drugs");
				builder.setMessage("You have reached the maximum number of drugs allowable for this feature.\nRemove one or more from the list to add a new drug.");
				builder.setPositiveButton("OK", null);
				dialog = builder.create();
				dialog = rememberDialog(id, dialog);
				break;
			case 105:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.interactions_additional_considerations);
				builder.setPositiveButton(R.string.ok, null);
				dialog = builder.create();
				dialog = rememberDialog(id, dialog);
				break;
			default:
				return super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(searchView != null) {
			// Lets the search box adjust its dropdown to the new screen configuration.
			searchView.screenConfigurationChanged();
		}
	}

	@Override
	public void onKeyPreImeEvent(int keyCode, KeyEvent event) {
		// Catches the back key release before the input method consumes it, so the bottom bar
		// hidden while searching comes back.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
			setBottomBarVisible(true);
	}

	public CLView getAnalyticsView()
	{
		return CLView.ICView;
	}

	private void setBottomBarVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the list can take up the freed space.
		findViewById(R.id.bottom_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Logged before super, which may finish the activity.
		logClose();
		super.onBackPressed();
	}
}
