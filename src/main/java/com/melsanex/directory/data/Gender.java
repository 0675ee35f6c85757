/*
 * Ties the one-letter gender codes F and M, plus an empty code, to constants with display labels;
 * a static block fills a code-to-constant map once the constants exist, and getGenderForCode reads
 * that map.
 */
package com.melsanex.directory.data;

import java.util.HashMap;
import java.util.Map;

public enum Gender {
	NOT_SPECIFIED("", "Not Specified"),
	FEMALE("F", "Female"),
	MALE("M", "Male");

	// Code -> Gender mapping
	private static final Map<String, Gender> codeToGenderMap = new HashMap<String, Gender>(4);

	static {
		for (Gender gender : values()) {
			codeToGenderMap.put(gender.getCode(), gender);
		}
	}

	private String codedValue;
	private String displayValue;

	Gender(final String codedValue, final String displayValue) {
		this.codedValue = codedValue;
		this.displayValue = displayValue;
	}

	public String getCode() {
		return codedValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public String getChooseValue() {
		if(this == Gender.NOT_SPECIFIED) {
			return "None Selected";
		}

		return displayValue;
	}

	/**
	 * An empty string gives NOT_SPECIFIED; unknown codes and null give null.
	 */
	public static Gender getGenderForCode(final String code) {
		return codeToGenderMap.get(code);
	}
}
