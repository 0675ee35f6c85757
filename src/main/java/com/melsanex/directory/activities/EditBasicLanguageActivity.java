/*
 * Presents a searchable multi-select list of languages from DBLanguage.getLanguages(), filtered by
 * word search, with languages passed in through the "extraInfo" JSON extra pre-selected and
 * locked. On first creation createActivity locks the names in the "selectedLanguages" array and
 * hands them to the base class as selections. applySelectionsAndLocks also locks a single string
 * value stored under the same key. Each save records an analytics event, as a search when the box
 * holds text and as a selection otherwise, then delegates to the base save.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.adapters.FilterableMultiSelectAdaptor;
import com.melsanex.directory.data.filters.WordSearchFilter;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBLanguage;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBasicLanguageActivity extends
		FilteredListActivity<DBLanguage> {
	private static final String SEARCH_LANGUAGES_HINT = "Search languages";
	
	public EditBasicLanguageActivity() {
		super(false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		
		Intent intent = this.getIntent();
		
		ArrayList<String> selectedLanguages = null;
		
		try {
			// Reads the "selectedLanguages" array from the JSON string under "extraInfo". If
			// parsing fails, the activity is cancelled and finished and the list stays null.
			selectedLanguages = DirectoryUtils.getStringArrayList(new JSONObject(intent.getExtras().getString("extraInfo")), "selectedLanguages");
		}
		catch (JSONException e) {
			EPOCLogger.e("Could not get JSON parameter when adding languages.");
			this.setResult(Activity.RESULT_CANCELED);
			Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
			this.finish();
		}
		
		// Incoming names are locked only on first creation, meaning no saved state or an empty
		// one. A restored activity skips this step.
		if (savedInstanceState == null || savedInstanceState.isEmpty()) {
			mAdapter.lockAllItemsByName(selectedLanguages);
		}
		
		super.selectedItems(selectedLanguages);
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryLanguagesView);
	}
	
	@Override
	protected FilterableMultiSelectAdaptor<DBLanguage> getAdapter(List<DBLanguage> list) {
		FilterableMultiSelectAdaptor<DBLanguage> adapter = new FilterableMultiSelectAdaptor<DBLanguage>(this, list);
		adapter.setFilter(new WordSearchFilter<DBLanguage>());
		// Runs the filter once with an empty query so the adapter's filtered contents are computed
		// before any text is typed.
		adapter.getFilter().filter("");
		return adapter;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false leaves every menu item unconsumed by this activity.
		return false;
	}
	
	@Override
	protected void save(DBLanguage item) {
		Map<String, Object> langMap = new HashMap<String, Object>();
		String typedText = mSearchBox.getText().toString();
		// For example, typing "spa" and then picking a language logs a search event with Text
		// "spa" and the language id. With an empty box only the language id is logged, as a
		// selection.
		if (typedText.length()>0) {
			langMap.put("Text", typedText);
			langMap.put("language", item.getLid());
			Epoc.getInstance().getCLTrackManager().trackSearch(CLConstants.CLView.DirectoryLanguagesView, langMap);
		}
		else {
			langMap.put("language", item.getLid());
			Epoc.getInstance().getCLTrackManager()
					.trackSelected(CLConstants.CLView.DirectoryLanguagesView, langMap);
		}
		super.save(item);
	}

	@Override
	protected String getHint() {
		return SEARCH_LANGUAGES_HINT;
	}

	@Override
	protected List<DBLanguage> getSourceItems() {
		return DBLanguage.getLanguages();
	}
	
	@Override
	protected void applySelectionsAndLocks() {
		// Lock Selected Items
		super.applySelectionsAndLocks();
		
		//lock previously selected language
		Intent intent = getIntent();
		
		try {
			// Reads the same "selectedLanguages" key as a single string, unlike the array read in
			// createActivity. A non-empty value is wrapped in a one-element list and locked.
			String selectedLanguageName = DirectoryUtils.getStringValue(new JSONObject(intent.getExtras().getString("extraInfo")), "selectedLanguages");
			
			if (!Strings.isNullOrEmpty(selectedLanguageName) ) {
				List<String> selectedLanguagesList = new ArrayList<String>();
				selectedLanguagesList.add(selectedLanguageName);
				
				mAdapter.lockAllItemsByName(selectedLanguagesList);
			}
		}
		catch (JSONException e) {
			EPOCLogger.e("Could not get JSON parameter when selecting previous specialty. Unable to lock previous specialty.");
		}
	}
}
