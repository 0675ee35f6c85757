package com.melsanex.tables.table;

import com.melsanex.tables.models.RealTable;
import com.melsanex.tables.table.data.Column;
import com.melsanex.tables.table.data.DataSource;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The table screen's presenter: the table from the data source, its favorite, the columns and the sorted column the
 * page reports, and the page calls for search, next, previous and the filters.
 */
public class TablePresenter implements TableContract.Presenter {

	/** Loaded where the page has no match to go to. */
	private static final String NOTHING = "javascript:void(0)";

	private final TableContract.TableView view;
	private final DataSource dataSource;
	private final TableHelper helper;

	private RealTable table;
	private volatile List<Column> columns = new ArrayList<>();
	private volatile Column sortedColumn;
	private volatile boolean hasPrevious;
	private volatile boolean hasNext;

	public TablePresenter(TableContract.TableView view, DataSource dataSource, TableHelper helper) {
		this.view = view;
		this.dataSource = dataSource;
		this.helper = helper;
	}

	@Override
	public RealTable getTable(int id) {
		table = dataSource.getTable(id);
		return table;
	}

	@Override
	public RealTable getInfoTable() {
		return table;
	}

	@Override
	public boolean isFavorite() {
		return table != null && dataSource.isFavorite(table);
	}

	@Override
	public void toggleFavorite() {
		if (table == null) {
			return;
		}
		if (isFavorite()) {
			dataSource.removeFavorite(table);
			view.onRemovedFromFavorites();
		} else {
			dataSource.addFavorite(table);
			view.onAddedToFavorites();
		}
	}

	@Override
	public void navigate(String searchTerm) {
		view.onSearchQuery(searchTerm);
	}

	@Override
	public void onColumnData(String columnData) {
		columns = helper.parseColumns(columnData);
	}

	/** The sorted column, as one column in the same form as the column data. */
	@Override
	public void onJumpData(String jumpData) {
		List<Column> jump = helper.parseColumns("[" + jumpData + "]");
		sortedColumn = jump.isEmpty() ? null : jump.get(0);
	}

	@Override
	public void setHasPrevious(boolean hasPrevious) {
		this.hasPrevious = hasPrevious;
	}

	@Override
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	@Override
	public List<Column> getColumns() {
		return columns;
	}

	@Override
	public Column getSortedColumn() {
		return sortedColumn;
	}

	@Override
	public String getSearchUrl(String text) {
		return helper.call("search", text);
	}

	@Override
	public String getNextUrl() {
		return hasNext ? helper.call("next") : NOTHING;
	}

	@Override
	public String getPreviousUrl() {
		return hasPrevious ? helper.call("previous") : NOTHING;
	}

	/** One call a column: its name and its selected values as a JSON array. */
	@Override
	public List<String> getFilterUrls(List<Column> selections) {
		List<String> urls = new ArrayList<>();
		for (Column column : selections) {
			urls.add(helper.call("filter", column.getName(), new JSONArray(column.getValues()).toString()));
		}
		return urls;
	}
}
