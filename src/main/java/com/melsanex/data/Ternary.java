/*
 * A three-way answer with a storage code and a display label, which can be looked up from its
 * code.
 */
package com.melsanex.data;

import java.util.HashMap;
import java.util.Map;

public enum Ternary {
	NONE_SELECTED("", "None Selected"),
	YES("Y", "Yes"),
	NO("N", "No");

	// Code -> Ternary mapping
	private static final Map<String, Ternary> codeToTernaryMap = new HashMap<String, Ternary>(4);

	static {
		// Runs after the constants exist and fills a code-to-constant map. Codes must stay
		// distinct, or a later constant would replace an earlier one.
		for (Ternary ternary : values()) {
			codeToTernaryMap.put(ternary.getCode(), ternary);
		}
	}

	private String codedValue;
	private String displayValue;

	Ternary(final String codedValue, final String displayValue) {
		this.codedValue = codedValue;
		this.displayValue = displayValue;
	}

	public String getCode() {
		return codedValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public static Ternary getTernaryForCode(final String code) {
		Ternary ternary = codeToTernaryMap.get(code);
		// A null or unknown code falls back to NONE_SELECTED, and so does "", because "" is that
		// constant's own code.
		return ternary == null ? NONE_SELECTED : ternary;
	}
}
