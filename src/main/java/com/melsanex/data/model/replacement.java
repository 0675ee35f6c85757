package com.melsanex.data.model;

/**
 * One dictionary markup rewrite: the tag to find and the HTML that replaces it.
 */
class replacement {

	private final String tag;
	private final String replace;

	replacement(String tag, String replace) {
		this.tag = tag;
		this.replace = replace;
	}

	String getTag() {
		return tag;
	}

	String getReplace() {
		return replace;
	}
}
