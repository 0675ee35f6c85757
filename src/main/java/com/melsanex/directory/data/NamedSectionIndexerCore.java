/*
 * Builds three parallel lookups in one pass over the items: the section labels, the first position
 * of each section, and the section of each position. A new section starts whenever an item's
 * upper-cased first letter differs from the previous item's. A letter therefore repeats as a
 * separate section if items with that letter are not adjacent.
 */
package com.melsanex.directory.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Fast-scroll sections of a list of named items, one section for each first letter of the
 * display names, in list order.
 */
public class NamedSectionIndexerCore<T extends Named> {
	private List<String> mSections = new ArrayList<String>();
	private List<Integer> mSectionPositions = new ArrayList<Integer>();
	private List<Integer> mPositionSections = new ArrayList<Integer>();

	public void createSectionIndex(List<T> items) {
		// Clears first, so rebuilding replaces the old index instead of appending to it.
		clear();
		for (int i = 0; i < items.size(); i++) {
			String name = items.get(i).getDisplayName();
			// A null or empty name gets the label "". For example, apple, Avocado, bean gives
			// sections [A, B], section positions [0, 2] and position sections [0, 0, 1].
			String letter = (name == null || name.length() == 0) ? "" : name.substring(0, 1).toUpperCase();
			if (mSections.isEmpty() || !mSections.get(mSections.size() - 1).equals(letter)) {
				mSections.add(letter);
				mSectionPositions.add(i);
			}
			mPositionSections.add(mSections.size() - 1);
		}
	}

	public void clear() {
		mSections.clear();
		mSectionPositions.clear();
		mPositionSections.clear();
	}

	public int getPositionForSection(int section) {
		if (mSectionPositions.isEmpty()) {
			return 0;
		}
		// Out-of-range sections are clamped: with sections at [0, 2], section 5 gives 2 and
		// section -1 gives 0.
		return mSectionPositions.get(Math.max(0, Math.min(section, mSectionPositions.size() - 1)));
	}

	public int getSectionForPosition(int position) {
		if (mPositionSections.isEmpty()) {
			return 0;
		}
		// Clamped the same way; any position past the end maps to the last item's section.
		return mPositionSections.get(Math.max(0, Math.min(position, mPositionSections.size() - 1)));
	}

	public Object[] getSections() {
		return mSections.toArray();
	}
}
