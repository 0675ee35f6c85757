/*
 * Specializes the shared navigation list screen for dictionary look-up: it shows no browse list
 * and offers no favourites, always has search, and forces the keyboard open on entry. Typed text
 * drives a LookupAdapter over the core's data source. When a suggestion is picked, its ItemInfo id
 * becomes a monograph URI, which the navigation manager resolves after a tracking event records
 * the query and the id.
 */
package com.melsanex.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.BrowseItemGroup;
import com.melsanex.logging.EpocLogger;
import com.melsanex.adapter.AutoCompleteAdapter;
import com.melsanex.adapter.LookupAdapter;
import com.melsanex.monograph3.ItemInfo;

public class DictionaryNavigationListActivity extends NavigationListActivity {

	@Override
	protected AutoCompleteAdapter createSuggestionAdapter() {
		return new LookupAdapter(this, this.searchView, getCore().getDataSource());
	}
	
	@Override
	protected BrowseItemGroup loadNavigationList() {

		return new BrowseItemGroup();
	}

	@Override
	protected boolean isFavoritable() {
		return false;
	}

	@Override
	protected void onSuggestionSelected() {
		// selectedPosition is an inherited field; a picked item that is not an ItemInfo leaves
		// itemId null, and only a debug line is logged.
		Object item = this.suggestionAdapter.getItem(selectedPosition);

		String itemId = null;
		
		if (item instanceof ItemInfo) {
			ItemInfo itemInfo = (ItemInfo) item;
			itemId = Integer.valueOf(itemInfo.getId()).toString();
		}

		if (itemId != null) {
			String urlSpec = "epoc://" + getCore().getDataSource() + "/monograph/" + itemId;

			String urlSpecForBackStack = "epoc://ul/"
					+ getCore().getDataSource() + "?select="
					+ this.suggestionAdapter.getQuery() + "&id=";

			urlSpecForBackStack = urlSpecForBackStack + itemId;
			Epoc.getInstance().getTrackingManager().trackEvent(urlSpecForBackStack);
			EpocLogger.debug(this, "URI: " + urlSpec);
			canNavigateTo(Epoc.getInstance().getNavigationManager().resolveNavigationItem(urlSpec), itemId);
		} else {
			EpocLogger.debug("NOT A DICTIONARY ITEM");
		}
	}

	@Override
	protected void setListTitle() {
		setGroupTitleText(R.id.nav_lists_container,"");
	}

	@Override
	protected boolean hasSearch() {
		return true;		
	}

	@Override
	protected void updateSearchHint() {
		searchView.setHint("Search for medical terms");
	}

	@Override
	protected void setupFormulary() {
	}
	
	@Override
	protected void setupListContent() {
		super.setupListContent();
		// Runs after the base setup so that the group list view it built can be removed again.
		removeGroupItem(R.id.nav_lists_container, this.groupListView);
	}

	@Override
	protected void setupSearch(Bundle savedInstanceState) {
		super.setupSearch(savedInstanceState);
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Opens the soft keyboard for the search field as soon as search is set up.
		manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,1);
		manager.showSoftInput(this.searchView, InputMethodManager.SHOW_FORCED);
		updateSearchHint();
		EpocLogger.debug("SQLite version: " + Epoc.sqliteVersion );
		EpocLogger.info("SQLite version: " + Epoc.sqliteVersion );
		EpocLogger.verbose("SQLite version: " + Epoc.sqliteVersion );
	}
}
