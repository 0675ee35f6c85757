/*
 * Adapts ComparableEntry.compareTo to Comparator, so entries sort by position, name and env.
 */
package com.melsanex.content.request;

import java.util.Comparator;

public class ComparableEntryComparator implements Comparator<ComparableEntry> {

	ComparableEntryComparator() {
		super();
	}

	@Override
	public int compare(ComparableEntry o1, ComparableEntry o2) {
		return o1.compareTo(o2);
	}
	
}
