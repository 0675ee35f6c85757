package com.melsanex.search.model;

import java.util.ArrayList;

/**
 * A group of search results: the found documents of one type, under its label.
 */
public class SearchResult {

	private final String label;
	private final ArrayList<SearchResultItem> items = new ArrayList<SearchResultItem>();

	public SearchResult(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public ArrayList<SearchResultItem> getItems() {
		return items;
	}
}
