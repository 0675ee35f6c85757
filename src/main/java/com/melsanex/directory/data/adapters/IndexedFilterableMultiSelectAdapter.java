/*
 * Adds fast-scroll sections to the multi-select adapter by delegating to a NamedSectionIndexerCore
 * built over the filtered items. It is rebuilt on every notifyDataSetChanged and emptied on
 * invalidation, so section lookups match the rows currently shown.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.widget.SectionIndexer;

import com.melsanex.directory.data.Named;
import com.melsanex.directory.data.NamedSectionIndexerCore;

import java.util.List;

public class IndexedFilterableMultiSelectAdapter<T extends Parcelable & Named> extends
		FilterableMultiSelectAdaptor<T> implements SectionIndexer {

	private NamedSectionIndexerCore<T> mSectionIndexer;

	public IndexedFilterableMultiSelectAdapter(Context context,
			List<T> items) {
		super(context, items);
		mSectionIndexer = initializeSectionIndexer();
		// Built from the filter's list because positions passed to the indexer are row positions.
		mSectionIndexer.createSectionIndex(getAllFilteredItemsView());
	}

	/**
	 * Subclasses can override this to supply a different indexer.
	 */
	protected NamedSectionIndexerCore<T> initializeSectionIndexer() {
		return new NamedSectionIndexerCore<T>();
	}

	/**
	 * The index is rebuilt after super, so it follows any selection or filter change that
	 * notifies.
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
