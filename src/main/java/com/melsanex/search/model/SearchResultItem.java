package com.melsanex.search.model;

import org.json.JSONObject;

/**
 * A row of the search results: a found document (its type as the search screens number them: 3 drug, 4 disease,
 * 5 drug class, 6 lab, 7 lab panel, 8 calculator, 21 guideline, 23 alternative medicine, 25 table, 27 infectious
 * disease, 29 ICD-10), a group's header (type -1), or a group's "More Results" row (type 33, whose id is the group's
 * type and whose ontology and search are what to search for more).
 */
public class SearchResultItem {

	public static final int HEADER = -1;
	public static final int MORE_RESULTS = 33;

	private final int type;
	private final int id;
	private final String term;
	private final String key;
	private final String ontology;
	private final String search;
	private final String label;
	private final int refId;

	public SearchResultItem(int type, int id, String term, String key, String ontology, String search, String label, int refId) {
		this.type = type;
		this.id = id;
		this.term = term;
		this.key = key;
		this.ontology = ontology;
		this.search = search;
		this.label = label;
		this.refId = refId;
	}

	/** A found document. */
	static SearchResultItem fromDoc(JSONObject doc) {
		return new SearchResultItem(typeOf(doc.optString("type")), doc.optInt("id"), doc.optString("title"),
				doc.optString("key", null), doc.optString("type"), "", doc.optString("type"), doc.optInt("ref_id", -1));
	}

	/** The type number of a document's type (its core), -1 where the search screens have none. */
	public static int typeOf(String core) {
		switch (core) {
		case "rx": return 3;
		case "dx": return 4;
		case "rx_class": return 5;
		case "lab": return 6;
		case "lab_panel": return 7;
		case "calc": return 8;
		case "gl": return 21;
		case "altmeds": return 23;
		case "table": return 25;
		case "id": return 27;
		case "icd10": return 29;
		default: return -1;
		}
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getTerm() {
		return term;
	}

	public String getKey() {
		return key;
	}

	public String getOntology() {
		return ontology;
	}

	public String getSearch() {
		return search;
	}

	public String getLabel() {
		return label;
	}

	/** A calculator of the app's own (its index in CalculatorCodes, the document's ref_id). */
	public boolean isCalculator() {
		return type == 8 && refId > -1;
	}

	public int getRefId() {
		return refId;
	}

	@Override
	public String toString() {
		return term;
	}
}
