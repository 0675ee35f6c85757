package com.melsanex.monograph3;

/**
 * Pairs a from pattern with the to text that replaces it.
 */
class Replacement {
	
	Replacement(String from, String to) {
		this.from = from;
		this.to = to;
	}

	String getTo() {
		return to;
	}

	String getFrom() {
		return from;
	}

	String from;
	String to;
}
