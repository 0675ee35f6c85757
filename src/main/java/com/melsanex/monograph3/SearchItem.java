/*
 * Holds one search-result row for a list: the fragment that produced it, its raw JSON, a label,
 * the dosing source, its index and an expansion flag. All are set at construction and read through
 * getters, and the row reports the search view type for layout.
 */
package com.melsanex.monograph3;

import org.json.JSONObject;

import com.melsanex.activities.search.BaseSearchFragment;
import com.melsanex.dosing.DosingType;
import com.melsanex.search.results.items.ViewItem;

public class SearchItem extends ListItem {
	BaseSearchFragment result;
	JSONObject json;
	String label3;
	DosingType source;
	int index;
	boolean expanded2;
	
	public SearchItem(BaseSearchFragment r, JSONObject json, String label, DosingType source, int index, boolean expanded2) {
		setId(35);
		this.result = r;
		this.json = json;
		label3 = label;
		this.source = source;
		this.index = index;
		this.expanded2 = expanded2;
	}

	public BaseSearchFragment getResult(){
		return result;
	}

	public String getLabel3() {
		return label3;
	}

	public boolean isExpanded2() {
		return expanded2;
	}

	@Override
	public int getViewType() {
		return ViewItem.ViewTypes.getSearchViewType();
	}

	public DosingType getSource() {
		return source;
	}

	public int getIndex(){
		return index;
	}

	public JSONObject getJson() {
		return json;
	}

}
