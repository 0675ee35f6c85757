package com.melsanex.ddx.model;

import java.util.ArrayList;

/**
 * The findings (names) that the DDx service finds pertinent to a disease; empty where it gave none.
 */
public class SubtypeResult {

	private final ArrayList<String> pertinentFindings;

	public SubtypeResult(ArrayList<String> pertinentFindings) {
		this.pertinentFindings = pertinentFindings;
	}

	public ArrayList<String> getPertinentFindings() {
		return pertinentFindings;
	}
}
