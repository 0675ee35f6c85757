/*
 * Sorts pill records by their attached drug's name, ignoring case; both records need setDrug
 * called first, or getDrug returns null and compare throws.
 */
package com.melsanex.content.request;

import java.util.Comparator;

public class PillPropertiesNameComparator implements Comparator<PillPropertiesRecord> {

	PillPropertiesNameComparator() {
		super();
	}

	public int compare(PillPropertiesRecord data, PillPropertiesRecord data2) {
		return data.getDrug().getName().compareToIgnoreCase(data2.getDrug().getName());
	}
}
