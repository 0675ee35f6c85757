package com.melsanex.monograph3;

/**
 * One entry of a search response's "summary" array: how many results a query found in a core.
 */
public class SummaryCount {

	private final int count;
	private final String query;
	private final String core;

	public SummaryCount(int count, String query, String core) {
		this.count = count;
		this.query = query;
		this.core = core;
	}

	public int getCount() {
		return count;
	}

	public String getQuery() {
		return query;
	}

	public String getCore() {
		return core;
	}
}
