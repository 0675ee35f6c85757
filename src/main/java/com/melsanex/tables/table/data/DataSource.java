/*
 * Builds a RealTable from the stored record for an id, and handles favorites through a
 * NavigationItem resolved from a table's URI and titled with its name.
 */
package com.melsanex.tables.table.data;

import com.melsanex.Epoc;
import com.melsanex.content.request.TableRecord2;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.tables.models.RealTable;

/**
 * The tables the sync stores in tables_table (DatabaseManager.getTable), and their favorites, kept in the settings
 * under the table's link epoc://tables/tables/table/&lt;id&gt;.
 */
public class DataSource {

	public RealTable getTable(int id) {
		TableRecord2 record = Epoc.getInstance().getDatabaseManager().getTable(String.valueOf(id));
		// No stored record gives null, and TablePresenter then treats the screen as having no
		// table for favorites.
		if (record == null) {
			return null;
		}
		// favorite() later resolves this URI, so favorites follow the table id.
		return new RealTable(0, "epoc://tables/tables/table/" + id, record.getTitle(), record.getSubtitle(), true,
			record.getContent(), null);
	}

	public boolean isFavorite(RealTable table) {
		return Epoc.getInstance().getSettings().isFavorite(favorite(table));
	}

	public void addFavorite(RealTable table) {
		Epoc.getInstance().getSettings().addFavorite(favorite(table));
	}

	public void removeFavorite(RealTable table) {
		Epoc.getInstance().getSettings().removeFavorite(favorite(table));
	}

	private NavigationItem favorite(RealTable table) {
		// Built afresh on every call from the table's URI and name.
		NavigationItem item = new NavigationManager().resolveNavigationItem(table.getUri());
		item.setTitle(table.getName());
		return item;
	}
}
