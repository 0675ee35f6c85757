package com.melsanex.tables.list;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.list.ItemLoader;
import com.melsanex.list.ItemsCallback;
import com.melsanex.tables.models.TableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the table categories, or with a category id the tables of that category, from the tables list table that
 * the sync's TableListParser fills: a category row links to tables/tablelists/&lt;category id&gt;, a table row holds
 * the table's id in its ref ids.
 */
public class TablesListDataSource implements ItemLoader<TableItem> {

    private String linkUri = "tables/categories";

    public void setCategoryId(int categoryId) {
        linkUri = "tables/tablelists/" + categoryId;
    }

    @Override
    public void load(ItemsCallback<TableItem> callback) {
        List<TableItem> items = new ArrayList<>();
        for (DbListData row : Epoc.getInstance().getDAO().getNextLevel("tables", linkUri, null, "row_id")) {
            String ref = linkUri.equals("tables/categories") ? row.getRef_linkUri() : row.getRefIds();
            items.add(new TableItem(row.getName(), Integer.parseInt(ref.substring(ref.lastIndexOf('/') + 1))));
        }
        callback.onLoaded(items);
    }
}
