package com.melsanex.network.api.client.search;

import com.melsanex.analytics.SearchTermRequest;

/**
 * A search of one ontology (its core) for a term, through the search service's search endpoint
 * (SearchTermRequest), with the time it may take; RequestDispatcher runs it.
 */
public class SearchRequest extends SearchTermRequest {

	private int connectTimeout = 5000;
	private int readTimeout = 5000;

	public SearchRequest(String term, String ontology) {
		super(term, ontology, ontology, -1, -1);
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
