/*
 * Adds fast-scroll section support to FilterableAdapter by delegating to a
 * NamedSectionIndexerCore. The index is rebuilt from the filtered item view on each
 * notifyDataSetChanged and emptied on notifyDataSetInvalidated, so section positions follow
 * whatever is currently shown.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.widget.SectionIndexer;

import com.melsanex.directory.data.Named;
import com.melsanex.directory.data.NamedSectionIndexerCore;

import java.util.List;

/**
 * An adapter that will configure a fastscroller.
 * 
 */
public class IndexedFilterableAdapter<T extends Parcelable & Named> extends
		FilterableAdapter<T> implements SectionIndexer {

	private NamedSectionIndexerCore<T> mSectionIndexer;

	/**
	 * No items are given, so no index is built here; the first notifyDataSetChanged builds it.
	 */
	public IndexedFilterableAdapter(Context context) {
		super(context);
		mSectionIndexer = initializeSectionIndexer();

	}

	public IndexedFilterableAdapter(Context context, List<T> items) {
		super(context, items);
		mSectionIndexer = initializeSectionIndexer();
		mSectionIndexer.createSectionIndex(items);
	}

	/**
	 * Subclasses can override this to supply a different indexer.
	 */
	protected NamedSectionIndexerCore<T> initializeSectionIndexer() {
		return new NamedSectionIndexerCore<T>();
	}

	/**
	 * The index is rebuilt after super so it reflects the current filtered list.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		mSectionIndexer.createSectionIndex(getAllFilteredItemsView());
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		mSectionIndexer.clear();
	}

	@Override
	public int getPositionForSection(int section) {
		return mSectionIndexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return mSectionIndexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return mSectionIndexer.getSections();
	}
}
