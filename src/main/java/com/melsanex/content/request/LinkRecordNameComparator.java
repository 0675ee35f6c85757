/*
 * Orders LinkRecord objects by name, ignoring case; a null name on either side throws
 * NullPointerException.
 */
package com.melsanex.content.request;

import java.util.Comparator;

public class LinkRecordNameComparator implements Comparator<LinkRecord> {

	LinkRecordNameComparator() {
		super();
	}

	public int compare(LinkRecord data, LinkRecord data2) {
		return data.getName().compareToIgnoreCase(data2.getName());
	}
}
