/*
 * A list item for one search result, with the search result view type and fixed id 35, holding the
 * result's JSON, title, position, highlight flag and text lines together with the fragment that
 * produced it. The dosing level starts at NO_DOSING and nothing here changes it.
 */
package com.melsanex.monograph3;

import com.melsanex.activities.search.BaseSearchFragment;
import com.melsanex.dosing.DosingType;
import com.melsanex.search.results.items.ViewItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchResultItem extends ListItem {

	BaseSearchFragment searchResult;
	JSONObject data;
	String title2;
	int position;
	boolean highlighted;

	DosingType dosingLevel = DosingType.NO_DOSING;
	
	private ArrayList<String> items = new ArrayList<String>();
	
	public SearchResultItem(BaseSearchFragment searchResult, JSONObject searchItem, String title, int position, ArrayList<String> items, boolean highlighted) {
		this.searchResult = searchResult;
		this.data = searchItem;
		this.title2 = title;
		this.position = position;
		this.highlighted = highlighted;
		
		setId(35);
		
		// Copies the lines into this item's own list, so later changes to the caller's list do not
		// show here; a null argument leaves the list empty.
		if (items != null) {
			for(String item : items) {
				this.items.add(item);
			}
		}
	}
	
	public BaseSearchFragment getSearchResult() {
		return searchResult;
	}

	public String getTitle2() {
		return title2;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public int getViewType() {
		return ViewItem.ViewTypes.getSearchResultViewType();
	}

	public DosingType getDosingLevel() {
		return dosingLevel;
	}

	public int getPosition() {
		return position;
	}

	public JSONObject getData() {
		return this.data;
	}
}
