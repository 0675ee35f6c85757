package com.melsanex.monograph3;

/**
 * A facet of a search response and the index of its entry in the response's summaries.
 */
public class ResultFacet {

	private final String name;
	private final int summaryIndex;

	public ResultFacet(String name, int summaryIndex) {
		this.name = name;
		this.summaryIndex = summaryIndex;
	}

	public String getName() {
		return name;
	}

	public int getSummaryIndex() {
		return summaryIndex;
	}
}
