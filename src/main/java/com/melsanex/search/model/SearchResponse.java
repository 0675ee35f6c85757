/*
 * Parses the body once in the constructor and keeps only derived state: an error flag, the
 * response object, ordered groups and at most one card. A summary pass then adds a More Results
 * row to each group whose count is higher than the documents it received. isEmpty holds for an
 * error, an invalid answer and an answer with no documents, so isError and isInvalid tell them
 * apart.
 */
package com.melsanex.search.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The search service's answer ({"solr":{"response":{"numFound","summary":[{"core","count"}],"docs":[..]}}}), its
 * documents grouped by type, each group followed by a "More Results" row where the summary counts more; a
 * document marked show_card is the card (a disease shown whole). Null (no answer) is an error, an answer with no
 * response is invalid.
 */
public class SearchResponse {

	private final boolean error;
	private final JSONObject response;
	private final ArrayList<SearchResult> results = new ArrayList<SearchResult>();
	private JSONObject card = null;

	public SearchResponse(String body) {
		JSONObject json = null;
		// A null body or any parse exception leaves json null, which marks the response as an
		// error.
		try {
			json = body != null ? new JSONObject(body) : null;
		} catch (Exception e) {
			json = null;
		}
		error = json == null;
		JSONObject solr = json != null ? json.optJSONObject("solr") : null;
		response = solr != null ? solr.optJSONObject("response") : null;
		JSONArray docs = response != null ? response.optJSONArray("docs") : null;
		Map<String, SearchResult> groups = new LinkedHashMap<String, SearchResult>();
		for (int i = 0; docs != null && i < docs.length(); i++) {
			JSONObject doc = docs.optJSONObject(i);
			if (doc == null) {
				continue;
			}
			// Only the first show_card document becomes the card, and it also stays in its group
			// as a row.
			if (card == null && doc.optBoolean("show_card")) {
				card = doc;
			}
			String type = doc.optString("type");
			if (!groups.containsKey(type)) {
				groups.put(type, new SearchResult(type));
			}
			groups.get(type).getItems().add(SearchResultItem.fromDoc(doc));
		}
		JSONArray summary = response != null ? response.optJSONArray("summary") : null;
		for (int i = 0; summary != null && i < summary.length(); i++) {
			JSONObject entry = summary.optJSONObject(i);
			SearchResult group = entry != null ? groups.get(entry.optString("core")) : null;
			// For a summary entry {core "dx", count 12} with 10 dx documents, the added row gets
			// id typeOf("dx") = 4 and key and label "dx". A count of 10 or less adds nothing.
			if (group != null && entry.optInt("count") > group.getItems().size()) {
				String core = entry.optString("core");
				group.getItems().add(new SearchResultItem(SearchResultItem.MORE_RESULTS, SearchResultItem.typeOf(core),
						"More Results", core, "", "", core, -1));
			}
		}
		// Groups keep the order in which their type first appears in docs, not the summary order.
		results.addAll(groups.values());
	}

	public boolean isError() {
		return error;
	}

	public boolean isInvalid() {
		return !error && response == null;
	}

	public boolean isEmpty() {
		return results.isEmpty();
	}

	public ArrayList<SearchResult> getResults() {
		return results;
	}

	public boolean hasCard() {
		return card != null;
	}

	public String getCardName() {
		return card != null ? card.optString("title") : null;
	}

	public int getDiseaseId() {
		return card != null ? card.optInt("id", -1) : -1;
	}
}
