/*
 * Defines both sides of the table screen by their signatures. The view side takes a search term
 * and the two favorite-change callbacks. The presenter side loads a table by id, takes column and
 * jump data as strings and paging as flags, and returns columns, the sorted column and the URLs to
 * load.
 */
package com.melsanex.tables.table;

import com.melsanex.tables.models.RealTable;
import com.melsanex.tables.table.data.Column;

import java.util.List;

/**
 * The table screen (TableFragment) and its presenter (TablePresenter).
 */
public interface TableContract {

	interface TableView {
		void onSearchQuery(String searchTerm);

		void onAddedToFavorites();

		void onRemovedFromFavorites();
	}

	interface Presenter {
		RealTable getTable(int id);

		RealTable getInfoTable();

		boolean isFavorite();

		void toggleFavorite();

		void navigate(String searchTerm);

		void onColumnData(String columnData);

		void onJumpData(String jumpData);

		void setHasPrevious(boolean hasPrevious);

		void setHasNext(boolean hasNext);

		List<Column> getColumns();

		Column getSortedColumn();

		String getSearchUrl(String text);

		String getNextUrl();

		String getPreviousUrl();

		List<String> getFilterUrls(List<Column> selections);
	}
}
